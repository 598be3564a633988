// Stand-in for Reown/WalletConnect AppKit's client models (com.reown:appkit's Modal.Model; the app holds only
// AppKit's UI): the chains the modal offers, the session events AppKit hands its ModalDelegate, and what AppKit.connect
// takes. Members the app reads only.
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

    sealed class Model {

        /** A chain the modal offers: CAIP-2 id "[chainNamespace]:[chainReference]". */
        class Chain(val chainName: String, val chainNamespace: String, val chainReference: String) : Model() {
            val id: String get() = "$chainNamespace:$chainReference"
        }

        /** A dapp's or wallet's metadata. */
        class AppMetaData(val name: String, val url: String, val icons: List<String>, val redirect: String?,
            val appLink: String? = null) : Model()

        sealed class Namespace : Model() {
            /** The accounts a session approved in one namespace, as "namespace:chainId:address". */
            class Session(val accounts: List<String>) : Namespace()

            /** The chains, methods and events asked for under one namespace (e.g. "eip155"). */
            class Proposal(val chains: List<String>?, val methods: List<String>, val events: List<String>) : Namespace()
        }

        sealed class ApprovedSession : Model() {
            /** A session a wallet approved: its topic, the wallet's metadata and accounts by namespace. */
            class WalletConnectSession(val topic: String, val metaData: AppMetaData?,
                val namespaces: Map<String, Namespace.Session>) : ApprovedSession() {
                /** The chains ("namespace:reference") of the accounts the wallet approved. */
                val selectedChains: List<String> get() =
                    namespaces.values.flatMap { it.accounts }.map { it.substringBeforeLast(':') }.distinct()
            }
        }

        /** A proposal the wallet rejected, with its reason. */
        class RejectedSession(val topic: String, val reason: String) : Model()

        class UpdatedSession : Model()

        class Session : Model()

        class SessionEvent : Model()

        class DeletedSession : Model()

        /** The wallet's answer to a request of the session, on chain [chainId]. */
        class SessionRequestResponse(val topic: String, val chainId: String?, val method: String,
            val result: JsonRpcResponse) : Model()

        sealed class JsonRpcResponse : Model() {
            class JsonRpcResult(val id: Long, val result: String) : JsonRpcResponse()
            class JsonRpcError(val id: Long, val code: Int, val message: String) : JsonRpcResponse()
        }

        class ExpiredProposal : Model()

        class ExpiredRequest : Model()

        class ConnectionState(val isAvailable: Boolean) : Model()

        class Error(val throwable: Throwable) : Model()
    }
}
