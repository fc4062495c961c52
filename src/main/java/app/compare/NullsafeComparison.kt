/*
 * Compares nullable comparables with null sorting first, and returns NaturalOrderComparator cast
 * to any type.
 */
package app.compare

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any>).compareTo(b)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return NaturalOrderComparator as Comparator<T>
}
