/*
 * Applies edit-portfolio view-model results to the fragment and its host activity, one kind per
 * type code. Types 0 to 3 drive the progress indicator, error messages, closing the screen with
 * the saved id, and the submit button's enabled state. Type 4 installs a reloaded portfolio and
 * re-runs setup, type 5 runs pre-setup, and any other type asks for confirmation before deletion.
 */
package portfolio.edit

import androidx.core.os.bundleOf
import app.analytics.showDialogFragment
import app.analytics.showFragmentMessage
import app.ui.misc.ActionsOrientation
import app.callbacks2.ActionDispatcher
import app.dialogs.PortfolioModelCallback
import app.holders.BaseActivity as BaseKtActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import android.content.Intent
import android.app.Activity

class EditPortfolioCallbacks(private val fragment: BaseEditPortfolioFragment<*, *>,
                             private val type: Int)
    : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                val showProgress = result as Boolean?
                (fragment.requireActivity() as BaseKtActivity).showProgress(showProgress!!)
            }
            1 -> {
                val errorMessage = result as String?
                fragment.showFragmentMessage(errorMessage)
            }
            2 -> {
                val portfolioId = result as String?
                fragment.requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(bundleOf("extra_key_portfolio_id" to portfolioId))
                })
                fragment.requireActivity().finish()
            }
            3 -> {
                val isEnabled = result as Boolean?
                val editActivity = fragment.requireActivity() as EditPortfolioActivity
                val enabled = isEnabled!!
                editActivity.binding.apply {
                    submitButton.isEnabled = enabled
                    submitShadow.setShadowEnabled(enabled)
                }
            }
            4 -> {
                val portfolio = result as PortfolioModel
                // The new model is stored before onReset and onPostSetup run.
                fragment.viewModel.portfolio = portfolio
                fragment.viewModel.onReset()
                fragment.onPostSetup()
            }
            5 -> {
                fragment.onPreSetup()
            }
            else -> {
                val portfolio = fragment.viewModel.portfolio
                // For example, a portfolio named Main gets the named delete question, while a
                // blank or space-only name falls back to the generic message.
                val message = portfolio.takeIf { it.isValid() }?.let {
                    fragment.getString(R.string.edit_portfolio_delete_named, it.name)
                } ?: fragment.getString(R.string.edit_portfolio_delete_message)
                // Asks for confirmation before deleting the portfolio
                val confirmationDialog = ConfirmationDialogFragment(
                        fragment.getString(R.string.edit_portfolio_delete_title),
                        message,
                        fragment.getString(R.string.action_cancel),
                        fragment.getString(R.string.action_delete_portfolio),
                        R.attr.colorRed,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        ActionDispatcher(3, fragment, portfolio)::invoke,
                        PortfolioModelCallback(portfolio, 2),
                        null,
                        true
                )
                // Both dialog callbacks were built with the portfolio read above, not with
                // whatever portfolio is current when a button is tapped.
                confirmationDialog.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}

/** Whether the portfolio has a name to show in the delete question. */
private fun PortfolioModel.isValid(): Boolean = name.isNotBlank()
