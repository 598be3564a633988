/*
 * Sorts PortfolioItems by getTotalPrice in USD, smallest first, so the order does not depend on
 * the displayed currency.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class TotalPriceAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PortfolioItem).getTotalPrice(Constants.Currency.USD), (o2 as PortfolioItem).getTotalPrice(Constants.Currency.USD))
    }
}
