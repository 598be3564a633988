/*
 * Serializable name, value, order and key record; every field is nullable and defaults to null, so
 * absent fields still decode.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class FallbackProductVariant internal constructor(
    var name: String? = null,
    var value: String? = null,
    var order: Int? = null,
    var key: String? = null,
)
