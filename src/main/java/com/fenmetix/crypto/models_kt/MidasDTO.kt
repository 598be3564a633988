/*
 * One notification entry in MidasResponseDTO, combining a contract address, nested metadata and
 * collection objects, and a creation time as java.util.Date.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MidasDTO constructor(
    @SerializedName("contractAddress")
    val contractAddress: String,
    @SerializedName("metadata")
    val metadata: MidasMetadataDTO,
    @SerializedName("collection")
    val collection: MidasCollectionDTO,
    @SerializedName("createdAt")
    val createdAt: Date,
)
