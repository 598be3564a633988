/*
 * Turns an integer kind into one action on the portfolio history screen, so a single class can
 * serve as every zero-argument callback the history list needs. Kinds 0, 2 and 3 open an info
 * bottom sheet built from string resources. Kind 1 opens a profit/loss dialog. Any other kind
 * builds the adapter's callback bundle, which wires new instances of kinds 0 to 3 into its click
 * handlers.
 */
package app.portfolio.ui

import adapters.HistoryCallbacks

import android.os.Bundle
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment

class PortfolioHistoryAction(
    val fragment: androidx.fragment.app.Fragment,
    val kind: Int
) : Function0<Any> {

    /**
     * Kinds 0 to 3 yield Unit because their methods return nothing, while any other kind yields a
     * HistoryCallbacks, so the result is typed Any.
     */
    override fun invoke(): Any = when (kind) {
        0 -> infoAction()
        1 -> profitLossAction()
        2 -> realProfitLossAction()
        3 -> holdingAction()
        // the callbacks bundle (any other kind): the history list's adapter
        else -> {
            // If the fragment is not a PortfolioHistoryFragment, this cast throws
            // ClassCastException, and kind 1 casts the same way.
            val fragment = fragment as PortfolioHistoryFragment
            HistoryCallbacks(
                appearDetectorCallback = PortfolioHistoryCallback(fragment, 5),
                refreshCallback = fragment.viewModel.refreshAction,
                onProfitLossClicked = PortfolioHistoryAction(fragment, 1)::invoke,
                onRealProfitLossClicked = PortfolioHistoryAction(fragment, 2)::invoke,
                onQuantityClicked = PortfolioHistoryAction(fragment, 0)::invoke,
                onHoldingsClicked = PortfolioHistoryAction(fragment, 3)::invoke,
                onFilterClicked = PortfolioHistoryCallback(fragment, 6)
            )
        }
    }

    private fun infoAction() {
        val model = InfoModel(
            title = fragment.getString(R.string.portfolio_quantity_info_title),
            description = fragment.getString(R.string.portfolio_quantity_info_description)
        )
        // The model is passed under the key info_model in the fragment arguments rather than to
        // the constructor, so it stays in the arguments if the sheet is recreated.
        InfoBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("info_model", model)
            }
        }.showDialogFragment(fragment.childFragmentManager)
    }

    private fun profitLossAction() {
        // The dialog takes its selection type from the history view model, and showRealPrices is
        // fixed to false.
        val dialog = ProfitLossDialogFragment(
            selectionType = (fragment as PortfolioHistoryFragment).viewModel.selectionType,
            showRealPrices = false,
            listener = PortfolioHistoryCallback(fragment, 7)
        )
        dialog.showDialogFragment(fragment.childFragmentManager)
    }

    private fun realProfitLossAction() {
        // Unlike the quantity and holding sheets, this sheet gets a FAQ link with its visibility
        // turned on.
        val model = InfoModel(
            title = fragment.getString(R.string.multi_portfolio_real_profit_loss_title),
            description = fragment.getString(R.string.multi_portfolio_real_profit_loss_subtitle),
            faqLink = FAQ_LINK,
            faqLinkVisibility = true
        )
        InfoBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("info_model", model)
            }
        }.showDialogFragment(fragment.childFragmentManager)
    }

    private fun holdingAction() {
        val model = InfoModel(
            title = fragment.getString(R.string.portfolio_holding_info_title),
            description = fragment.getString(R.string.portfolio_holding_info_description)
        )
        InfoBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("info_model", model)
            }
        }.showDialogFragment(fragment.childFragmentManager)
    }

    companion object {
        private const val FAQ_LINK = "https://help.tracker.example/en/articles/4910042-why-your-profit-loss-may-be-wrong"
    }
}
