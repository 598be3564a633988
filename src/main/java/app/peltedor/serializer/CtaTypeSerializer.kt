/*
 * Maps CtaType to and from a bare string while reusing CtaType's own descriptor, so the format
 * sees the same shape as the type's default serializer.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.CtaType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CtaTypeSerializer : KSerializer<CtaType> {
    override val descriptor: SerialDescriptor
        get() = CtaType.descriptor

    override fun deserialize(decoder: Decoder): CtaType {
        // Only the exact string "cta" decodes to CTA; every other string, including unknown ones,
        // becomes Sheet rather than failing.
        return if (decoder.decodeString() == "cta") CtaType.CTA else CtaType.Sheet
    }

    override fun serialize(encoder: Encoder, value: CtaType) {
        encoder.encodeString(value.value)
    }
}
