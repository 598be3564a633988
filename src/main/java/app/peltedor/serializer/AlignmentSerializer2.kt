package app.peltedor.serializer

import com.fentavio.peltedor.data.w_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * w_2 KSerializer
 */
class AlignmentSerializer2 : KSerializer<w_2?> {
    /**
     * Unrecognised strings, including case variants like "Start", decode to null rather than
     * throwing.
     */
    override fun deserialize(decoder: Decoder): w_2? {
        return when (decoder.decodeString()) {
            "start" -> w_2.Start
            "center" -> w_2.Center
            "end" -> w_2.End
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = w_2.c

    /**
     * Null writes nothing; a non-null value writes its a string, which should match one of the
     * decoded names.
     */
    override fun serialize(encoder: Encoder, value: w_2?) {
        if (value != null) {
            encoder.encodeString(value.a)
        }
    }
}
