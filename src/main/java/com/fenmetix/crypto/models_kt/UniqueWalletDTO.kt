/*
 * A wallet address paired with a url, listed in MidasMetadataDTO's uniqueWallets.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class UniqueWalletDTO constructor(
    @SerializedName("walletAddress")
    val walletAddress: String,
    @SerializedName("url")
    val url: String,
)
