/*
 * Runs one of two edit-screen actions by type code: type 0 copies the portfolio's wallet address
 * to the clipboard, and any other type opens an info sheet about the portfolio cost.
 */
package portfolio.edit

import app.analytics.showDialogFragment
import app.util4.copyToClipboard
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import android.os.Bundle

class EditPortfolioActions(private val fragment: BaseEditPortfolioFragment<*, *>,
                           private val type: Int)
    : Function0<Unit> {

    override fun invoke() {
        when (type) {
            0 -> {
                fragment.requireContext().copyToClipboard(fragment.viewModel.portfolio.walletAddress)
            }
            else -> {
                InfoBottomSheetFragment().let { infoFragment ->
                    val infoModel = InfoModel(
                            fragment.getString(R.string.edit_portfolio_cost_info_title),
                            fragment.getString(R.string.edit_portfolio_cost_info_text)
                    )
                    // The title and text travel as a parcelable argument under "info_model" rather
                    // than through the constructor.
                    infoFragment.arguments = Bundle().apply { putParcelable("info_model", infoModel) }
                    // The sheet is shown with the child fragment manager, so it belongs to this
                    // fragment.
                    infoFragment.showDialogFragment(fragment.childFragmentManager)
                }
            }
        }
    }
}
