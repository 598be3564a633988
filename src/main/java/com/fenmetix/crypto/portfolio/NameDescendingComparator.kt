/*
 * Sorts PortfolioItems by coinSymbol descending by swapping the arguments, so null symbols come
 * last.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.models_kt.PortfolioItem

class NameDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as PortfolioItem).coinSymbol, (o1 as PortfolioItem).coinSymbol)
    }
}
