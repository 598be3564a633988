/*
 * Maps PeltedorShape to and from a plain string. A null shape encodes as "none". Decoding knows
 * four names, and any other string, "none" included, decodes to null.
 */
package app.styling.serial

import com.fentavio.peltedor.config.styling.PeltedorShape
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder

class ShapeSerializer : KSerializer<PeltedorShape?> {
    override val descriptor: SerialDescriptor = PeltedorShape.descriptor

    /**
     * A round trip keeps the shape only if its serialName is one of the four names matched in
     * deserialize.
     */
    override fun serialize(encoder: Encoder, value: PeltedorShape?) =
        encoder.encodeString(value?.serialName ?: "none")

    override fun deserialize(decoder: Decoder): PeltedorShape? {
        return when (decoder.decodeString()) {
            "sharp" -> PeltedorShape.SHARP
            "soft" -> PeltedorShape.SOFT
            "round" -> PeltedorShape.ROUND
            "retro" -> PeltedorShape.RETRO
            else -> null
        }
    }

}
