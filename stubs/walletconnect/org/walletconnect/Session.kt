// Stand-in for the WalletConnect v1 client library (org.walletconnect: Session, impls.WCSession/MoshiPayloadAdapter/
// OkHttpTransport/WCSessionStore; not served here): only the members SwapDefiActivity and its view model call. No
// bridge is reached: the session keeps its offer and its method calls in memory; the wallet side (a test standing in for
// the wallet app) answers with WCSession.approve/reject and WCSession.respond, which reach the callbacks as the library's would.
package org.walletconnect

interface Session {
    fun offer()
    fun addCallback(cb: Callback)
    fun clearCallbacks()
    fun performMethodCall(call: MethodCall, callback: ((MethodCall.Response) -> Unit)?)

    data class Config @JvmOverloads constructor(val handshakeTopic: String, val bridge: String, val key: String, val protocol: String = "wc", val version: Int = 1) {
        /** The `wc:` URI the wallet app opens. */
        fun toWCUri(): String = "$protocol:$handshakeTopic@$version?bridge=${java.net.URLEncoder.encode(bridge, "UTF-8")}&key=$key"
    }

    data class PeerMeta(val url: String? = null, val name: String? = null, val description: String? = null, val icons: List<String>? = null)

    interface Callback {
        fun onStatus(status: Status)
        fun onMethodCall(call: MethodCall)
    }

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
        object Approved : Status()
        object Closed : Status()
        data class Error(val throwable: Throwable) : Status()
    }

    sealed class MethodCall(val id: Long) {
        class SendTransaction(id: Long, val from: String?, val to: String?, val nonce: String?, val gasPrice: String?, val gasLimit: String?, val value: String?, val data: String?) : MethodCall(id)
        class Response(id: Long, val result: Any?, val error: Error? = null) : MethodCall(id)
    }

    data class Error(val code: Long, val message: String)

    interface PayloadAdapter
    interface Transport {
        interface Builder
    }
}
