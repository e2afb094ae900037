/*
 * Interface for objects that expose a read-only integer id; each implementer decides where the id
 * comes from.
 */
package app.card.model

public interface Identifiable {
    public val id: Int
}
