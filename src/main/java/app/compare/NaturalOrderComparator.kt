/*
 * Stateless singleton comparator; mixed types fail as their compareTo does.
 */
package app.compare

/** Orders comparable values by their own compareTo. */
object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
