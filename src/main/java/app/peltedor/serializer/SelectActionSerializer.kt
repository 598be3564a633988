package app.peltedor.serializer

import com.fentavio.peltedor.data.SelectAction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SelectActionSerializer : KSerializer<SelectAction> {
    override val descriptor: SerialDescriptor
        get() = SelectAction.descriptor

    override fun deserialize(decoder: Decoder): SelectAction {
        // The string is consumed but not checked; every value maps to SELECT.
        decoder.decodeString()
        return SelectAction.SELECT
    }

    override fun serialize(encoder: Encoder, value: SelectAction) {
        // Writes the enum's serialName rather than its name.
        encoder.encodeString(value.serialName)
    }
}
