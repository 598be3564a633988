/*
 * Routes a URI to one of two handlers chosen by kind, so an instance can be passed anywhere a
 * (String) -> Unit is expected.
 */
package app.portfolio8

import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import app.analytics.launchOnLifecycle
import app.analytics.showView

class TonConnectCallback(
    val fragment: TonConnectFragment, val kind: Int
) : Function1<String, Unit> {

    override fun invoke(uri: String) {
        when (kind) {
            0 -> fragment.launchOnLifecycle { fragment.onPrimary(uri) }
            else -> {
                // Any kind other than 0 lands here; secondaryView must be a TonWebView or the cast
                // throws.
                showView(fragment.binding.secondaryView)
                (fragment.binding.secondaryView as TonWebView).loadConnectPage(
                    uri,
                    "https://app.example/ton_connect"
                )
            }
        }
    }

}
