/*
 * Compares two values in one of four ways, chosen by kind. The first way calls a two-argument
 * function and converts its numeric result to Int. The second walks a chain of selectors, and the
 * first nonzero result decides. The third uses a delegate comparator with nulls ordered last. Any
 * other kind treats both values as exchanges and orders them by the sort field of the fragment
 * held in the cache store. The delegate is cast to the type its kind needs on every call, so a
 * mismatched kind and delegate throws ClassCastException.
 */
package app.coins

import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.models.Exchange
import app.holders.ExchangeCacheStore
import java.util.Locale

// Comparator whose ordering is selected by [kind] (the exchanges list here; kinds 0, 2, 3 and the nulls-last
// constructor are built by nothing; the other kinds
// wait in SortComparator.2.kt, src/pending)
class SortComparator(val delegate: Any?, val kind: Int) : Comparator<Any?> {
    // Natural order with nulls placed last
    constructor() : this(naturalOrder<Comparable<Any>>(), 3)


    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        0 -> {
            // The function may return any Number, and toInt truncates it, so a result of 0.7
            // becomes 0 and the two values count as equal.
            val block1 = delegate as Function2<Any?, Any?, Number>
            block1.invoke(p1, p2).toInt()
        }
        2 -> {
            val nextFunction = delegate as Array<Function1<Any?, Comparable<Any?>?>>
            // The fold keeps the first nonzero result and ignores later selectors, so selector
            // results 0, -1, 1 give -1. compareValues places a null selector result before any
            // non-null one.
            nextFunction.fold(0) { res, selector -> if (res != 0) res else compareValues(selector.invoke(p1), selector.invoke(p2))  }
        }
        3 -> {
            // The identity check runs before the null branches, so two nulls give 0 rather than 1.
            if (p1 === p2) {
                0
            } else if (p1 == null) {
                1
            } else if (p2 == null) {
                -1
            } else {
                val comparator = delegate as Comparator<Any?>
                val block = comparator
                block.compare(p1, p2)
            }
        }
else -> {
            val firstx = p1 as Exchange
            val second = p2 as Exchange
            val store = delegate as ExchangeCacheStore
            val sortType = (store.data as ExchangesFragment).sortField
            // NAME compares lowercased names using the default locale. Each _INVERSE name
            // multiplies by -1, which stays in range because Integer.compare and Double.compare
            // return only -1, 0 or 1.
            when (sortType.name) {
                "RANK" -> Integer.compare(firstx.rank, second.rank)
                "NAME" -> firstx.name.lowercase(Locale.getDefault()).compareTo(second.name.lowercase(Locale.getDefault()))
                "CHANGE_24H" -> java.lang.Double.compare(firstx.change24h, second.change24h)
                "VOLUME" -> java.lang.Double.compare(firstx.volume24h, second.volume24h)
                "RANK_INVERSE" -> Integer.compare(firstx.rank, second.rank) * -1
                "NAME_INVERSE" -> firstx.name.lowercase(Locale.getDefault()).compareTo(second.name.lowercase(Locale.getDefault())) * -1
                "CHANGE_24H_INVERSE" -> java.lang.Double.compare(firstx.change24h, second.change24h) * -1
                "VOLUME_INVERSE" -> java.lang.Double.compare(firstx.volume24h, second.volume24h) * -1
                else -> {
                    // Any sort name not listed above falls back to ascending rank, the same as
                    // RANK.
                    Integer.compare(firstx.rank, second.rank)
                }
            }
        }
}
}
