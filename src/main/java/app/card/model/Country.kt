package app.card.model

/**
 * toString gives the dial code with a leading "+", the text the phone code field shows.
 */
data class Country(val code: String, val name: String, val number: String) {
    val isoCode get() = code
    val dialCode get() = number

    override fun toString() = "+$number"
}
