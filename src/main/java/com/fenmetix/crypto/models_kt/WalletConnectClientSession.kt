package com.fenmetix.crypto.models_kt

/**
 * Mutable session data; packageId and handshakeTopic default to "", while address and chainId
 * default to null.
 */
data class WalletConnectClientSession(
    var packageId: String = "",
    var address: String? = null,
    var chainId: Long? = null,
    var handshakeTopic: String = ""
)
