package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import app.peltedor.serializer.PeltedorDataSerializer
import yo.e_2

/**
 * Serialized through PeltedorDataSerializer rather than generated code; mediaUrl and items are body
 * properties, so they are not constructor parameters and default to null.
 */
@Serializable(with = PeltedorDataSerializer::class)
internal data class PeltedorItemMedia(
    val layers: List<PeltedorLayer>? = null
) {
    var mediaUrl: String? = null
    var items: List<PeltedorComponentItem>? = null

    companion object {
        val serializer = PeltedorDataSerializer(6)
        val descriptor = PrimitiveSerialDescriptor("PeltedorItemMedia", e_2.z)
    }
}
