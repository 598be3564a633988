package com.dorvotro.android.nativesdk.message.response

import kotlinx.serialization.Serializable
import nativesdk.response.EncryptedResponseSerializer

/**
 * A response's encrypted payload, the counterpart of request.EncryptedRequest.
 */
@Serializable(with = EncryptedResponseSerializer::class)
class EncryptedResponse(
    val data: String
)
