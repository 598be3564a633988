package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFilterBottomSheetFragment

/**
 * The history filter: it shows the filter sheet (PortfolioHistoryFilterBottomSheetFragment and its pages: the date
 * range, the transaction types the shown portfolios hold from v7/transactions/types, the coin) with the applied
 * filter ("extra_key_filter_model") and the selection type; Filter hands the new filter back under
 * "extra_key_filter_model"; closing the sheet ends the screen.
 */
class PortfolioHistoryFilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            PortfolioHistoryFilterBottomSheetFragment().apply {
                arguments = Bundle(intent.extras ?: Bundle())
            }.show(supportFragmentManager, SHEET_TAG)
        }
    }

    companion object {
        const val EXTRA_FILTER_MODEL = "extra_key_filter_model"
        const val EXTRA_SELECTION_TYPE = "extra_key_portfolio_selection_type"
        const val SHEET_TAG = "portfolio_history_filter"
    }
}
