/*
 * Holds a link's label, destination and LinkType. The label is private, so only the destination
 * and type can be read from outside, yet all three decide equality, hashing and the text form.
 */
package app.card.model

class LinkModel(
    private val label: String,
    val destination: String,
    val type: LinkType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkModel) return false

        if (label != other.label) return false
        if (destination != other.destination) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinkModel(" +
                "label=$label, " +
                "destination=$destination, " +
                "type=$type)"
    }
}
