/*
 * Sorts PortfolioItems by price, lowest first, always in USD, so the order does not depend on the
 * displayed currency.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class PriceAscendingComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PortfolioItem).getPrice(Constants.Currency.USD), (o2 as PortfolioItem).getPrice(Constants.Currency.USD))
    }
}
