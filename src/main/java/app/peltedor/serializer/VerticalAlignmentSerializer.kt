/*
 * Maps VerticalAlignment to and from a plain string, decoding unrecognised input as null rather
 * than failing.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.VerticalAlignment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * VerticalAlignment KSerializer
 */
class VerticalAlignmentSerializer : KSerializer<VerticalAlignment?> {
    override fun deserialize(decoder: Decoder): VerticalAlignment? {
        // Only the exact, case-sensitive "top", "center" and "bottom" are recognised; "Top" or
        // "middle" yield null.
        return when (decoder.decodeString()) {
            "top" -> VerticalAlignment.Top
            "center" -> VerticalAlignment.Center
            "bottom" -> VerticalAlignment.Bottom
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = VerticalAlignment.descriptor

    /**
     * Null writes nothing; a non-null value writes its serialName.
     */
    override fun serialize(encoder: Encoder, value: VerticalAlignment?) {
        if (value != null) {
            encoder.encodeString(value.serialName)
        }
    }
}
