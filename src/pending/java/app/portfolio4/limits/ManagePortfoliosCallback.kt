package app.portfolio4.limits

import androidx.core.view.isVisible
import app.actions.ActionsOrientation
import app.analytics.showDialogFragment
import app.callbacks2.ActionDispatcher
import app.news.CallbackDispatcher
import app.portfolio4.PortfolioItem
import app.toast.ToastUtils
import app.ui.binding.FragmentManagePortfoliosLimitsBinding
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

/**
 * One callback class serves four fragment events chosen by mode; value must match the type each
 * mode casts to.
 */
class ManagePortfoliosCallback(
    private val fragment: ManagePortfoliosFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit = with(fragment) {
        when (mode) {
            0 -> {
                // Cast smart-casts value to PortfolioItem for the dispatcher below and throws
                // early on a wrong type.
                value as PortfolioItem

                // Shown with childFragmentManager so the dialog belongs to this fragment and goes
                // away with it.
                showDialogFragment(
                    ConfirmationDialogFragment(
                        getString(2132020290),
                        null,
                        getString(2132017227),
                        getString(2132018791),
                        2130969043,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        ActionDispatcher(
                            6,
                            fragment,
                            value
                        ),
                        null,
                        null,
                        true
                    ),
                    childFragmentManager
                )
            }
            1 -> {

                // The view is stored on the fragment before wiring so later code can reach the
                // same search view.
                searchView = value as CSSearchView
                value.attachResultLauncher(fragment, activityResultLauncher)
                value.setListener(CallbackDispatcher(fragment, 7))
            }
            2 -> {
                (binding!! as FragmentManagePortfoliosLimitsBinding).containerSelectPortfoliosLoader.isVisible = value as Boolean
            }
            else -> {
                // A null message is passed through as is.
                value as String?
                ToastUtils.showMessage(requireContext(), value)
            }
        }
    }
}
