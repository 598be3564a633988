/*
 * Orders PortfolioItem elements by USD price, highest first, by handing the second item's price to
 * compareValues before the first's. Any other element type fails the casts.
 */
package com.fenmetix.crypto.portfolio.adapter

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class PriceDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val pi1 = o1 as PortfolioItem
        val pi2 = o2 as PortfolioItem
        return compareValues(
            pi2.getPrice(Constants.Currency.USD),
            pi1.getPrice(Constants.Currency.USD)
        )
    }
}
