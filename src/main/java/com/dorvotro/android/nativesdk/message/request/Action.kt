/*
 * Builds a serializable action from a Web3JsonRPC request: the secondary constructor picks the RPC
 * method name from the request's subclass and stores the whole request as JSON text in params,
 * encoded with the shared json instance.
 */
package com.dorvotro.android.nativesdk.message.request

import jsonconfig.json
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * @param params the rpc encoded as JSON
 */
@Serializable
data class Action(
    val action: String,
    val params: String,
    val encrypted: Boolean
) {
    /**
     * The when covers every subclass of the sealed Web3JsonRPC, so adding a subclass fails to
     * compile until it gets a name here; for example, PersonalSign becomes "personal_sign".
     */
    constructor(rpc: Web3JsonRPC, encrypted: Boolean) : this(
        action = when (rpc) {
            is Web3JsonRPC.RequestAccounts -> "eth_requestAccounts"
            is Web3JsonRPC.SendTransaction -> "eth_sendTransaction"
            is Web3JsonRPC.SignTransaction -> "eth_signTransaction"
            is Web3JsonRPC.PersonalSign -> "personal_sign"
            is Web3JsonRPC.SignTypedDataV3 -> "eth_signTypedData_v3"
            is Web3JsonRPC.SignTypedDataV4 -> "eth_signTypedData_v4"
            is Web3JsonRPC.AddEthereumChain -> "wallet_addEthereumChain"
            is Web3JsonRPC.SwitchEthereumChain -> "wallet_switchEthereumChain"
            is Web3JsonRPC.WatchAsset -> "wallet_watchAsset"
        },
        params = json.encodeToString(rpc),
        encrypted = encrypted
    )
}
