/*
 * Wraps a LinkedHashMap in access order, so get and put of a key move it last and entries() runs
 * from least to most recently used.
 */
package app.collections

class LruCache<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)

    operator fun get(key: K): V? = map[key]

    fun entries(): Set<Map.Entry<K, V>> = map.entries

    fun isEmpty(): Boolean = map.isEmpty()

    fun put(key: K, value: V): V? = map.put(key, value)

    fun remove(key: K): V? = map.remove(key)
}
