/*
 * Serializable account record: an id, a Long creation value and a currency.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
class Account(
    val accountId: String,
    val createdAt: Long,
    val currency: String
)
