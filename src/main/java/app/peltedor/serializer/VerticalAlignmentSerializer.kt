package app.peltedor.serializer

import com.fentavio.peltedor.data.x_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * x_2 KSerializer
 */
class VerticalAlignmentSerializer : KSerializer<x_2?> {
    /**
     * Only "top", "center" and "bottom" map to values; anything else yields null.
     */
    override fun deserialize(decoder: Decoder): x_2? {
        return when (decoder.decodeString()) {
            "top" -> x_2.Top
            "center" -> x_2.Center
            "bottom" -> x_2.Bottom
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = x_2.c

    /**
     * A null alignment emits nothing, so the encoder output for that element is empty.
     */
    override fun serialize(encoder: Encoder, value: x_2?) {
        if (value != null) {
            encoder.encodeString(value.a)
        }
    }
}
