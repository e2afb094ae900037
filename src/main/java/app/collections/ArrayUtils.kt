/*
 * Binary search over sorted int and long arrays, shared empty arrays, and sizing helpers that
 * round a requested capacity up to one of a fixed series of sizes.
 */
package app.collections

val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)
val EMPTY_INT_ARRAY = IntArray(0)
val EMPTY_LONG_ARRAY = LongArray(0)

/**
 * Only the first size elements are searched, and they must be ascending. It returns the match
 * index, or else the bitwise complement of the insertion point: [1,3,5] searched for 4 ends with
 * lo 2 and returns -3.
 */
fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal == value -> return mid
            else -> hi = mid - 1
        }
    }
    return lo.inv()
}

fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal == value -> return mid
            else -> hi = mid - 1
        }
    }
    return lo.inv()
}

fun objectsEqual(one: Any?, two: Any?): Boolean = one == two

fun idealByteArraySize(need: Int): Int {
    // This returns the smallest (1 shl i) - 12 for i in 4..31 that is at least need, so need 10
    // gives 20. If none fits, need comes back unchanged.
    for (i in 4..31) if (need <= (1 shl i) - 12) return (1 shl i) - 12
    return need
}

fun idealIntArraySize(need: Int): Int = idealByteArraySize(need * 4) / 4

fun idealLongArraySize(need: Int): Int = idealByteArraySize(need * 8) / 8
