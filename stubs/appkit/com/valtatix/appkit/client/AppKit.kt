// Stand-in for Reown/WalletConnect AppKit's client (com.reown:appkit; the app holds only AppKit's UI under
// com/valtatix/appkit, not its client, and the relay and wallet apps on the other side can't be had here). The
// wallet side is StandInWallet: it answers a session proposal with an account and signs what the app asks. AppKit tells
// the app's ModalDelegate of the sessions approved or rejected and of the wallet's answers, on the main thread.
package com.valtatix.appkit.client

import com.valtatix.appkit.client.models.request.Request
import com.valtatix.appkit.client.models.request.SentRequestResult
import org.json.JSONArray
import org.json.JSONException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AppKit {

    /** What AppKit tells the app of its sessions (the app sets one with [setDelegate]). */
    interface ModalDelegate {
        fun onSessionApproved(approvedSession: Modal.Model.ApprovedSession)
        fun onSessionRejected(rejectedSession: Modal.Model.RejectedSession)
        fun onSessionUpdate(updatedSession: Modal.Model.UpdatedSession)
        fun onSessionExtend(session: Modal.Model.Session)
        fun onSessionEvent(sessionEvent: Modal.Model.SessionEvent)
        fun onSessionDelete(deletedSession: Modal.Model.DeletedSession)
        fun onSessionRequestResponse(response: Modal.Model.SessionRequestResponse)
        fun onProposalExpired(proposal: Modal.Model.ExpiredProposal)
        fun onRequestExpired(request: Modal.Model.ExpiredRequest)
        fun onConnectionStateChange(state: Modal.Model.ConnectionState)
        fun onError(error: Modal.Model.Error)
    }

    @Volatile
    private var delegate: ModalDelegate? = null

    fun setDelegate(delegate: ModalDelegate) {
        this.delegate = delegate
    }

    /** Tells the delegate, on the main thread as the app's delegate reads it. */
    internal fun tell(event: (ModalDelegate) -> Unit) {
        val d = delegate ?: return
        android.os.Handler(android.os.Looper.getMainLooper()).post { event(d) }
    }

    @Volatile
    private var chainList: List<Modal.Model.Chain> = emptyList()

    /** The chains the modal offers a wallet (setChains). */
    val chains: List<Modal.Model.Chain> get() = chainList

    fun setChains(chains: List<Modal.Model.Chain>) {
        chainList = chains
    }

    /**
     * The session a wallet approved (its account and chain; the pairing it came over and the wallet app's package it
     * redirects to, when made by [connect]); null while none is connected.
     */
    class Session(val address: String, val chainId: String, val topic: String, val pairingTopic: String? = null,
        val redirect: String? = null)

    /** A pairing made for proposing a session to a wallet app (CoreClient.Pairing's). */
    class Pairing(val topic: String) {
        /** The pairing's WalletConnect URI, handed to the wallet app. */
        val uri: String get() = "wc:$topic@2?relay-protocol=irn"
    }

    @Volatile
    var session: Session? = null
        internal set

    /** The sessions wallets approved (the one connected). */
    val sessions: List<Session> get() = listOfNotNull(session)

    /** The pairings made. */
    val pairings = java.util.concurrent.CopyOnWriteArrayList<Pairing>()

    /** A new pairing (its topic random). */
    fun createPairing(): Pairing? = Pairing(java.util.UUID.randomUUID().toString().replace("-", "")).also { pairings.add(it) }

    /**
     * Proposes a session over [pairing] to the wallet app of package [redirect]: [onSuccess] gets the session the
     * wallet approved, [onError] a wallet app that holds no account.
     */
    fun connect(pairing: Pairing, redirect: String, onSuccess: (Session) -> Unit, onError: (Throwable) -> Unit) {
        val address = StandInWallet.account ?: run {
            val reason = "The wallet did not approve the session"
            tell { it.onSessionRejected(Modal.Model.RejectedSession(pairing.topic, reason)) }
            return onError(IllegalStateException(reason))
        }
        val s = Session(address.lowercase(), "eip155:1", pairing.topic, pairing.topic, redirect)
        session = s
        onSuccess(s)
        tell {
            it.onSessionApproved(Modal.Model.ApprovedSession.WalletConnectSession(s.topic, StandInWallet.metaData(redirect),
                mapOf("eip155" to Modal.Model.Namespace.Session(listOf("${s.chainId}:${s.address}")))))
        }
    }

    /**
     * Proposes a session over [connect]'s pairing (AppKit's own form): [onSuccess] gets the pairing's URI, which the
     * app hands to the wallet app; a pairing not made by [createPairing] is an [onError].
     */
    fun connect(connect: Modal.Params.Connect, onSuccess: (String) -> Unit, onError: (Modal.Model.Error) -> Unit) {
        val pairing = pairings.firstOrNull { it.topic == connect.pairing.topic }
            ?: return onError(Modal.Model.Error(IllegalStateException("Unknown pairing")))
        onSuccess(pairing.uri)
    }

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
        tell {
            it.onSessionRequestResponse(Modal.Model.SessionRequestResponse(s.topic, s.chainId, request.method,
                Modal.Model.JsonRpcResponse.JsonRpcResult(System.currentTimeMillis(), result)))
        }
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
 * (an HMAC-SHA256 over what is signed, a hex personal_sign message's bytes: it stands for the wallet's signature, it is
 * no ECDSA); opened with a pairing's URI ([open]) it answers the session proposed over it; eth_sendTransaction
 * (params [{from, ...}]) is answered the same way, the value standing for the sent transaction's hash.
 */
object StandInWallet {

    /** The account the wallet app approves proposals of [AppKit.connect] with; null: it approves none. */
    @Volatile
    var account: String? = null

    /** The wallet app's name. */
    const val name = "Stand-in Wallet"

    /** The wallet app's package (the app AppKit's modal redirects to). */
    const val packageName = "wallet.standin"

    /** The wallet app's metadata a session carries ([redirect]: its package). */
    internal fun metaData(redirect: String?) =
        Modal.Model.AppMetaData(name, "https://wallet.example", listOf("https://wallet.example/icon.png"), redirect)

    /** Answers a session proposal with [address] on [chainId] (e.g. "eip155:1"). */
    fun approve(address: String, chainId: String = "eip155:1") {
        AppKit.session = AppKit.Session(address.lowercase(), chainId, Integer.toHexString((address + chainId).hashCode()))
    }

    /**
     * The wallet app opened with a pairing's [uri] ("wc:topic@2?...", what the app hands it): it approves the session
     * proposed over that pairing with [account] on Ethereum, redirecting back to [redirect], or rejects it when it holds
     * no account; AppKit tells the app's delegate either way.
     */
    fun open(uri: String, redirect: String? = packageName) {
        val topic = uri.removePrefix("wc:").substringBefore('@')
        require(AppKit.pairings.any { it.topic == topic }) { "No pairing was made for $uri" }
        val address = account ?: return AppKit.tell {
            it.onSessionRejected(Modal.Model.RejectedSession(topic, "The wallet did not approve the session"))
        }
        val s = AppKit.Session(address.lowercase(), "eip155:1", topic, topic, redirect)
        AppKit.session = s
        AppKit.tell {
            it.onSessionApproved(Modal.Model.ApprovedSession.WalletConnectSession(s.topic, metaData(redirect),
                mapOf("eip155" to Modal.Model.Namespace.Session(listOf("${s.chainId}:${s.address}")))))
        }
    }

    internal fun sign(s: AppKit.Session, request: Request): String {
        val params = try { JSONArray(request.params) } catch (e: JSONException) { throw IllegalArgumentException("Params are no JSON array") }
        val (account, payload) = when (request.method) {
            "personal_sign" -> params.optString(1) to params.optString(0)
            "eth_signTypedData", "eth_signTypedData_v4" -> params.optString(0) to params.optString(1)
            // a transaction ({from, to, data, value, gas, gasPrice}): the wallet sends it and answers its hash
            "eth_sendTransaction" -> (params.optJSONObject(0)?.optString("from") ?: "") to params.optString(0)
            else -> throw UnsupportedOperationException("The wallet does not sign ${request.method}")
        }
        if (!account.equals(s.address, true)) throw IllegalArgumentException("$account is not the session's account")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(("wallet:" + s.address).toByteArray(), "HmacSHA256"))
        // personal_sign's message given in hex ("0x..."): the wallet signs the bytes it stands for
        val bytes = if (request.method == "personal_sign" && Regex("0x([0-9a-fA-F]{2})+").matches(payload))
            payload.drop(2).chunked(2).map { it.toInt(16).toByte() }.toByteArray() else payload.toByteArray()
        return "0x" + mac.doFinal(bytes).joinToString("") { "%02x".format(it) }
    }
}
