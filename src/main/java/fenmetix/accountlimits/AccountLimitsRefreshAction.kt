/*
 * Index 0 builds the portfolio adapter from the view model's two handlers. Any other index
 * broadcasts "profile_update" and reloads the limits, returning Unit, which is why the return type
 * is Any.
 */
package fenmetix.accountlimits

import android.content.Intent
import app.portfolio.adapters.PortfolioActionAdapter
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment

class AccountLimitsRefreshAction(val fragment: AccountLimitsFragment, val delegateIndex: Int) : () -> Any {
    override fun invoke(): Any {
        return when (delegateIndex) {
            0 -> PortfolioActionAdapter(fragment.viewModel.accountsUpdater, fragment.viewModel.managePortfolioHandler)
            else -> {
                val context = fragment.requireActivity()
                context.sendBroadcast(Intent("profile_update"))
                fragment.viewModel.loadAccountLimits()
                Unit
            }
        }
    }
}
