/*
 * Serializable wrapper for a nullable list of possibly null FallbackProduct entries.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class FallbackProductData internal constructor(
    var products: List<FallbackProduct?>? = null
)
