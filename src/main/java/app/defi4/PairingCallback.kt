/*
 * Routes a callback's result into the manager's LiveData, choosing by type. Kind 0 posts the
 * stored pairing's URI for signing, or an empty error event when there is no URI, and any other
 * kind posts the value as an error message. Both paths return Unit.
 */
package app.defi4

import android.net.Uri

import com.valtatix.android.Core
import com.valtatix.sign.client.Sign

import app.analytics.AnalyticsEvent as MessageEvent
import com.fenmetix.crypto.defi.view_model.WaitToConfirmDefiActionViewModel as WalletConnectManager

class PairingCallback(val manager: WalletConnectManager, val type: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                // The cast only checks the type, and the request is not read otherwise; a value of
                // another type throws ClassCastException.
                value as Sign.Model.SentRequest
                val pairing: Core.Model.Pairing? = manager.pairing
                val uriString = pairing?.uri
                val uri: Uri? = if (uriString != null) Uri.parse(uriString) else null
                if (uri != null) {
                    manager.mutableSignUri.postValue(uri)
                } else {
                    manager.mutableErrorMessage.postValue(MessageEvent(null))
                }
                return Unit
            }
            else -> {
                // For any kind but 0 the value must be a String, or the cast throws.
                val message = value as String
                manager.mutableErrorMessage.postValue(MessageEvent(message))
                return Unit
            }
        }
    }
}
