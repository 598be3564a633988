package com.dorvotro.android.nativesdk.message

import kotlinx.serialization.Serializable
import java.security.PublicKey
import java.util.Date

/**
 * @param content Content depending on expected message type.
 */
@Serializable
class Message<Content>(
    val uuid: String,
    val version: String,
    val sender: PublicKey,
    val content: Content,
    val timestamp: Date,
    val callbackUrl: String
)
