/*
 * Maps HorizontalAlignment to and from a plain string, decoding any unrecognised string as null
 * instead of throwing.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.HorizontalAlignment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * HorizontalAlignment KSerializer
 */
class AlignmentSerializer2 : KSerializer<HorizontalAlignment?> {
    override fun deserialize(decoder: Decoder): HorizontalAlignment? {
        // Matching is exact and case-sensitive: "start" decodes to Start, while "Start" or "left"
        // reach the else branch and yield null.
        return when (decoder.decodeString()) {
            "start" -> HorizontalAlignment.Start
            "center" -> HorizontalAlignment.Center
            "end" -> HorizontalAlignment.End
            else -> null
        }
    }

    /**
     * The descriptor is taken from HorizontalAlignment rather than built here.
     */
    override val descriptor: SerialDescriptor
        get() = HorizontalAlignment.descriptor

    /**
     * Null writes nothing; a non-null value writes its serialName, which should match one of the
     * decoded names.
     */
    override fun serialize(encoder: Encoder, value: HorizontalAlignment?) {
        if (value != null) {
            encoder.encodeString(value.serialName)
        }
    }
}
