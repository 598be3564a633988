// Stand-in for Reown/WalletConnect AppKit's client (com.reown:appkit; the first commit holds only AppKit's UI under
// com/valtatix/appkit, not its client, and the relay and wallet apps on the other side can't be had here). The
// wallet side is StandInWallet: it answers a session proposal with an account and signs what the app asks.
package com.valtatix.appkit.client

import com.valtatix.appkit.client.models.request.Request
import com.valtatix.appkit.client.models.request.SentRequestResult
import org.json.JSONArray
import org.json.JSONException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AppKit {

    /** The session a wallet approved (its account and chain); null while none is connected. */
    class Session(val address: String, val chainId: String, val topic: String)

    @Volatile
    var session: Session? = null
        internal set

    /**
     * Sends [request] to the session's wallet; [onSuccess] gets the wallet's answer, [onError] a refusal (no session,
     * a method the wallet doesn't sign, params naming another account or unreadable).
     */
    fun request(request: Request, onSuccess: (SentRequestResult) -> Unit, onError: (Throwable) -> Unit) {
        val s = session ?: return onError(IllegalStateException("No wallet is connected"))
        val result = try {
            StandInWallet.sign(s, request)
        } catch (e: Exception) {
            return onError(e)
        }
        onSuccess(SentRequestResult(request.method, request.params, s.chainId, result))
    }

    /** Ends the session; the wallet forgets it. */
    fun disconnect(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        session = null
        onSuccess()
    }
}

/**
 * The wallet app on the other side of the relay: approves a session for its account, and signs personal_sign
 * (params [message, address]) and eth_signTypedData (params [address, data]) for that account with a key of its own
 * (an HMAC-SHA256 over what is signed: it stands for the wallet's signature, it is no ECDSA).
 */
object StandInWallet {

    /** Answers a session proposal with [address] on [chainId] (e.g. "eip155:1"). */
    fun approve(address: String, chainId: String = "eip155:1") {
        AppKit.session = AppKit.Session(address.lowercase(), chainId, Integer.toHexString((address + chainId).hashCode()))
    }

    internal fun sign(s: AppKit.Session, request: Request): String {
        val params = try { JSONArray(request.params) } catch (e: JSONException) { throw IllegalArgumentException("Params are no JSON array") }
        val (account, payload) = when (request.method) {
            "personal_sign" -> params.optString(1) to params.optString(0)
            "eth_signTypedData", "eth_signTypedData_v4" -> params.optString(0) to params.optString(1)
            else -> throw UnsupportedOperationException("The wallet does not sign ${request.method}")
        }
        if (!account.equals(s.address, true)) throw IllegalArgumentException("$account is not the session's account")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(("wallet:" + s.address).toByteArray(), "HmacSHA256"))
        return "0x" + mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
