/*
 * Serializable wrapper around one payload string, which may be null.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
class EncryptedRequest(
    val payload: String?
)
