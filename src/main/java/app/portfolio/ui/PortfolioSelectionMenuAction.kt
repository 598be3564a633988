/*
 * Handles menu actions for a PortfolioSelectionFragment by actionType: 0 refreshes the selections,
 * 1 opens the sort sheet, and any other value shows an info sheet about excluded balance.
 */
package app.portfolio.ui

import android.os.Bundle
import app.analytics.showDialogFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSortFragment

class PortfolioSelectionMenuAction(
    val fragment: PortfolioSelectionFragment,
    val actionType: Int
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            // the view model's loadPortfolios (PortfolioSelectionViewModel.2.kt) reloads the list: refreshSelections
            0 -> fragment.viewModel.refreshSelections(true, false)
            // The sort sheet reports back through a SortCallback bound to this fragment and is
            // shown on its child fragment manager.
            1 -> PortfolioSortFragment(
                SortCallback(fragment, 16)
            ).also { it.showDialogFragment(fragment.childFragmentManager) }

            else -> InfoModel(
                fragment.getString(R.string.portfolio_selection_balance_excluded_title),
                fragment.getString(R.string.portfolio_selection_balance_excluded_text)
            ).also { model ->
                InfoBottomSheetFragment().apply {
                    // The model is stored as a Parcelable in the arguments Bundle under
                    // "info_model", so it survives the sheet being recreated.
                    arguments = Bundle().apply { putParcelable("info_model", model) }
                }.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
