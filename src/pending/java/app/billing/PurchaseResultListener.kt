package app.billing

import actions.ListenerAction
import com.android.billingclient.api.a_2
import com.android.billingclient.api.m_2
import common.Event
import events.ListenerEvent
import listeners.StateListener
import toggles.ToggleListener

class PurchaseResultListener(private val proxyRetention: Boolean, private val responseCode: Int) :
    a_2, ListenerEvent, ListenerAction {

    /**
     * Response code 1 goes to onEnabledChanged and 2 to onActiveChanged; any other code, including
     * the 0 passed from PurchaseVerifier, casts to ToggleListener, so a listener of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(listener: Any?) {
        when (responseCode) {
            1 -> (listener as StateListener).onEnabledChanged(proxyRetention)
            2 -> (listener as StateListener).onActiveChanged(proxyRetention)
            else -> (listener as ToggleListener).onToggled(proxyRetention)
        }
    }

    /**
     * A result code of 0 emits success on the proxy or normal stream depending on proxyRetention;
     * any other code emits its message as an error.
     */
    override fun c(billingResult: m_2) {
        if (billingResult.a == 0) {
            if (proxyRetention) {
                BillingManager._proxyPurchaseSuccess.i(Unit)
            } else {
                BillingManager._purchaseSuccess.i(Unit)
            }
        } else {
            BillingManager._purchaseError.i(Event(Pair(billingResult.b, "")))
        }
    }
}
