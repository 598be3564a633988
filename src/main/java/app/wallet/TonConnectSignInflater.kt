/*
 * Inflates the TON connect-sign layout without a parent. Its root view is itself the TonWebView,
 * so the same instance fills both binding fields.
 */
package app.wallet

import android.view.LayoutInflater
import app.ui.binding.TonWebBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView

object TonConnectSignInflater : (LayoutInflater) -> TonWebBinding {
    override fun invoke(inflater : LayoutInflater): TonWebBinding {
        val view = inflater.inflate(R.layout.fragment_ton_connect_sign, null, false)
            ?: throw NullPointerException("rootView")
        // The cast throws if the layout root is not a TonWebView.
        val tonWebView = view as TonWebView
        return TonWebBinding(tonWebView, tonWebView)
    }
}
