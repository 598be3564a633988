// Stand-in for Reown/WalletConnect AppKit's client (the app holds only AppKit's UI under com/valtatix/appkit;
// its client is not in the tree): a JSON-RPC request to the connected wallet.
package com.valtatix.appkit.client.models.request

/** A request for the wallet of the session: [method] (personal_sign, eth_signTypedData...) with its JSON [params]. */
data class Request(val method: String, val params: String, val expiry: Long? = null)

/** What the wallet answered a [Request]: the method and chain it ran on and its result (a signature). */
data class SentRequestResult(val method: String, val params: String, val chainId: String, val result: String)
