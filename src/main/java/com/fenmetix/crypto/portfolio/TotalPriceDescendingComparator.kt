/*
 * Sorts PortfolioItems by getTotalPrice in USD, largest first, because it passes the two items to
 * compareValues in reverse order.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class TotalPriceDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as PortfolioItem).getTotalPrice(Constants.Currency.USD), (o1 as PortfolioItem).getTotalPrice(Constants.Currency.USD))
    }
}
