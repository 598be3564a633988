/*
 * Stores TextUnit as its string value and maps that string back on reading, with TextUnit's own
 * descriptor describing the form.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.data.TextUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class TextUnitSerializer : KSerializer<TextUnit> {

    override fun serialize(encoder: Encoder, value: TextUnit) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): TextUnit {
        // Three names map to their units, and any other string, whether unknown or empty, reads as
        // Box, which makes Box the fallback.
        return when (decoder.decodeString()) {
            "word" -> TextUnit.Word
            "line" -> TextUnit.Line
            "letter" -> TextUnit.Letter
            else -> TextUnit.Box
        }
    }

    override val descriptor: SerialDescriptor
        get() = TextUnit.descriptor
}
