/*
 * Handles clicks on the price-limit alert screen of CreatePriceLimitAlertFragment, with the action
 * number chosen at construction deciding what a click does. Action 0 hides the keyboard and goes
 * back. Action 1 opens PriveLiaActivity with the alert's current coin and PriveLia. Every other
 * value hides the keyboard and asks for confirmation before DispatchingAction runs. All branches
 * read the fragment at click time, so it must still be attached to its activity then, because
 * requireContext and requireActivity throw otherwise.
 */
package app.alerts.volume

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.CoinPriceAlertBinding
import app.ui.misc.ActionsOrientation
import app.analytics.showDialogFragment
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import app.callbacks2.DispatchingAction

/**
 * One class serves several buttons: the action number picks the branch, and the clicked view
 * passed to onClick is never read.
 */
public class PriceLimitClickListener(
    
    
    
    
    val fragment: CreatePriceLimitAlertFragment,
    
    
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> { var fragment = fragment
                
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            1 -> { var fragment = fragment
                val context: Context = fragment.requireContext()
                // Coin and PriveLia may both be null; Bundle accepts null values, so the extras
                // are still written under their keys.
                val coin: Coin? = fragment.viewModel().createOrEditAlertModel.coin
                val priveLia: PriveLia? = fragment.viewModel().currentPriveLia
                val bundle = Bundle()
                bundle.putParcelable(
                    "EXTRA_KEY_COIN",
                    coin
                ) 
                bundle.putSerializable(
                    "EXTRA_KEY_EXCHANGE",
                    priveLia
                ) 
                val intent = Intent(context, PriveLiaActivity::class.java)
                intent.putExtras(bundle)
                // Launched through the fragment's resultLauncher, so the activity's result goes to
                // the callback that launcher was registered with, not to this listener.
                fragment.resultLauncher.launch(intent, null)
            }

            else -> { var fragment = fragment
                val context: Context = fragment.requireContext()
                // This branch needs the fragment's binding to be a CoinPriceAlertBinding; with any
                // other binding the cast throws before the dialog appears.
                val binding = fragment.binding as CoinPriceAlertBinding
                ToastUtils.hideKeyboard(
                    context,
                    binding.rootLayout.focusedChild
                )
                val text1: String = fragment.getString(R.string.label_notifications_delete_title)
                val text2: String =
                    fragment.getString(
                        R.string.label_notifications_delete_description,
                        fragment.viewModel().createOrEditAlertModel.alertTypeTitle
                    )
                val text3: String = fragment.getString(R.string.action_cancel)
                val text4: String = fragment.getString(R.string.action_delete_portfolio)
                // A theme attribute id, not a resolved colour, is passed in the dialog's icon
                // slot.
                val icon: Int = com.fenmetix.crypto.R.attr.colorError
                // DispatchingAction kind 4 on this fragment: the alert is deleted
                val `object`: () -> Unit = { DispatchingAction(fragment, 4).invoke() }
                val frag: ConfirmationDialogFragment =
                    ConfirmationDialogFragment(
                        text1,
                        text2,
                        text3,
                        text4,
                        icon,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        `object`,
                        null,
                        null,
                        true
                    )
                // Shown on the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                frag.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
