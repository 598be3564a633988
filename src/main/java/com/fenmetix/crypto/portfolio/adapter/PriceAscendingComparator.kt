/*
 * Orders PortfolioItem elements by USD price, lowest first, using compareValues. The unchecked
 * casts throw ClassCastException if any other element type is compared.
 */
package com.fenmetix.crypto.portfolio.adapter

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class PriceAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val pi1 = o1 as PortfolioItem
        val pi2 = o2 as PortfolioItem
        return compareValues(
            pi1.getPrice(Constants.Currency.USD),
            pi2.getPrice(Constants.Currency.USD)
        )
    }
}
