package app.peltedor.serializer

import com.fentavio.peltedor.data.v_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * v_2 KSerializer
 */
class ScaleTypeSerializer : KSerializer<v_2?> {
    /**
     * Any string other than "fit" or "fill" decodes to null instead of failing.
     */
    override fun deserialize(decoder: Decoder): v_2? {
        return when (decoder.decodeString()) {
            "fit" -> v_2.Fit
            "fill" -> v_2.Fill
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = v_2.c

    /**
     * A null value writes nothing at all, so the caller must handle the missing element.
     */
    override fun serialize(encoder: Encoder, value: v_2?) {
        if (value != null) {
            encoder.encodeString(value.a)
        }
    }

}
