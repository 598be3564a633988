/*
 * One callback serves four roles chosen by mode, and each role reads the untyped value
 * differently. Mode 0 takes a portfolio row and asks to confirm deleting it, mode 1 takes the
 * search view and wires it up, mode 2 takes a Boolean for the loader, and any other mode takes a
 * nullable message. Every branch casts value, so the wrong type for a mode throws
 * ClassCastException. The fragment's members are reached through with(fragment).
 */
package app.portfolio4.limits

import androidx.core.view.isVisible
import app.ui.misc.ActionsOrientation
import app.analytics.showDialogFragment
import app.callbacks2.ActionDispatcher
import app.news.CallbackDispatcher
import portfolio.ManagePortfolioModel
import app.ui.showMessage
import app.ui.binding.FragmentManagePortfoliosLimitsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

class ManagePortfoliosCallback(
    private val fragment: ManagePortfoliosFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit = with(fragment) {
        when (mode) {
            0 -> {
                // Cast smart-casts value to the portfolio row for the dispatcher below and throws
                // early on a wrong type.
                value as ManagePortfolioModel

                // The confirm action is an ActionDispatcher in mode 6 carrying the fragment and
                // the row. It is passed as a function reference, not called here, so the delete
                // runs only through the dialog.
                ConfirmationDialogFragment(
                        getString(R.string.manage_portfolios_delete_title),
                        null,
                        getString(R.string.action_cancel),
                        getString(R.string.action_delete_portfolio),
                        R.attr.colorRed,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        ActionDispatcher(
                            6,
                            fragment,
                            value
                        )::invoke,
                        null,
                        null,
                        true
                ).showDialogFragment(childFragmentManager)
            }
            1 -> {

                // The assignment stores the view on the fragment and smart-casts value, so the
                // next two lines can call search-view methods on it.
                searchView = value as CSSearchView
                value.setup(fragment, resultLauncher)
                value.addSearchListener(CallbackDispatcher(fragment, 7))
            }
            2 -> {
                // binding!! throws NullPointerException if the fragment's binding is null when
                // this fires.
                binding!!.containerSelectPortfoliosLoader.isVisible = value as Boolean
            }
            else -> {
                // A null message passes the String? cast and reaches showMessage as null.
                value as String?
                showMessage(requireContext(), value)
            }
        }
    }
}
