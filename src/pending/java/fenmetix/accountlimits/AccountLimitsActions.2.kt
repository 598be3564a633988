package fenmetix.accountlimits

import android.content.Intent
import app.analytics.getAppCompatActivity
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity

// The rest of AccountLimitsActions: kind 4 opens ManagePortfoliosLimitsActivity (its pager fragments are
// not in the build). Move it back into AccountLimitsActions when they compile, then delete this file.
class AccountLimitsActions(val fragment: AccountLimitsFragment, val delegateIndex: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (delegateIndex) {
            4 -> {
                // With no launcher registered the tap does nothing.
                fragment.launcher?.let { launcher ->
                    val activity = getAppCompatActivity(fragment.requireActivity())
                    launcher.launch(Intent(activity, ManagePortfoliosLimitsActivity::class.java), null)
                }
            }
        }
    }
}
