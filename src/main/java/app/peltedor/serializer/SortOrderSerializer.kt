/*
 * Stores SortOrder as its string value and maps that string back on reading, reusing SortOrder's
 * own descriptor.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.SortOrder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SortOrderSerializer : KSerializer<SortOrder> {

    override fun serialize(encoder: Encoder, value: SortOrder) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): SortOrder {
        // Only "asc" yields Ascending, and any other string, whether empty or unknown, reads as
        // Descending.
        return when (decoder.decodeString()) {
            "asc" -> SortOrder.Ascending
            else -> SortOrder.Descending
        }
    }

    override val descriptor: SerialDescriptor
        get() = SortOrder.descriptor
}
