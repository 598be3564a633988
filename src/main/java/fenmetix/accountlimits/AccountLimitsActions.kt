/*
 * Routes one value into the account limits fragment, picking the action by delegateIndex and
 * casting the value to the type that index expects, so a value of the wrong type throws
 * ClassCastException. Index 0 rebinds the list, 1 shows a toast, 2 toggles the progress animation,
 * and 3 starts the free-trial purchase. Index 4 opens the manage-portfolios screen, and every
 * other index opens the upgrade options sheet. That sheet gets an AccountLimitsRefreshAction with
 * index 1 as its callback, so closing it can broadcast a profile update and reload the limits.
 */
package fenmetix.accountlimits

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import toast.ToastUtils
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import kotlinx.coroutines.launch

class AccountLimitsActions(val fragment: AccountLimitsFragment, val delegateIndex: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (delegateIndex) {
            0 -> {
                val accounts = value as List<account.limits.AccountLimitsModel>
                val adapter = fragment.adapter
                // The list is cleared and refilled so it matches the new value exactly, and
                // notifyDataSetChanged rebinds every row because no diff is computed.
                adapter.items.clear()
                adapter.items.addAll(accounts)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                ToastUtils.showToast(fragment.requireContext(), value as String)
            }
            2 -> {
                val shouldShow = value as Boolean
                val progressView: View = fragment.binding.tertiaryView as LottieAnimationView
                // GONE rather than INVISIBLE, so the hidden animation takes no space in the
                // layout.
                progressView.visibility = if (shouldShow) View.VISIBLE else View.GONE
            }
            3 -> {
                val productDetails = value as ProductDetails
                with(fragment) {
                    // The fragment's lifecycleScope is used, so the suspended purchase is
                    // cancelled if the fragment's lifecycle is destroyed.
                    lifecycleScope.launch {
                        freeTrialPurchase(productDetails)
                    }
                }
            }
            4 -> {
                // When no launcher is set, the click does nothing.
                fragment.launcher?.let { launcher ->
                    val activity = getAppCompatActivity(fragment.requireActivity())
                    launcher.launch(Intent(activity, ManagePortfoliosLimitsActivity::class.java), null)
                }
            }
            else -> {
                val plan = value as String
                val lambda = AccountLimitsRefreshAction(fragment, 1)
                val upgradeFragment = UpgradePlanOptionsFragment(false, lambda)
                upgradeFragment.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
