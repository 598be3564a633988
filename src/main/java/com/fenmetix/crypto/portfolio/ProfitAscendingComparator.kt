/*
 * Sorts PortfolioItems by USD profit, lowest first. Unlike the item rows, this comparison passes
 * no profit type.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class ProfitAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PortfolioItem).getProfit(Constants.Currency.USD), (o2 as PortfolioItem).getProfit(Constants.Currency.USD))
    }
}
