/*
 * Handles activity results for the portfolio selection fragment, choosing by mode whether to load
 * a returned portfolio, refresh the selections, or pass the result to the search view. It also
 * reacts to search bar visibility changes by refreshing the fragment's views, then either
 * scrolling to the end or hiding the add-portfolio view.
 */
package app.portfolio.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import app.analytics.hideView
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import searchbar.SearchBarListener
import androidx.activity.result.ActivityResultCallback

// mode selects which of the fragment's activity results this instance handles
class SelectionCallback(
    private val mode: Int,
    private val fragment: PortfolioSelectionFragment
) : ActivityResultCallback<ActivityResult>,
    SearchBarListener {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // Results that are not RESULT_OK are dropped in mode 0 without refreshing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val id = result.data?.getStringExtra("extra_key_portfolio_id")
                    // An OK result without a portfolio id still triggers a refresh instead of a
                    // load.
                    if (id != null) {
                        val selectionType = result.data?.getStringExtra("extra_key_portfolio_selection_type")
                        fragment.viewModel.loadPortfolio(
                            id,
                            selectionType?.let { PortfolioSelectionTypeLookup.fromType(it) }
                        )
                    } else {
                        fragment.viewModel.refreshSelections(true, false)
                    }
                }
            }
            2 -> fragment.viewModel.refreshSelections(true, false)
            else -> fragment.searchView?.handleResult(result)
        }
    }

    override fun onSearchVisibilityChanged(visible: Boolean) {
        fragment.updateSearchViews()
        fragment.updateListViews()
        if (!visible && fragment.viewModel.isForSubPortfolios) {
            // The scroll is posted to the main looper with a 100 ms delay, so it runs after the
            // current main-thread work rather than right away.
            Handler(Looper.getMainLooper()).postDelayed({
                fragment.scrollToEnd(false)
            }, 100)
        } else {
            // binding is force-unwrapped, so this throws if the fragment has no binding when the
            // event arrives.
            fragment.binding!!.alphaViewSelectPortfoliosAddPortfolio.hideView()
        }
    }
}
