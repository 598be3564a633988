/*
 * Converts PeltedorSwipeActionLayer to and from any kotlinx.serialization format by element index.
 * The descriptor names seven elements and marks all but button_text as optional, and
 * childSerializers supplies one serializer per index. Deserialize reads elements in whatever order
 * the input gives, records each in a bit mask and builds the object through the constructor that
 * takes that mask. Serialize always writes button_text but skips each other element that still
 * holds its default, unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.Color2
import com.fentavio.peltedor.data.PeltedorSwipeActionLayer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written kotlinx serializer for PeltedorSwipeActionLayer; element indices 0..6 must match the
 * descriptor, childSerializers and the constructor argument order.
 */
internal object PeltedorSwipeActionLayerSerializer :
    GeneratedSerializer<PeltedorSwipeActionLayer> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            PeltedorSwipeActionLayer::class.java.name,
            PeltedorSwipeActionLayerSerializer,
            7
        ).apply {
            // The second argument is the optional flag, so button_text is the only element
            // declared as required.
            addElement("button_text", false)
            addElement("text_color", true)
            addElement("icon_color", true)
            addElement("border_color", true)
            addElement("outlink", true)
            addElement("is_bold", true)
            addElement("is_italic", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries are positional: index 1 and 2 are non-null Color2, index 3 is nullable Color2
        // and index 4 is a nullable String, matching the decode and encode calls below.
        return arrayOf(
            String.serializer(),
            Color2,
            Color2,
            Color2.nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer()
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun deserialize(decoder: Decoder): PeltedorSwipeActionLayer {
        var buttonText: String? = null
        var textColor: Color2? = null
        var iconColor: Color2? = null
        var borderColor: Color2? = null
        var outlink: String? = null
        var isBold = false
        var isItalic = false
        // Bit mask of the elements read, handed to the constructor so it can apply defaults
        var seen = 0

        val sd = descriptor
        val inp = decoder.beginStructure(sd)
        loop@ while (true) {
            // Indices arrive in input order, not declaration order. Any index outside 0..6 throws,
            // and the loop ends only on DECODE_DONE.
            when (val i = inp.decodeElementIndex(sd)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    buttonText = inp.decodeStringElement(sd, 0)
                    // Each element sets bit 1 shl index; reading only button_text and is_bold
                    // gives 0x1 or 0x20 = 0x21.
                    seen = seen or 0x1
                }
                1 -> {
                    // Passing the current value as the previous value lets the format merge it
                    // with a repeated text_color key.
                    textColor = inp.decodeSerializableElement(sd, 1, Color2, textColor)
                    seen = seen or 0x2
                }
                2 -> {
                    iconColor = inp.decodeSerializableElement(sd, 2, Color2, iconColor)
                    seen = seen or 0x4
                }
                3 -> {
                    borderColor = inp.decodeNullableSerializableElement(sd, 3, Color2, borderColor)
                    seen = seen or 0x8
                }
                4 -> {
                    outlink = inp.decodeNullableSerializableElement(
                        sd, 4, String.serializer(), outlink)
                    seen = seen or 0x10
                }
                5 -> {
                    // An absent is_bold keeps the local false and leaves bit 0x20 clear.
                    isBold = inp.decodeBooleanElement(sd, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    isItalic = inp.decodeBooleanElement(sd, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // Must follow the loop so the decoder can finish the structure it opened in
        // beginStructure.
        inp.endStructure(sd)
        return PeltedorSwipeActionLayer(
            seen,
            buttonText,
            textColor,
            iconColor,
            borderColor,
            outlink,
            isBold,
            isItalic
        )
    }

    override fun serialize(encoder: Encoder, value: PeltedorSwipeActionLayer) {
        val sd = descriptor
        val output = encoder.beginStructure(sd)
        output.encodeStringElement(sd, 0, value.buttonText)
        // A textColor equal to Color2(-1) is left out unless the format encodes defaults. Any
        // other color is always written.
        if (output.shouldEncodeElementDefault(sd, 1) || value.textColor != Color2(-1)) {
            output.encodeSerializableElement(sd, 1, Color2, value.textColor)
        }
        if (output.shouldEncodeElementDefault(sd, 2) || value.iconColor != Color2(-1)) {
            output.encodeSerializableElement(sd, 2, Color2, value.iconColor)
        }
        // A null border color is omitted by default, so a reader sees the element as missing, not
        // as an explicit null.
        if (output.shouldEncodeElementDefault(sd, 3) || value.borderColor != null) {
            output.encodeNullableSerializableElement(sd, 3, Color2, value.borderColor)
        }
        if (output.shouldEncodeElementDefault(sd, 4) || value.outlink != null) {
            output.encodeNullableSerializableElement(
                sd, 4, String.serializer(), value.outlink)
        }
        // False is the skipped default here, so a layer with both flags false writes neither
        // boolean element.
        if (output.shouldEncodeElementDefault(sd, 5) || value.isBold) {
            output.encodeBooleanElement(sd, 5, value.isBold)
        }
        if (output.shouldEncodeElementDefault(sd, 6) || value.isItalic) {
            output.encodeBooleanElement(sd, 6, value.isItalic)
        }
        // Closes the structure opened at the start; every element write must come before this
        // call.
        output.endStructure(sd)
    }
}
