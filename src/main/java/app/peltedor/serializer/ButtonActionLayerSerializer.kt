/*
 * Converts PeltedorButtonActionLayer to and from an 11-element structure, using
 * kotlinx.serialization internals that the suppressions and opt-in make reachable. The descriptor
 * fixes each element's index and serial name. Serialize, deserialize and childSerializers all
 * address elements by those same indexes, so the four lists must stay in step. Writing skips
 * optional elements that equal their defaults, and reading records the elements that arrived in a
 * bit mask that goes to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import app.peltedor.colors.ColorPalette
import com.fentavio.peltedor.data.Color2
import com.fentavio.peltedor.data.PeltedorButtonActionLayer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * GeneratedSerializer lets the plugin-style descriptor ask childSerializers for element
 * serializers, and the descriptor receives this single object as this.
 */
internal object ButtonActionLayerSerializer : GeneratedSerializer<PeltedorButtonActionLayer> {
    /**
     * Serial names are snake_case and differ from the property names. The boolean marks an element
     * as optional, so only text, at index 0, is flagged as required. A new element needs a higher
     * count than 11 and the next index in every other list.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorButtonActionLayer", this, 11).apply {
            addElement("text", false)
            addElement("text_alignment", true)
            addElement("text_color", true)
            addElement("text_size", true)
            addElement("bg_color", true)
            addElement("border_color", true)
            addElement("border_thickness", true)
            addElement("border_radius", true)
            addElement("outlink", true)
            addElement("is_bold", true)
            addElement("is_italic", true)
        }

    override fun serialize(encoder: Encoder, value: PeltedorButtonActionLayer) {
        encoder.beginStructure(descriptor).run {
            // Text has no default check and is always written first.
            encodeStringElement(descriptor, 0, value.text)

            // Optional fields are written only when they differ from their defaults
            if (shouldEncodeElementDefault(descriptor, 1) || value.textAlignment != 1) {
                encodeIntElement(descriptor, 1, value.textAlignment)
            }

            if (shouldEncodeElementDefault(descriptor, 2) || value.textColor != Color2(-1)) {
                encodeSerializableElement(descriptor, 2, Color2, value.textColor)
            }

            if (shouldEncodeElementDefault(descriptor, 3) || value.textSize != 0) {
                encodeIntElement(descriptor, 3, value.textSize)
            }

            // The comparison uses Color2's equals against the palette entry, which is converted
            // again on each call.
            if (shouldEncodeElementDefault(descriptor, 4) || value.bgColor != ColorPalette.COLOR_189FFF.toColor()) {
                encodeSerializableElement(descriptor, 4, Color2, value.bgColor)
            }

            if (shouldEncodeElementDefault(descriptor, 5) || value.borderColor != Color2(0)) {
                encodeSerializableElement(descriptor, 5, Color2, value.borderColor)
            }

            if (shouldEncodeElementDefault(descriptor, 6) || value.borderThickness != 0) {
                encodeIntElement(descriptor, 6, value.borderThickness)
            }

            if (shouldEncodeElementDefault(descriptor, 7) || value.borderRadius != 0) {
                encodeIntElement(descriptor, 7, value.borderRadius)
            }

            // Null is the default here and is skipped, and any non-null link goes through the
            // nullable-aware call.
            if (shouldEncodeElementDefault(descriptor, 8) || value.outlink != null) {
                encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.outlink)
            }

            // Booleans default to false, so only true is written unless defaults are forced.
            if (shouldEncodeElementDefault(descriptor, 9) || value.isBold) {
                encodeBooleanElement(descriptor, 9, value.isBold)
            }

            if (shouldEncodeElementDefault(descriptor, 10) || value.isItalic) {
                encodeBooleanElement(descriptor, 10, value.isItalic)
            }

            // endStructure must follow the last element so the format can close the object it
            // began.
            endStructure(descriptor)
        }
    }

    /**
     * Reads elements in whatever order the format reports them and builds the layer once the
     * format signals the end.
     */
    override fun deserialize(decoder: Decoder): PeltedorButtonActionLayer {
        // Each bit marks a field that was present in the input
        var bitMask = 0
        return decoder.beginStructure(descriptor).run {
            // An element that is missing from the input keeps its placeholder: textAlignment stays
            // 0, text stays null, and its bit stays clear.
            var text: String? = null
            var textAlignment = 0
            var textColor: Color2? = null
            var textSize = 0
            var bgColor: Color2? = null
            var borderColor: Color2? = null
            var borderThickness = 0
            var borderRadius = 0
            var outlink: String? = null
            var isBold = false
            var isItalic = false

            // decodeElementIndex returns -1 when the structure ends. A repeated element overwrites
            // the earlier value, and any index outside 0 to 10 throws UnknownFieldException.
            loop@ while (true) {
                @Suppress("IMPLICIT_CAST_TO_ANY")
                when (val i = decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        // Element i sets bit 1 shl i, so input holding only text and bg_color
                        // gives 1 or 16 = 17.
                        bitMask = bitMask or 1
                        text = decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        bitMask = bitMask or 2
                        textAlignment = decodeIntElement(descriptor, 1)
                    }
                    2 -> {
                        bitMask = bitMask or 4
                        // The earlier value is passed for formats that merge a repeated element,
                        // and it is null the first time this element is read.
                        textColor = decodeSerializableElement(descriptor, 2, Color2, textColor)
                    }
                    3 -> {
                        bitMask = bitMask or 8
                        textSize = decodeIntElement(descriptor, 3)
                    }
                    4 -> {
                        bitMask = bitMask or 16
                        bgColor = decodeSerializableElement(descriptor, 4, Color2, bgColor)
                    }
                    5 -> {
                        bitMask = bitMask or 32
                        borderColor = decodeSerializableElement(descriptor, 5, Color2, borderColor)
                    }
                    6 -> {
                        bitMask = bitMask or 64
                        borderThickness = decodeIntElement(descriptor, 6)
                    }
                    7 -> {
                        bitMask = bitMask or 128
                        borderRadius = decodeIntElement(descriptor, 7)
                    }
                    8 -> {
                        bitMask = bitMask or 256
                        outlink = decodeNullableSerializableElement(descriptor, 8, String.serializer(), outlink)
                    }
                    9 -> {
                        bitMask = bitMask or 512
                        isBold = decodeBooleanElement(descriptor, 9)
                    }
                    10 -> {
                        bitMask = bitMask or 1024
                        isItalic = decodeBooleanElement(descriptor, 10)
                    }
                    else -> throw UnknownFieldException(i)
                }
            }

            // The decoder must finish this object before the result is built.
            endStructure(descriptor)

            // bitMask is passed with every value, including placeholders for absent elements, so
            // the constructor receives which fields came from the input.
            return@run PeltedorButtonActionLayer(
                bitMask = bitMask,
                text = text,
                textAlignment = textAlignment,
                textColor = textColor,
                textSize = textSize,
                bgColor = bgColor,
                borderColor = borderColor,
                borderThickness = borderThickness,
                borderRadius = borderRadius,
                outlink = outlink,
                isBold = isBold,
                isItalic = isItalic,
            )
        }
    }

    /**
     * The layer has no type parameters, so there are none to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Entries follow descriptor index order, and the descriptor takes each element's description
     * from this list. Index 8 is nullable so that outlink can be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Int.serializer(),
            Color2,
            Int.serializer(),
            Color2,
            Color2,
            Int.serializer(),
            Int.serializer(),
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
        )
    }
}
