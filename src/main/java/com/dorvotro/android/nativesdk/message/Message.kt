package com.dorvotro.android.nativesdk.message

import kotlinx.serialization.Contextual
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
    @Contextual val sender: PublicKey,
    val content: Content,
    @Contextual val timestamp: Date,
    val callbackUrl: String
)
