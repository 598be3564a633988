/*
 * Turns the connect-sign fragment's events into results, with `kind` choosing the branch. Kind 0
 * returns the login response string to the caller. Kind 1 broadcasts a request to select the
 * user's own portfolios, then finishes with an empty result. Any other kind toggles the host
 * activity's progress indicator.
 */
package app.wallet

import android.content.Intent
import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.BaseConnectSignFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class BaseConnectSignCallback(
    val fragment: BaseConnectSignFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("extra_key_login_wallet_response", value as String?)
                fragment.finishWithResult(bundle)
            }
            1 -> {
                val activity = fragment.requireActivity()
                activity.sendBroadcast(Intent("portfolios_broadcast").apply {
                    putExtra("extra_key_portfolio_selection_type", PortfolioSelectionType.MY_PORTFOLIOS.type)
                })
                fragment.finishWithResult(Bundle())
            }
            else -> {
                // When the activity is missing or not a BaseActivity, the safe call skips
                // `showProgress`, so `loading!!` is never evaluated and a null value does nothing.
                val loading = value as Boolean?
                val activity = fragment.activity
                (activity as? BaseActivity)?.showProgress(loading!!)
            }
        }
    }
}
