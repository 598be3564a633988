package app.styling.serial

import com.fentavio.peltedor.config.styling.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder

class ShapeSerializer : KSerializer<b_2?> {
    override val descriptor: SerialDescriptor = b_2.c

    /**
     * Null is written as "none", which deserialize maps back to null like any other unrecognised
     * string.
     */
    override fun serialize(encoder: Encoder, value: b_2?) =
        encoder.encodeString(value?.a ?: "none")

    override fun deserialize(decoder: Decoder): b_2? {
        return when (decoder.decodeString()) {
            "sharp" -> b_2.SHARP
            "soft" -> b_2.SOFT
            "round" -> b_2.ROUND
            "retro" -> b_2.RETRO
            else -> null
        }
    }

}
