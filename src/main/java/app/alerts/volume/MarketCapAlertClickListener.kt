/*
 * Handles the market-cap alert screen's button clicks, with caseIndex choosing the action. Index 0
 * hides the keyboard and asks for delete confirmation in a dialog whose confirm action dispatches
 * kind 2 on the fragment. Any other index hides the keyboard and goes back through the activity's
 * back-press dispatcher.
 */
package app.alerts.volume

import android.view.View
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import app.callbacks2.DispatchingAction

class MarketCapAlertClickListener(
    private val fragment: CreateMarketCapAlertFragment,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> with(fragment) {
                // The keyboard is closed for the focused view before the dialog opens.
                ToastUtils.hideKeyboard(requireContext(), requireActivity().currentFocus)
                val dialog = ConfirmationDialogFragment(
                    getString(R.string.label_notifications_delete_title),
                    getString(
                        R.string.label_notifications_delete_description,
                        viewModel.createOrEditAlertModel.alertTypeTitle
                    ),
                    // cancel, then the confirming delete (as PriceLimitClickListener's numbers give them)
                    getString(R.string.cancel_button_text),
                    getString(R.string.delete),
                    R.attr.colorError,
                    ActionsOrientation.HORIZONTAL,
                    null,
                    // DispatchingAction kind 2 on this fragment: the alert is deleted
                    { DispatchingAction(this, 2).invoke() },
                    null,
                    null,
                    true
                )
                // Shown through childFragmentManager, so the dialog belongs to this fragment
                // rather than to the activity.
                dialog.showDialogFragment(childFragmentManager)
            }

            else -> with(fragment) {
                // This branch uses activity?, so a detached fragment does nothing here. Case 0
                // uses requireActivity and would throw instead.
                ToastUtils.hideKeyboard(requireContext(), activity?.currentFocus)
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
