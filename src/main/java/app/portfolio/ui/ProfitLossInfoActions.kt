/*
 * Opens an info bottom sheet that explains one profit-and-loss row, chosen by caseIndex: 0 total
 * return, 1 unrealized gains, 2 holding, 3 realized gains, and any other index current value. Each
 * case takes the title from the matching row of the binding and the text from a string resource.
 * It then passes both, the same help article and a colored-toolbar flag to showInfo.
 */
package app.portfolio.ui

import android.os.Bundle
import app.analytics.showDialogFragment
import app.ui.binding.ProfitLossInsightsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment

class ProfitLossInfoActions(
    val binding: ProfitLossInsightsBinding,
    val fragment: ProfitLossInsightsFragment,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        val b = binding
        val f = fragment
        when (caseIndex) {
            0 -> {
                val title = b.rowTotalReturn.title
                // Only this message takes a format argument, the fragment's current
                // profit-and-loss title, which is null when profitLossModel is unset.
                val message = f.getString(R.string.portfolio_pl_info_total_return, f.profitLossModel?.currentTitle)
                showInfo(
                    InfoModel(
                        title,
                        message,
                        link = "https://help.example/en/articles/4175182",
                        isToolbarColorText = true,
                    ),
                )
            }
            1 -> {
                val title = b.rowUnrealizedGains.title
                val message = f.getString(R.string.portfolio_pl_info_unrealized)
                showInfo(
                    InfoModel(
                        title,
                        message,
                        link = "https://help.example/en/articles/4175182",
                        isToolbarColorText = true,
                    ),
                )
            }
            2 -> {
                val title = b.rowHolding.title
                val message = f.getString(R.string.portfolio_pl_info_holding)
                showInfo(
                    InfoModel(
                        title,
                        message,
                        link = "https://help.example/en/articles/4175182",
                        isToolbarColorText = true,
                    ),
                )
            }
            3 -> {
                val title = b.rowRealizedGains.title
                val message = f.getString(R.string.portfolio_pl_info_realized)
                showInfo(
                    InfoModel(
                        title,
                        message,
                        link = "https://help.example/en/articles/4175182",
                        isToolbarColorText = true,
                    ),
                )
            }
            else -> {
                // This is the fallback branch, so any index above 3 or below 0 also shows the
                // current-value info.
                val title = b.rowCurrentValue.title
                val message = f.getString(R.string.portfolio_pl_info_current_value)
                showInfo(
                    InfoModel(
                        title,
                        message,
                        link = "https://help.example/en/articles/4175182",
                        isToolbarColorText = true,
                    ),
                )
            }
        }
    }

    /**
     * Passes the model to the sheet through its arguments bundle under the key info_model, so the
     * sheet can read it again after being recreated; the model must therefore be Parcelable. The
     * sheet is shown on this fragment's child fragment manager, which ties it to this fragment.
     */
    private fun showInfo(model: InfoModel) {
        val infoFragment = InfoBottomSheetFragment()
        val bundle = Bundle()
        bundle.putParcelable("info_model", model)
        infoFragment.arguments = bundle
        infoFragment.showDialogFragment(fragment.childFragmentManager)
    }
}
