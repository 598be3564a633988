/*
 * Optional position, rotation, opacity and scale values; each field absent from serialized data
 * stays null.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class KeyFrameScheme(
    val x: Float? = null,
    val y: Float? = null,
    val rotation: Float? = null,
    val opacity: Float? = null,
    val scale: Float? = null,
)
