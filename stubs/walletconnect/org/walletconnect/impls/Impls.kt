// Stand-in for WalletConnect v1's impls (see org/walletconnect/Session.kt's header): in-memory session, no bridge.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.walletconnect.Session

class MoshiPayloadAdapter(val moshi: Moshi) : Session.PayloadAdapter

class OkHttpTransport {
    class Builder(val client: OkHttpClient, val moshi: Moshi) : Session.Transport.Builder
}

/** Where sessions are kept between launches; the stand-in keeps them in memory. */
interface WCSessionStore

class MemoryWCSessionStore : WCSessionStore {
    val sessions = HashMap<String, Session.Config>()
}

class WCSession @JvmOverloads constructor(
    val config: Session.Config,
    val payloadAdapter: Session.PayloadAdapter,
    val sessionStore: WCSessionStore,
    val transportBuilder: Session.Transport.Builder,
    val clientMeta: Session.PeerMeta,
    val clientId: String? = null,
) : Session {
    private val callbacks = LinkedHashSet<Session.Callback>()
    private val pending = LinkedHashMap<Long, (Session.MethodCall.Response) -> Unit>()
    var offered = false; private set
    var approvedAccounts: List<String>? = null; private set
    val pendingCalls = ArrayList<Session.MethodCall>()

    override fun offer() {
        offered = true
        (sessionStore as? MemoryWCSessionStore)?.sessions?.put(config.handshakeTopic, config)
        // In this stub Connected is reported at once, whereas the library reports it only once its
        // transport reaches the bridge.
        callbacks.toList().forEach { it.onStatus(Session.Status.Connected) }
    }

    override fun addCallback(cb: Session.Callback) { callbacks.add(cb) }

    override fun clearCallbacks() { callbacks.clear() }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        pendingCalls.add(call)
        if (callback != null) pending[call.id] = callback
    }

    /** The wallet approved the offer with its accounts. */
    fun approve(accounts: List<String>, chainId: Long) {
        // The chainId argument is ignored in this stub, whereas the library's approve sends it
        // along with the accounts in its answer to the peer.
        approvedAccounts = accounts
        callbacks.toList().forEach { it.onStatus(Session.Status.Approved) }
    }

    fun reject() { callbacks.toList().forEach { it.onStatus(Session.Status.Closed) } }

    /** The wallet answered call [id] (a transaction hash, or an error). */
    fun respond(id: Long, result: Any?, error: Session.Error? = null) {
        pendingCalls.removeAll { it.id == id }
        pending.remove(id)?.invoke(Session.MethodCall.Response(id, result, error))
    }
}
