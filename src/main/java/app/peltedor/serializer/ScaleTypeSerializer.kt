/*
 * Maps ScaleType to and from a plain string, treating any unrecognised input as null.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.ScaleType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * ScaleType KSerializer
 */
class ScaleTypeSerializer : KSerializer<ScaleType?> {
    override fun deserialize(decoder: Decoder): ScaleType? {
        // Only the exact, case-sensitive strings "fit" and "fill" decode to a value.
        return when (decoder.decodeString()) {
            "fit" -> ScaleType.Fit
            "fill" -> ScaleType.Fill
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = ScaleType.descriptor

    /**
     * A null value writes nothing; otherwise the value's serialName is written.
     */
    override fun serialize(encoder: Encoder, value: ScaleType?) {
        if (value != null) {
            encoder.encodeString(value.serialName)
        }
    }

}
