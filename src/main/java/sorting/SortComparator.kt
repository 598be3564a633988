package sorting

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * A comparator whose ordering is picked by [kind]. Its one caller is
 * PortfolioHelper.toSelectionItem, kind 3: a portfolio's sub-items ascending by their order; no
 * built file names another kind.
 */
class SortComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        3 -> compareValues((p1 as PortfolioSelectionModel).order, (p2 as PortfolioSelectionModel).order)
        else -> throw IllegalArgumentException("SortComparator kind $kind is in no file")
    }
}
