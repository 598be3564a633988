/*
 * Orders PortfolioItem elements by total price in USD, highest first, by comparing the second
 * item's total before the first's. Any other element type fails the cast.
 */
package com.fenmetix.crypto.portfolio.adapter

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class TotalPriceDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as PortfolioItem).getTotalPrice(Constants.Currency.USD),
            (o1 as PortfolioItem).getTotalPrice(Constants.Currency.USD)
        )
    }
}
