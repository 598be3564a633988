// UnknownFieldException and EMPTY_SERIALIZER_ARRAY are only published for generated serializers
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.peltedor.serializer

import com.fentavio.peltedor.data.Color
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.PeltedorPollLayer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import app.peltedor.colors.PaletteColor

/**
 * Hand-written serializer for PeltedorPollLayer, shaped like plugin output. The descriptor lists
 * 27 elements by index, and childSerializers, deserialize and serialize all address elements by
 * those same indices. An element that is added or moved must therefore change in all four places,
 * in the same order. On encode, an optional element is left out when it equals the starting value
 * of its local in deserialize. Each omission check in serialize must keep matching that starting
 * value, or a round trip changes the data.
 */
@OptIn(InternalSerializationApi::class)
internal object PeltedorPollLayerSerializer : GeneratedSerializer<PeltedorPollLayer> {
    /**
     * The serial name is the model's fully qualified class name, so this descriptor stands in for
     * the one the plugin would generate for PeltedorPollLayer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.fentavio.peltedor.data.PeltedorPollLayer") {
        // required properties
        element<Int>("l_o_vote_count", isOptional = false)
        // Indices 0 to 5 have no isOptional flag set. Each is written unconditionally by serialize
        // and read by its own when branch in deserialize.
        element<Int>("r_o_vote_count", isOptional = false)
        element<String>("l_o_text", isOptional = false)
        element<String>("r_o_text", isOptional = false)
        element<String>("p_text", isOptional = false)
        element<Float>("o_h", isOptional = false)

        // optional properties
        element<String?>("theme", isOptional = true)
        // scale, has_title and the boolean flags further down are non-null. Their defaults (2,
        // true or false) live only in the starting values of the deserialize locals. isOptional
        // lets input omit them.
        element<Int>("scale", isOptional = true)
        element<Boolean>("has_title", isOptional = true)
        // The colors from primary_color through o_button_color are nullable. Null is both their
        // default and a value that can be encoded explicitly.
        element<Color?>("primary_color", isOptional = true)
        element<Color?>("secondary_color", isOptional = true)
        element<Color?>("p_border_color", isOptional = true)
        element<Color?>("p_middle_color", isOptional = true)
        element<Color?>("p_text_color", isOptional = true)
        element<Color?>("p_text_shadow_color", isOptional = true)
        element<Color?>("l_o_text_color", isOptional = true)
        element<Color?>("r_o_text_color", isOptional = true)
        element<Color?>("o_percentage_color", isOptional = true)
        element<Color?>("o_button_color", isOptional = true)
        element<Boolean>("is_bold", isOptional = true)
        element<Boolean>("is_italic", isOptional = true)
        element<Boolean>("p_option_is_bold", isOptional = true)
        element<Boolean>("p_option_is_italic", isOptional = true)
        element<Boolean>("is_result", isOptional = true)
        // r_p_v is read into percentVisible, which starts at true.
        element<Boolean>("r_p_v", isOptional = true)
        // These two elements feed titleColor and optionsTextColor. They are non-null here because
        // their default depends on theme and is computed after decoding, not stored as a fixed
        // value.
        element<Color>("defaultPrimaryColor", isOptional = true)
        element<Color>("defaultSecondaryColor", isOptional = true)
    }

    /**
     * Returns one serializer per descriptor element, in index order. The nullable wrappers sit
     * exactly at the String? and Color? elements (6 and 9 to 18), and indices 25 and 26 use the
     * plain Color serializer to match their non-null element type.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Float.serializer(),
            String.serializer().nullable,
            Int.serializer(),
            Boolean.serializer(),
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Color.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Color.serializer(),
            Color.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): PeltedorPollLayer {
        // Reads elements in whatever order the decoder reports them, keeping each in a local that
        // holds its default. The layer is built only once DECODE_DONE arrives.
        return decoder.decodeStructure(descriptor) {
            // The required locals start at zero or an empty string so they are initialized before
            // the loop. Their when branches overwrite them.
            var leftOptionVoteCount : Int = 0
            var rightOptionVoteCount : Int = 0
            var leftOptionText : String = ""
            var rightOptionText : String = ""
            var pollText : String = ""
            var optionsButtonHeight : Float = 0f

            var theme : String? = null
            // These starting values are the defaults serialize checks against. For example, scale
            // 2 is omitted on encode, and input without scale decodes back to 2 here.
            var scale : Int = 2
            var hasTitle : Boolean = true
            var primaryColor : Color? = null
            var secondaryColor : Color? = null
            var pollBorderColor : Color? = null
            var pollMiddleColor : Color? = null
            var pollTextColor : Color? = null
            var pollTextShadowColor : Color? = null
            var leftOptionTextColor : Color? = null
            var rightOptionTextColor : Color? = null
            var optionPercentageColor : Color? = null
            var optionsButtonColor : Color? = null
            var isBold : Boolean = true
            var isItalic : Boolean = false
            var optionIsBold : Boolean = true
            var optionIsItalic : Boolean = false
            var isResult : Boolean = false
            var percentVisible : Boolean = true
            // Null here marks that the element was not read. The constructor call below replaces
            // it with a color chosen from theme.
            var defaultPrimaryColor : Color? = null
            var defaultSecondaryColor : Color? = null

            loop@ while (true) {
                // Each index equals the element's descriptor position and its childSerializers
                // entry. Any index the branches do not list raises UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop // Input is over
                    0 -> leftOptionVoteCount = decodeIntElement(descriptor, 0)
                    1 -> rightOptionVoteCount = decodeIntElement(descriptor, 1)
                    2 -> leftOptionText = decodeStringElement(descriptor, 2)
                    3 -> rightOptionText = decodeStringElement(descriptor, 3)
                    4 -> pollText = decodeStringElement(descriptor, 4)
                    5 -> optionsButtonHeight = decodeFloatElement(descriptor, 5)

                    // The current local is passed as the previous value argument. An explicit null
                    // in the input sets theme to null.
                    6 -> theme = decodeNullableSerializableElement(descriptor, 6, String.serializer(), theme)
                    7 -> scale = decodeIntElement(descriptor, 7)
                    8 -> hasTitle = decodeBooleanElement(descriptor, 8)
                    9 -> primaryColor = decodeNullableSerializableElement(descriptor, 9, Color.serializer(), primaryColor)
                    10 -> secondaryColor = decodeNullableSerializableElement(descriptor, 10, Color.serializer(), secondaryColor)
                    11 -> pollBorderColor = decodeNullableSerializableElement(descriptor, 11, Color.serializer(), pollBorderColor)
                    12 -> pollMiddleColor = decodeNullableSerializableElement(descriptor, 12, Color.serializer(), pollMiddleColor)
                    13 -> pollTextColor = decodeNullableSerializableElement(descriptor, 13, Color.serializer(), pollTextColor)
                    14 -> pollTextShadowColor = decodeNullableSerializableElement(descriptor, 14, Color.serializer(), pollTextShadowColor)
                    15 -> leftOptionTextColor = decodeNullableSerializableElement(descriptor, 15, Color.serializer(), leftOptionTextColor)
                    16 -> rightOptionTextColor = decodeNullableSerializableElement(descriptor, 16, Color.serializer(), rightOptionTextColor)
                    17 -> optionPercentageColor = decodeNullableSerializableElement(descriptor, 17, Color.serializer(), optionPercentageColor)
                    18 -> optionsButtonColor = decodeNullableSerializableElement(descriptor, 18, Color.serializer(), optionsButtonColor)
                    19 -> isBold = decodeBooleanElement(descriptor, 19)
                    20 -> isItalic = decodeBooleanElement(descriptor, 20)
                    21 -> optionIsBold = decodeBooleanElement(descriptor, 21)
                    22 -> optionIsItalic = decodeBooleanElement(descriptor, 22)
                    23 -> isResult = decodeBooleanElement(descriptor, 23)
                    24 -> percentVisible = decodeBooleanElement(descriptor, 24)
                    // Uses the non-null Color serializer, matching the non-nullable Color type
                    // given to this element in the descriptor.
                    25 -> defaultPrimaryColor = decodeSerializableElement(descriptor, 25, Color.serializer(), defaultPrimaryColor)
                    26 -> defaultSecondaryColor = decodeSerializableElement(descriptor, 26, Color.serializer(), defaultSecondaryColor)
                    else -> throw UnknownFieldException(index)
                }
            }

            // The fallback colors are computed only after the loop, so theme may come before or
            // after defaultPrimaryColor in the input and still choose the right default. For
            // example, input with theme "Dark" and no defaultPrimaryColor gets titleColor
            // Color(-16777216). The same input with no theme gets Color(-1).
            PeltedorPollLayer(
                leftOptionVoteCount = leftOptionVoteCount,
                rightOptionVoteCount = rightOptionVoteCount,
                leftOptionText = leftOptionText,
                rightOptionText = rightOptionText,
                pollText = pollText,
                optionsButtonHeight = optionsButtonHeight,
                theme = theme,
                scale = scale,
                hasTitle = hasTitle,
                primaryColor = primaryColor,
                secondaryColor = secondaryColor,
                pollBorderColor = pollBorderColor,
                pollMiddleColor = pollMiddleColor,
                pollTextColor = pollTextColor,
                pollTextShadowColor = pollTextShadowColor,
                leftOptionTextColor = leftOptionTextColor,
                rightOptionTextColor = rightOptionTextColor,
                optionPercentageColor = optionPercentageColor,
                optionsButtonColor = optionsButtonColor,
                isBold = isBold,
                isItalic = isItalic,
                optionIsBold = optionIsBold,
                optionIsItalic = optionIsItalic,
                isResult = isResult,
                percentVisible = percentVisible,
                // colors that were not in the input fall back to the theme's defaults (the same
                // expressions that serialize compares against)
                titleColor = defaultPrimaryColor ?: (if ((theme == "Dark")) Color(-16777216) else Color(-1)),
                optionsTextColor = defaultSecondaryColor ?: (if ((theme == "Dark")) PaletteColor.COLOR_CCFFFFFF else PaletteColor.COLOR_CC000000).toColor(),
            )
        }
    }

    /**
     * Writes the six required elements first and unconditionally. Each optional element is written
     * only when the format asks for defaults through shouldEncodeElementDefault, or when the value
     * differs from the starting value deserialize uses.
     */
    override fun serialize(encoder: Encoder, value: PeltedorPollLayer) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.leftOptionVoteCount)
            encodeIntElement(descriptor, 1, value.rightOptionVoteCount)
            encodeStringElement(descriptor, 2, value.leftOptionText)
            encodeStringElement(descriptor, 3, value.rightOptionText)
            encodeStringElement(descriptor, 4, value.pollText)
            encodeFloatElement(descriptor, 5, value.optionsButtonHeight)

            // For nullable elements the default is null, so any non-null value is written. For
            // example, theme "Dark" is written, while a null theme is left out unless defaults are
            // requested.
            if (shouldEncodeElementDefault(descriptor, 6) || value.theme != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.theme)
            if (shouldEncodeElementDefault(descriptor, 7) || value.scale != 2) encodeIntElement(descriptor, 7, value.scale)
            // Boolean tests follow each default's polarity. !value.hasTitle writes only false,
            // because true is the default. isItalic, at index 20, is tested without negation, so
            // only true is written.
            if (shouldEncodeElementDefault(descriptor, 8) || !value.hasTitle) encodeBooleanElement(descriptor, 8, value.hasTitle)
            if (shouldEncodeElementDefault(descriptor, 9) || value.primaryColor != null) encodeNullableSerializableElement(descriptor, 9, Color.serializer(), value.primaryColor)
            if (shouldEncodeElementDefault(descriptor, 10) || value.secondaryColor != null) encodeNullableSerializableElement(descriptor, 10, Color.serializer(), value.secondaryColor)
            if (shouldEncodeElementDefault(descriptor, 11) || value.pollBorderColor != null) encodeNullableSerializableElement(descriptor, 11, Color.serializer(), value.pollBorderColor)
            if (shouldEncodeElementDefault(descriptor, 12) || value.pollMiddleColor != null) encodeNullableSerializableElement(descriptor, 12, Color.serializer(), value.pollMiddleColor)
            if (shouldEncodeElementDefault(descriptor, 13) || value.pollTextColor != null) encodeNullableSerializableElement(descriptor, 13, Color.serializer(), value.pollTextColor)
            if (shouldEncodeElementDefault(descriptor, 14) || value.pollTextShadowColor != null) encodeNullableSerializableElement(descriptor, 14, Color.serializer(), value.pollTextShadowColor)
            if (shouldEncodeElementDefault(descriptor, 15) || value.leftOptionTextColor != null) encodeNullableSerializableElement(descriptor, 15, Color.serializer(), value.leftOptionTextColor)
            if (shouldEncodeElementDefault(descriptor, 16) || value.rightOptionTextColor != null) encodeNullableSerializableElement(descriptor, 16, Color.serializer(), value.rightOptionTextColor)
            if (shouldEncodeElementDefault(descriptor, 17) || value.optionPercentageColor != null) encodeNullableSerializableElement(descriptor, 17, Color.serializer(), value.optionPercentageColor)
            if (shouldEncodeElementDefault(descriptor, 18) || value.optionsButtonColor != null) encodeNullableSerializableElement(descriptor, 18, Color.serializer(), value.optionsButtonColor)
            if (shouldEncodeElementDefault(descriptor, 19) || !value.isBold) encodeBooleanElement(descriptor, 19, value.isBold)
            if (shouldEncodeElementDefault(descriptor, 20) || value.isItalic) encodeBooleanElement(descriptor, 20, value.isItalic)
            if (shouldEncodeElementDefault(descriptor, 21) || !value.optionIsBold) encodeBooleanElement(descriptor, 21, value.optionIsBold)
            if (shouldEncodeElementDefault(descriptor, 22) || value.optionIsItalic) encodeBooleanElement(descriptor, 22, value.optionIsItalic)
            if (shouldEncodeElementDefault(descriptor, 23) || value.isResult) encodeBooleanElement(descriptor, 23, value.isResult)
            if (shouldEncodeElementDefault(descriptor, 24) || !value.percentVisible) encodeBooleanElement(descriptor, 24, value.percentVisible)
            // The default compared here depends on value.theme and uses the same expression as the
            // titleColor fallback in deserialize. A titleColor equal to its theme's default is
            // omitted and rebuilt from theme on decode, so changing one expression without the
            // other changes decoded colors.
            if (shouldEncodeElementDefault(descriptor, 25) || value.titleColor != (if ((value.theme == "Dark")) Color(-16777216) else Color(-1))) encodeSerializableElement(descriptor, 25, Color.serializer(), value.titleColor)
            // Same rule for optionsTextColor. theme is compared with ==, so only exactly "Dark"
            // picks PaletteColor.COLOR_CCFFFFFF. A null theme, or "dark" in lower case, compares
            // against PaletteColor.COLOR_CC000000 after toColor.
            if (shouldEncodeElementDefault(descriptor, 26) || value.optionsTextColor != (if ((value.theme == "Dark")) PaletteColor.COLOR_CCFFFFFF else PaletteColor.COLOR_CC000000).toColor()) encodeSerializableElement(descriptor, 26, Color.serializer(), value.optionsTextColor)

        }
    }

    /**
     * PeltedorPollLayer has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
