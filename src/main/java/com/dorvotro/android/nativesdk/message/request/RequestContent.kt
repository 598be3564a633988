/*
 * Sealed serializable content in two forms, Request and Handshake; _account and methods default to
 * null, so they may be absent when decoding.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
sealed class RequestContent {

    @Serializable
    class Request(
        val params: List<String>?,
        val _account: Account? = null
    ): RequestContent()

    @Serializable
    class Handshake(
        val publicKey: String?,
        val clientId: String?,
        val methods: List<String>? = null
    ): RequestContent()
}
