package fenmetix.accountlimits

import android.content.Intent
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment

/**
 * Index 0 builds an adapter from the view model's handlers; any other index refreshes profile and
 * limits and returns Unit.
 */
class AccountLimitsRefreshAction(val fragment: AccountLimitsFragment, val delegateIndex: Int) : () -> Any {
    override fun invoke(): Any {
        return when (delegateIndex) {
            else -> {
                val context = fragment.requireActivity()
                // The broadcast lets other screens reload the profile before this screen reloads
                // its own limits.
                context.sendBroadcast(Intent("profile_update"))
                fragment.viewModel.loadAccountLimits()
                Unit
            }
        }
    }
}
