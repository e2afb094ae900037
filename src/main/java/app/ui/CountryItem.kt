/*
 * Country entry pairing a key with its display value, which toString returns.
 */
package app.ui

data class CountryItem(
    val key: String,
    val value: String,
) {
    override fun toString(): String = value
}
