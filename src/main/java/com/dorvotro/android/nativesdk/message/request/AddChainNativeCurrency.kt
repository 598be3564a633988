/*
 * Serializable native currency for adding a chain: optional name and symbol, required decimals.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
class AddChainNativeCurrency(
    val name: String?,
    val symbol: String?,
    val decimals: Int
)
