/*
 * Converts a Position to and from a plain string using the nine snake_case names listed in
 * deserialize, so an alignment is stored as text rather than as a structured object.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.Position
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AlignmentSerializer : KSerializer<Position?> {
    override val descriptor: SerialDescriptor
        get() = Position.descriptor

    override fun deserialize(decoder: Decoder): Position? {
        // Any string outside the nine listed names, including an empty one, decodes to null
        // instead of throwing.
        return when (decoder.decodeString()) {
            "top_left" -> Position.TopLeft
            "top_center" -> Position.TopCenter
            "top_right" -> Position.TopRight
            "left" -> Position.Left
            "center" -> Position.Center
            "right" -> Position.Right
            "bottom_left" -> Position.BottomLeft
            "bottom_center" -> Position.BottomCenter
            "bottom_right" -> Position.BottomRight
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Position?) {
        // A null value writes nothing. A non-null value writes its serialName, which reads back
        // only if it equals one of the nine strings above.
        if (value != null) {
            encoder.encodeString(value.serialName)
        }
    }
}
