/*
 * Pairs a state code with its display name for a picker.
 */
package app.ui

data class StatePickerModel(val code: String, val name: String)
