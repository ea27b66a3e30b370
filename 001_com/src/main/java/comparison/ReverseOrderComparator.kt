/*
 * Singleton for descending order that swaps the compareTo arguments. Its reversed() hands back
 * NaturalOrderComparator.
 */
package comparison

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
