// Stand-in for WalletConnect's Sign SDK (com.walletconnect:sign; not in the tree): the sessions wallets approved, as
// the AppKit stand-in keeps them.
package com.valtatix.sign.client

import com.valtatix.appkit.client.AppKit

object Sign {
    object Model {
        /** An approved session: its [topic] and the pairing it came over. */
        class Session(val topic: String, val pairingTopic: String?)

        /** A request sent to the wallet (the app only forwards it: app.coroutine.ResultForwarder kind 11). */
        class SentRequest

        /** A failure of the Sign client. */
        class Error(val throwable: Throwable)
    }
}

object SignClient {
    /** The sessions the wallet approved on the AppKit stand-in. */
    fun getListOfActiveSessions(): List<Sign.Model.Session> = AppKit.sessions.map { Sign.Model.Session(it.topic, it.pairingTopic) }
}
