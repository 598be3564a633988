/*
 * Orders PortfolioItem elements by total price in USD, lowest first, using compareValues. Any
 * other element type fails the cast.
 */
package com.fenmetix.crypto.portfolio.adapter

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class TotalPriceAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PortfolioItem).getTotalPrice(Constants.Currency.USD),
            (o2 as PortfolioItem).getTotalPrice(Constants.Currency.USD)
        )
    }
}
