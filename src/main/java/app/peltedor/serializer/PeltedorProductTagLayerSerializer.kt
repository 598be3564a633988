/*
 * Converts PeltedorProductTagLayer to and from any kotlinx.serialization format as a 25-element
 * structure, binding serial names such as "outlink" and "t_color" to properties by index. The
 * descriptor, childSerializers, the branches of deserialize and the index arguments in serialize
 * all share one element order, so changing one without the others sends fields to the wrong slot.
 * deserialize takes elements in whatever order the decoder yields them, stores them in locals and
 * records each index seen in a bitmask that goes to the constructor. serialize writes title and
 * theme every time, and writes every other element only when it differs from its default or the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.Color
import com.fentavio.peltedor.data.ColorSerializer
import com.fentavio.peltedor.data.TooltipPlacement
import com.fentavio.peltedor.data.TooltipPlacementSerializer
import com.fentavio.peltedor.data.PeltedorProductTagLayer
import kotlinx.serialization.InternalSerializationApi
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
 * As a GeneratedSerializer it exposes childSerializers alongside the usual descriptor, deserialize
 * and serialize, and all four depend on the same 25-element order.
 */
internal object PeltedorProductTagLayerSerializer : GeneratedSerializer<PeltedorProductTagLayer> {
    /**
     * The count 25 must equal the number of addElement calls below. The second argument marks an
     * element optional, so only title and theme (false) are required in the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorProductTagLayer", this, 25).apply {
    addElement("title", false)
    addElement("theme", false)
    addElement("outlink", true)
    addElement("tooltip_placement", true)
    addElement("primary_color", true)
    addElement("secondary_color", true)
    addElement("bg_color", true)
    addElement("border_color", true)
    addElement("t_color", true)
    addElement("p_color", true)
    addElement("price", true)
    addElement("is_bold", true)
    addElement("is_italic", true)
    addElement("price_is_bold", true)
    addElement("price_is_italic", true)
    addElement("old_price_is_bold", true)
    addElement("old_price_is_italic", true)
    addElement("price_bg_color", true)
    addElement("old_price", true)
    addElement("old_price_color", true)
    addElement("chevron_color", true)
    addElement("icon_type", true)
    addElement("icon_color", true)
    addElement("icon_bg_color", true)
    addElement("icon_border_color", true)
  }

    /**
     * Entry k is the serializer for element k and must match the serializer used at index k in
     * deserialize and serialize. tooltip_placement, price and the six boolean flags are optional
     * but not nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        TooltipPlacementSerializer,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        String.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        ColorSerializer.nullable,
        String.serializer().nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        String.serializer().nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable
  )

    override fun deserialize(decoder: Decoder): PeltedorProductTagLayer {
    // Opens the structure, which endStructure closes after the loop. The two calls must stay
    // paired around all element reads.
    val input = decoder.beginStructure(descriptor)
    // Every local starts as null or false and keeps that value for any element the input leaves
    // out. No property defaults are applied in this method.
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: TooltipPlacement? = null
    var local4: Color? = null
    var local5: Color? = null
    var local6: Color? = null
    var local7: Color? = null
    var local8: Color? = null
    var local9: Color? = null
    var local10: String? = null
    // local11 starts false even though serialize treats true as the default for isBold. The
    // presence bit, not this value, shows whether is_bold was actually read.
    var local11: Boolean = false
    var local12: Boolean = false
    var local13: Boolean = false
    var local14: Boolean = false
    var local15: Boolean = false
    var local16: Boolean = false
    var local17: Color? = null
    var local18: String? = null
    var local19: Color? = null
    var local20: Color? = null
    var local21: String? = null
    var local22: Color? = null
    var local23: Color? = null
    var local24: Color? = null
    var input_index: Int
    // Each bit of setter marks an element that was read from the input.
    var setter: Int = 0
    // Runs until decodeElementIndex returns -1 (CompositeDecoder.DECODE_DONE). If an index
    // repeats, the later value replaces the earlier one and its bit stays set.
    loop@while(true) {
      var element: Int = input.decodeElementIndex(descriptor)
      // An index outside 0..24 throws UnknownFieldException instead of being skipped.
      when (element) {
        -1 -> break@loop
        0 -> {
          local0 = input.decodeStringElement(descriptor, 0)
          // Element k sets bit 1 shl k. For example, input holding only title, theme and price
          // gives 1 or 2 or 1024 = 1027.
          setter = setter or 1
        }
        1 -> {
          local1 = input.decodeStringElement(descriptor, 1)
          setter = setter or 2
        }
        2 -> {
          // The current local is passed as the previous value, which a decoder may use when the
          // same element appears twice.
          local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
          setter = setter or 4
        }
        3 -> {
          // Placement is decoded with a non-nullable serializer, so an explicit null for
          // tooltip_placement fails instead of clearing it.
          local3 = input.decodeSerializableElement(descriptor, 3, TooltipPlacementSerializer, local3)
          setter = setter or 8
        }
        4 -> {
          local4 = input.decodeNullableSerializableElement(descriptor, 4, ColorSerializer, local4)
          setter = setter or 16
        }
        5 -> {
          local5 = input.decodeNullableSerializableElement(descriptor, 5, ColorSerializer, local5)
          setter = setter or 32
        }
        6 -> {
          local6 = input.decodeNullableSerializableElement(descriptor, 6, ColorSerializer, local6)
          setter = setter or 64
        }
        7 -> {
          local7 = input.decodeNullableSerializableElement(descriptor, 7, ColorSerializer, local7)
          setter = setter or 128
        }
        8 -> {
          local8 = input.decodeNullableSerializableElement(descriptor, 8, ColorSerializer, local8)
          setter = setter or 256
        }
        9 -> {
          local9 = input.decodeNullableSerializableElement(descriptor, 9, ColorSerializer, local9)
          setter = setter or 512
        }
        10 -> {
          local10 = input.decodeStringElement(descriptor, 10)
          setter = setter or 1024
        }
        11 -> {
          local11 = input.decodeBooleanElement(descriptor, 11)
          setter = setter or 2048
        }
        12 -> {
          local12 = input.decodeBooleanElement(descriptor, 12)
          setter = setter or 4096
        }
        13 -> {
          local13 = input.decodeBooleanElement(descriptor, 13)
          setter = setter or 8192
        }
        14 -> {
          local14 = input.decodeBooleanElement(descriptor, 14)
          setter = setter or 16384
        }
        15 -> {
          local15 = input.decodeBooleanElement(descriptor, 15)
          setter = setter or 32768
        }
        16 -> {
          local16 = input.decodeBooleanElement(descriptor, 16)
          setter = setter or 65536
        }
        17 -> {
          local17 = input.decodeNullableSerializableElement(descriptor, 17, ColorSerializer, local17)
          setter = setter or 131072
        }
        18 -> {
          local18 = input.decodeNullableSerializableElement(descriptor, 18, String.serializer(), local18)
          setter = setter or 262144
        }
        19 -> {
          local19 = input.decodeNullableSerializableElement(descriptor, 19, ColorSerializer, local19)
          setter = setter or 524288
        }
        20 -> {
          local20 = input.decodeNullableSerializableElement(descriptor, 20, ColorSerializer, local20)
          setter = setter or 1048576
        }
        21 -> {
          local21 = input.decodeNullableSerializableElement(descriptor, 21, String.serializer(), local21)
          setter = setter or 2097152
        }
        22 -> {
          local22 = input.decodeNullableSerializableElement(descriptor, 22, ColorSerializer, local22)
          setter = setter or 4194304
        }
        23 -> {
          local23 = input.decodeNullableSerializableElement(descriptor, 23, ColorSerializer, local23)
          setter = setter or 8388608
        }
        24 -> {
          local24 = input.decodeNullableSerializableElement(descriptor, 24, ColorSerializer, local24)
          // 16777216 is 1 shl 24, the highest of the 25 bits, so the full mask fits in an Int.
          setter = setter or 16777216
        }
        else -> throw UnknownFieldException(element)
      }
    }
    // The mask is copied out only after the loop, once every element present has set its bit.
    input_index = setter
    input.endStructure(descriptor)
    // The mask goes first, followed by the 25 values in element order. Locals for elements never
    // read arrive here still null or false.
    return PeltedorProductTagLayer(input_index, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10, local11, local12, local13, local14, local15, local16, local17, local18, local19, local20, local21, local22, local23, local24)
  }

    override fun serialize(encoder: Encoder, value: PeltedorProductTagLayer) {
    val output = encoder.beginStructure(descriptor)
    // title and theme are written unconditionally, matching their required status in the
    // descriptor.
    output.encodeStringElement(descriptor, 0, value.title)
    output.encodeStringElement(descriptor, 1, value.theme)
    // Each optional element is written when the format requests defaults through
    // shouldEncodeElementDefault, or when its value differs from the default. For nullable
    // elements that means non-null, so null ones are left out of the output.
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.actionUrl != null) {
      output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.actionUrl)
    }
    // Placement is written only when it differs from TooltipPlacement.UpMiddle, so a decoder missing this
    // element must fall back to that same value for the round trip to hold.
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.tooltipPlacement != TooltipPlacement.UpMiddle) {
      output.encodeSerializableElement(descriptor, 3, TooltipPlacementSerializer, value.tooltipPlacement)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.primaryColor != null) {
      output.encodeNullableSerializableElement(descriptor, 4, ColorSerializer, value.primaryColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.secondaryColor != null) {
      output.encodeNullableSerializableElement(descriptor, 5, ColorSerializer, value.secondaryColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 6) || value.backgroundColor != null) {
      output.encodeNullableSerializableElement(descriptor, 6, ColorSerializer, value.backgroundColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.borderColor != null) {
      output.encodeNullableSerializableElement(descriptor, 7, ColorSerializer, value.borderColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 8) || value.titleColor != null) {
      output.encodeNullableSerializableElement(descriptor, 8, ColorSerializer, value.titleColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 9) || value.priceColor != null) {
      output.encodeNullableSerializableElement(descriptor, 9, ColorSerializer, value.priceColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 10) || value.price != "") {
      output.encodeStringElement(descriptor, 10, value.price)
    }
    // The test is inverted here: isBold is written when false. True is therefore the omitted
    // value, and an absent is_bold must decode to true.
    if (output.shouldEncodeElementDefault(descriptor, 11) || !value.isBold) {
      output.encodeBooleanElement(descriptor, 11, value.isBold)
    }
    // This and the four flags after it are written only when true, so false is the value omitted
    // for each.
    if (output.shouldEncodeElementDefault(descriptor, 12) || value.isItalic) {
      output.encodeBooleanElement(descriptor, 12, value.isItalic)
    }
    if (output.shouldEncodeElementDefault(descriptor, 13) || value.priceIsBold) {
      output.encodeBooleanElement(descriptor, 13, value.priceIsBold)
    }
    if (output.shouldEncodeElementDefault(descriptor, 14) || value.priceIsItalic) {
      output.encodeBooleanElement(descriptor, 14, value.priceIsItalic)
    }
    if (output.shouldEncodeElementDefault(descriptor, 15) || value.oldPriceIsBold) {
      output.encodeBooleanElement(descriptor, 15, value.oldPriceIsBold)
    }
    if (output.shouldEncodeElementDefault(descriptor, 16) || value.oldPriceIsItalic) {
      output.encodeBooleanElement(descriptor, 16, value.oldPriceIsItalic)
    }
    // From here on every element is nullable, and each one is skipped when null unless the format
    // requests defaults.
    if (output.shouldEncodeElementDefault(descriptor, 17) || value.priceBackgroundColor != null) {
      output.encodeNullableSerializableElement(descriptor, 17, ColorSerializer, value.priceBackgroundColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 18) || value.oldPrice != null) {
      output.encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.oldPrice)
    }
    if (output.shouldEncodeElementDefault(descriptor, 19) || value.oldPriceColor != null) {
      output.encodeNullableSerializableElement(descriptor, 19, ColorSerializer, value.oldPriceColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 20) || value.chevronColor != null) {
      output.encodeNullableSerializableElement(descriptor, 20, ColorSerializer, value.chevronColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 21) || value.iconType != null) {
      output.encodeNullableSerializableElement(descriptor, 21, String.serializer(), value.iconType)
    }
    if (output.shouldEncodeElementDefault(descriptor, 22) || value.iconColor != null) {
      output.encodeNullableSerializableElement(descriptor, 22, ColorSerializer, value.iconColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 23) || value.iconBackgroundColor != null) {
      output.encodeNullableSerializableElement(descriptor, 23, ColorSerializer, value.iconBackgroundColor)
    }
    if (output.shouldEncodeElementDefault(descriptor, 24) || value.iconBorderColor != null) {
      output.encodeNullableSerializableElement(descriptor, 24, ColorSerializer, value.iconBorderColor)
    }
    // Closes the structure opened at the top of serialize, after every element that was going to
    // be written.
    output.endStructure(descriptor)
  }
}
