/*
 * Encodes PeltedorTextStyle by position, using a hand-built enum descriptor with the element names
 * "u", "s" and "u+s". Decoding reads that position back and returns the constant at it. The
 * file-level suppressions give access to the internal EnumDescriptor and GeneratedSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.styling.serial

import com.fentavio.peltedor.config.styling.PeltedorTextStyle
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object TextStyleSerializer : GeneratedSerializer<PeltedorTextStyle> {
    /**
     * The element count 3 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = EnumDescriptor(
        "com.fentavio.peltedor.config.styling.PeltedorTextStyle",
        3
    ).apply {
        // Elements are indexed by position: serialize writes value.ordinal and deserialize indexes
        // PeltedorTextStyle.values(), so this order must follow PeltedorTextStyle's declaration
        // order.
        addElement("u", false)
        addElement("s", false)
        addElement("u+s", false)
    }

    /**
     * There are no child serializers, because the value is a single enum position with no nested
     * elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: PeltedorTextStyle) {
        encoder.encodeEnum(
            descriptor, value.ordinal
        )
    }

    override fun deserialize(decoder: Decoder): PeltedorTextStyle {
        // values() is indexed by the decoded position, so a position past the last constant throws
        // ArrayIndexOutOfBoundsException.
        return PeltedorTextStyle.values()[decoder.decodeEnum(descriptor)]
    }
}
