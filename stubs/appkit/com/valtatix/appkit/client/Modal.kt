// Stand-in for Reown/WalletConnect AppKit's Modal models (com.reown:appkit; the first commit holds only AppKit's UI):
// what AppKit.connect takes and the error it reports.
package com.valtatix.appkit.client

import com.valtatix.android.Core

object Modal {
    object Params {
        /** A session proposal over [pairing]: the namespaces the app asks for (required and optional). */
        class Connect(
            val namespaces: Map<String, Model.Namespace.Proposal>?,
            val optionalNamespaces: Map<String, Model.Namespace.Proposal>?,
            val properties: Map<String, String>?,
            val pairing: Core.Model.Pairing,
        )
    }

    object Model {
        object Namespace {
            /** The chains, methods and events asked for under one namespace (e.g. "eip155"). */
            class Proposal(val chains: List<String>?, val methods: List<String>, val events: List<String>)
        }

        /** A failure AppKit reports. */
        class Error(val throwable: Throwable)
    }
}
