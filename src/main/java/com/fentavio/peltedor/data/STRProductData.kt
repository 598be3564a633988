package com.fentavio.peltedor.data

import com.fentavio.peltedor.data.managers.product.STRProductItem
import app.peltedor.serializer.PeltedorDataSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind.STRING
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/**
 * Serialized as a single string through PeltedorDataSerializer, so the field shape is not written
 * out field by field.
 */
internal data class STRProductData(
    val products: Map<ProductInformation, List<STRProductItem>>?
) {
    companion object {
        /**
         * The index passed here selects this type in the shared serializer; reusing another type's
         * index would mix the two.
         */
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(9)
        @JvmField val DESCRIPTOR = PrimitiveSerialDescriptor("STRProductData", STRING)
    }
}
