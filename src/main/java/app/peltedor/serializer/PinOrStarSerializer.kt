/*
 * Maps PinIcon to a string and back. Decoding accepts only "pin" and "star" and turns any other
 * string into null. Encoding writes the icon's serialName and writes nothing at all for a null
 * value.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.PinIcon
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class PinOrStarSerializer : KSerializer<PinIcon?> {
    override val descriptor: SerialDescriptor
        get() = PinIcon.descriptor

    override fun deserialize(decoder: Decoder): PinIcon? {
        val value = decoder.decodeString()
        return when (value) {
            "pin" -> PinIcon.Pin
            "star" -> PinIcon.Star
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: PinIcon?) {
        if (value != null) {
            encoder.encodeString(value.serialName)
        }
    }
}
