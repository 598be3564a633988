package com.fenmetix.crypto.models_kt

import mr.b_2
import java.util.Date

/**
 * createdAt is a Date, so the parser must be able to convert the JSON value.
 */
data class MidasDTO constructor(
    @b_2("contractAddress")
    val contractAddress: String,
    @b_2("metadata")
    val metadata: MidasMetadataDTO,
    @b_2("collection")
    val collection: MidasCollectionDTO,
    @b_2("createdAt")
    val createdAt: Date,
)
