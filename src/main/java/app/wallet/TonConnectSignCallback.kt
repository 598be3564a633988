/*
 * Handles the TON connect-sign fragment's events. Kind 0 shows an error and closes the activity.
 * Kind 1 shows the web view and loads the connect page with `value` and a fixed URL. Any other
 * kind hands the transaction result to `afterTransaction` inside `launchOnLifecycle`.
 */
package app.wallet

import app.analytics.launchOnLifecycle
import app.analytics.showView
import app.toast.ToastUtils
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment

class TonConnectSignCallback(
    val fragment: TonConnectSignFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                ToastUtils.showError(fragment.requireContext(), value as String?)
                fragment.requireActivity().finish()
            }
            1 -> {
                // A null content makes the `!!` below throw after the web view is shown.
                val content = value as String?
                fragment.binding.webView.showView()
                fragment.binding.webView.loadConnectPage(content!!, "https://app.example/ton_sign")
            }
            else -> {
                // The result must be a non-null String.
                val result = value as String
                fragment.launchOnLifecycle {
                    fragment.afterTransaction(result)
                }
            }
        }
    }
}
