/*
 * Link kinds, each tied to a unique integer code that is used for lookup.
 */
package app.card.model

enum class LinkType(private val code: Int) {
    Phone(0),
    Email(1),
    Web(2),
    Other(3);

    companion object {
        private val typesById = values().associateBy { it.code }

        /**
         * Codes without a match, such as 7 or -1, fall back to Other, so this never throws.
         */
        fun fromId(id: Int): LinkType {
            return typesById[id] ?: Other
        }
    }
}
