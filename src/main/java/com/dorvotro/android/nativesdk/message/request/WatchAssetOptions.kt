/*
 * Serializable token options for WatchAsset; every field may be null, decimals included.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
class WatchAssetOptions(
    val address: String?,
    val symbol: String?,
    val decimals: Int?,
    val image: String?
)
