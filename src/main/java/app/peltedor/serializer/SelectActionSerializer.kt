package app.peltedor.serializer

import com.fentavio.peltedor.data.r_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SelectActionSerializer : KSerializer<r_2> {
    override val descriptor: SerialDescriptor
        get() = r_2.c

    override fun deserialize(decoder: Decoder): r_2 {
        // The string is consumed but not checked; every value maps to SELECT.
        decoder.decodeString()
        return r_2.SELECT
    }

    override fun serialize(encoder: Encoder, value: r_2) {
        // Writes the enum's a value rather than its name.
        encoder.encodeString(value.a)
    }
}
