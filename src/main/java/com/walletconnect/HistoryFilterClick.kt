package com.walletconnect

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment

/**
 * Lambda of PortfoliosTransactionsFragment (the filter icon): opens the history filter with the
 * filter and selection the page's view model holds; the result comes back to the page's filterLauncher.
 */
class HistoryFilterClick(private val fragment: PortfoliosTransactionsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent(fragment.requireContext(), PortfolioHistoryFilterActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        val bundle = Bundle()
        bundle.putParcelable(PortfolioHistoryFilterActivity.EXTRA_FILTER_MODEL, fragment.viewModel.buildFilter())
        bundle.putParcelable(PortfolioHistoryFilterActivity.EXTRA_SELECTION_TYPE, fragment.viewModel.selectionType)
        intent.putExtras(bundle)
        fragment.filterLauncher.launch(intent)
    }
}
