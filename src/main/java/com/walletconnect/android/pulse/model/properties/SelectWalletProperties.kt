/*
 * Holds the wallet name and platform strings read and written as the properties object of a
 * select-wallet event.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectWalletProperties(
    @Json(name = "name")
    val name: String,
    @Json(name = "platform")
    val platform: String,
)
