package com.valtatix.foundation.network.model

import com.valtatix.foundation.common.model.SubscriptionId

/**
 * The relay's JSON-RPC messages, an error answer to a subscribe request and the relay's subscription
 * push.
 */
sealed class RelayDTO {
    /** A JSON-RPC error: its code and message. */
    data class Error(val code: Long, val message: String)

    sealed class Subscribe : RelayDTO() {
        sealed class Result : Subscribe() {
            /** The relay refused a subscribe request. */
            data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }

    sealed class Subscription : RelayDTO() {
        /** A message the relay pushes on a subscription (irn_subscription). */
        data class Request(
            val id: Long = System.currentTimeMillis() * 1000,
            val jsonrpc: String = "2.0",
            val method: String = "irn_subscription",
            val params: Params,
        ) : Subscription() {
            data class Params(val subscriptionId: SubscriptionId, val subscriptionData: SubscriptionData) {
                /** The published message: its topic and (encrypted) text. */
                data class SubscriptionData(val topic: String, val message: String)
            }
        }
    }
}
