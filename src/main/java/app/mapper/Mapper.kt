/*
 * Converts values one at a time; mapAll maps each list element, keeping order.
 */
package app.mapper

interface Mapper<I, O> {
    fun map(entity: I): O

    fun mapAll(list: List<I>): List<O> = list.map(::map)
}
