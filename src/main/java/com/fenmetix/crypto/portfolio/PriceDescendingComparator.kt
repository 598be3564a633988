/*
 * Sorts PortfolioItems by USD price, highest first, because the arguments to compareValues are
 * passed in reverse order.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class PriceDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as PortfolioItem).getPrice(Constants.Currency.USD), (o1 as PortfolioItem).getPrice(Constants.Currency.USD))
    }
}
