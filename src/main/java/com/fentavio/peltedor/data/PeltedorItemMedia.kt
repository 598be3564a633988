package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import app.peltedor.serializer.PeltedorDataSerializer
import kotlinx.serialization.descriptors.PrimitiveKind

/**
 * Serialized through PeltedorDataSerializer rather than generated code; mediaUrl and items are body
 * properties, so they are not constructor parameters and default to null.
 */
internal data class PeltedorItemMedia(
    val layers: List<PeltedorLayerItem?>? = null
) {
    var mediaUrl: String? = null
    var items: List<PeltedorComponentItem>? = null
    /** The link and the first product of the action the user took on the story (the feed page's onActionClicked). */
    var clickUrl: String? = null
    var product: com.fentavio.peltedor.data.managers.product.STRProductItem? = null

    companion object {
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(6)
        @JvmField val DESCRIPTOR = PrimitiveSerialDescriptor("PeltedorItemMedia", PrimitiveKind.STRING)
    }
}
