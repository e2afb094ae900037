/*
 * Three access levels for a field: editable, read-only or not displayed.
 */
package app.card.model

public enum class FieldAccess {
    READ_WRITE,
    READ_ONLY,
    NOT_DISPLAYED
}
