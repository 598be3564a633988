package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.Json

// The properties of the WalletConnect modal's analytics events. Moshi reads them through moshi-kotlin's reflective
// adapter.

/** Whether a wallet was connected when the modal opened or closed. */
data class ModalConnectedProperties(@Json(name = "connected") val connected: Boolean)

/** How a connection was made (`method`: qrcode, mobile...) and with which wallet (`name`). */
data class ConnectSuccessProperties(@Json(name = "method") val method: String, @Json(name = "name") val name: String)

/** Why a connection failed. */
data class ConnectErrorProperties(@Json(name = "message") val message: String)

/** The network switched to (its CAIP-2 id). */
data class NetworkProperties(@Json(name = "network") val network: String)
