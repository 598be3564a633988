/*
 * Optional frequency, max and start integers, each null when absent from the data.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class PeltedorNudgeSettings(
    val frequency: Int? = null,
    val max: Int? = null,
    val start: Int? = null,
)
