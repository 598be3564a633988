// Stand-in for WalletConnect's Core SDK (com.walletconnect:android-core; not in the tree): the pairing a session
// proposal travels over, made on the AppKit stand-in (AppKit.createPairing).
package com.valtatix.android

import com.valtatix.appkit.client.AppKit

object Core {
    object Model {
        /** A pairing: its [topic] and the WalletConnect [uri] handed to the wallet app. */
        class Pairing(val topic: String, val uri: String)
    }
}

object CoreClient {
    object Pairing {
        /** A new pairing (AppKit.createPairing's); null when none could be made. */
        fun create(): Core.Model.Pairing? = AppKit.createPairing()?.let { Core.Model.Pairing(it.topic, it.uri) }
    }
}
