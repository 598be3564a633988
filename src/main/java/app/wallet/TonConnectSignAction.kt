/*
 * Kind 0 schedules a kind-1 instance through `launchOnLifecycle`. Any other kind closes the
 * activity when the view model holds no session token.
 */
package app.wallet

import app.analytics.launchOnLifecycle
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment

class TonConnectSignAction(
    val fragment: TonConnectSignFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Defer the session check below to the fragment's lifecycle
                fragment.launchOnLifecycle { TonConnectSignAction(fragment, 1).invoke() }
            }
            else -> {
                // A non-null token leaves the screen open.
                if (fragment.viewModel.sessionToken == null) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
