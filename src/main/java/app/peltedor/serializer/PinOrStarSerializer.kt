package app.peltedor.serializer

import com.fentavio.peltedor.data.s_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class PinOrStarSerializer : KSerializer<s_2?> {
    override val descriptor: SerialDescriptor
        get() = s_2.c

    override fun deserialize(decoder: Decoder): s_2? {
        // Matching is exact and case sensitive; any other string, such as "Pin", yields null.
        val value = decoder.decodeString()
        return when (value) {
            "pin" -> s_2.Pin
            "star" -> s_2.Star
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: s_2?) {
        // A null value writes nothing at all.
        if (value != null) {
            encoder.encodeString(value.a)
        }
    }
}
