/*
 * Outcomes of update checks: which flow an available update takes, or that a download finished.
 */
package app.update

sealed class UpdateResult {
    data class Available(val updateType: UpdateType) : UpdateResult()
}

enum class UpdateType { FORCED, FLEXIBLE }

sealed class UpdateStatus {
    object Downloaded : UpdateStatus()
}
