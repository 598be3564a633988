/*
 * Sorts PortfolioItems by coinSymbol ascending; compareValues puts null symbols first, and other
 * element types fail the cast.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.models_kt.PortfolioItem

class NameAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PortfolioItem).coinSymbol, (o2 as PortfolioItem).coinSymbol)
    }
}
