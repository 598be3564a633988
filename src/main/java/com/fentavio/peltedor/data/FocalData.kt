/*
 * Serializable x, y, z triple that falls back to 50, 50 and 1 for absent fields.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class FocalData(
    val x : Float? = 50f,
    val y : Float? = 50f,
    val z : Float? = 1f,
)
