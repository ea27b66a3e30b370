/*
 * Builds comparators that order values by a chain of selector functions, with null keys sorted
 * first. It also exposes shared natural-order and reverse-order singletons.
 */
package comparison

import java.util.Comparator

import kotlin.Function1

fun <T> comparatorOf(vararg selectors: Function1<T, Comparable<*>?>): Comparator<T> {
    // With no selectors every pair would compare equal, so require throws IllegalArgumentException
    // on an empty list.
    require(selectors.isNotEmpty()) { "Failed requirement." }
    return object : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareWithSelectors(a, b, selectors)
        }
    }
}

fun <T> compareWithSelectors(
    a: T,
    b: T,
    selectors: Array<out Function1<T, Comparable<*>?>>
): Int {
    return compareBySelectors(a, b, selectors)
}

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    return when {
        // The identity check comes first, so two nulls compare equal. After that, a null sorts
        // before any non-null value.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }
}

private fun <T> compareBySelectors(
    a: T,
    b: T,
    selectors: Array<out Function1<T, Comparable<*>?>>
): Int {
    // Selectors are tried in order, and the first non-zero result wins. For example, with (age,
    // name), names are compared only when ages tie.
    for (selector in selectors) {
        val result = compareNullable(selector.invoke(a), selector.invoke(b))
        if (result != 0) {
            return result
        }
    }
    return 0
}

fun <T : Comparable<in T>> naturalOrder(): Comparator<T> {
    return NaturalOrderComparator as Comparator<T>
}

fun <T : Comparable<in T>> reverseOrder(): Comparator<T> {
    return ReverseOrderComparator as Comparator<T>
}
