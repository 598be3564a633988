/*
 * Sorts PortfolioItems by USD profit, highest first, by swapping the arguments. Each call casts
 * both elements to PortfolioItem.
 */
package com.fenmetix.crypto.portfolio

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models_kt.PortfolioItem

class ProfitDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as PortfolioItem).getProfit(Constants.Currency.USD), (o1 as PortfolioItem).getProfit(Constants.Currency.USD))
    }
}
