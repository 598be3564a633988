/*
 * Reads and writes PeltedorProductCardLayer as a 21-element structure whose snake_case element
 * names and per-index serializers are declared in descriptor and childSerializers. The file-level
 * Suppress and OptIn let it reference the kotlinx.serialization.internal classes it imports, such
 * as StringSerializer and PluginGeneratedSerialDescriptor. deserialize walks the indices the
 * decoder reports, stores each into a local and sets bit n of a mask for element n, then hands the
 * mask and all 21 values to the PeltedorProductCardLayer constructor. serialize writes the
 * elements back in index order, leaving out most of them when they hold the value its condition
 * compares against. Element order must stay the same across the descriptor, childSerializers, both
 * when blocks and the constructor call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.Color
import com.fentavio.peltedor.data.ColorSerializer
import com.fentavio.peltedor.data.PeltedorProductCardLayer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * PeltedorProductCardLayer GeneratedSerializer
 */
internal object PeltedorProductCardLayerSerializer : GeneratedSerializer<PeltedorProductCardLayer> {
    /**
     * The third argument, 21, must equal the number of addElement calls below; each call takes the
     * next index, so image_url is 0 and outlink is 20.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorProductCardLayer", this, 21).apply {
            // The second argument marks whether the element may be absent: image_url and outlink
            // are passed false, all others true; deserialize does not itself check presence, it
            // only records it in the mask.
            addElement("image_url", false)
            addElement("border_radius", true)
            addElement("title", true)
            addElement("t_color", true)
            addElement("is_bold", true)
            addElement("is_italic", true)
            addElement("price", true)
            addElement("price_is_bold", true)
            addElement("price_is_italic", true)
            addElement("p_color", true)
            addElement("old_price", true)
            addElement("old_price_is_bold", true)
            addElement("old_price_is_italic", true)
            addElement("old_price_color", true)
            addElement("icon_color", true)
            addElement("icon_bg_color", true)
            addElement("primary_color", true)
            addElement("secondary_color", true)
            addElement("bg_color", true)
            addElement("border_color", true)
            addElement("outlink", false)
        }

    /**
     * Entry n is the serializer for element n, so this array follows the descriptor order;
     * nullable wrappers line up with the Color? and String? elements, while image_url,
     * border_radius and the six Boolean flags use the non-null primitive serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        FloatSerializer,
        StringSerializer.nullable,
        ColorSerializer.nullable,
        BooleanSerializer,
        BooleanSerializer,
        StringSerializer.nullable,
        BooleanSerializer,
        BooleanSerializer,
        ColorSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer,
        BooleanSerializer,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        StringSerializer.nullable
    )

    /**
     * Elements can arrive in whatever order the format chooses; the loop asks decodeElementIndex
     * for the next index until it returns DECODE_DONE, and for the primitive elements a repeated
     * index overwrites the earlier local.
     */
    override fun deserialize(decoder: Decoder): PeltedorProductCardLayer {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read; for example, input holding only image_url,
        // price and outlink gives 0x1 or 0x40 or 0x100000 = 0x100041.
        var bitMask0 = 0

        var imageUrl: String? = null
        // The starting values (0.0F, false, null) are what reach the constructor for any element
        // the input omits; the mask passed alongside tells which values were actually decoded.
        var borderRadius = 0.0F
        var title: String? = null
        var titleColor: Color? = null
        var isBold = false
        var isItalic = false
        var price: String? = null
        var priceIsBold = false
        var priceIsItalic = false
        var priceColor: Color? = null
        var oldPrice: String? = null
        var oldPriceIsBold = false
        var oldPriceIsItalic = false
        var oldPriceColor: Color? = null
        var iconColor: Color? = null
        var iconBgColor: Color? = null
        var primaryColor: Color? = null
        var secondaryColor: Color? = null
        var bgColor: Color? = null
        var borderColor: Color? = null
        var outlink: String? = null

        var end = false
        while (!end) {
            // Any index outside 0..20 falls to the else branch and throws UnknownFieldException
            // carrying that index.
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> end = true
                0 -> {
                    // Element 0 uses the non-null string call, matching the plain StringSerializer
                    // at entry 0 of childSerializers.
                    imageUrl = dec.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    borderRadius = dec.decodeFloatElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    // Nullable elements pass the current local as previousValue, which on a first
                    // occurrence is still null.
                    title = dec.decodeNullableSerializableElement(
                        descriptor, 2, StringSerializer, title)
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    titleColor = dec.decodeNullableSerializableElement(
                        descriptor, 3, ColorSerializer, titleColor)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    isBold = dec.decodeBooleanElement(descriptor, 4)
                    bitMask0 = bitMask0 or 0x10
                }
                5 -> {
                    isItalic = dec.decodeBooleanElement(descriptor, 5)
                    bitMask0 = bitMask0 or 0x20
                }
                6 -> {
                    price = dec.decodeNullableSerializableElement(
                        descriptor, 6, StringSerializer, price)
                    bitMask0 = bitMask0 or 0x40
                }
                7 -> {
                    priceIsBold = dec.decodeBooleanElement(descriptor, 7)
                    bitMask0 = bitMask0 or 0x80
                }
                8 -> {
                    priceIsItalic = dec.decodeBooleanElement(descriptor, 8)
                    bitMask0 = bitMask0 or 0x100
                }
                9 -> {
                    priceColor = dec.decodeNullableSerializableElement(
                        descriptor, 9, ColorSerializer, priceColor)
                    bitMask0 = bitMask0 or 0x200
                }
                10 -> {
                    oldPrice = dec.decodeNullableSerializableElement(
                        descriptor, 10, StringSerializer, oldPrice)
                    bitMask0 = bitMask0 or 0x400
                }
                11 -> {
                    oldPriceIsBold = dec.decodeBooleanElement(descriptor, 11)
                    bitMask0 = bitMask0 or 0x800
                }
                12 -> {
                    oldPriceIsItalic = dec.decodeBooleanElement(descriptor, 12)
                    bitMask0 = bitMask0 or 0x1000
                }
                13 -> {
                    oldPriceColor = dec.decodeNullableSerializableElement(
                        descriptor, 13, ColorSerializer, oldPriceColor)
                    bitMask0 = bitMask0 or 0x2000
                }
                14 -> {
                    iconColor = dec.decodeNullableSerializableElement(
                        descriptor, 14, ColorSerializer, iconColor)
                    bitMask0 = bitMask0 or 0x4000
                }
                15 -> {
                    iconBgColor = dec.decodeNullableSerializableElement(
                        descriptor, 15, ColorSerializer, iconBgColor)
                    bitMask0 = bitMask0 or 0x8000
                }
                16 -> {
                    primaryColor = dec.decodeNullableSerializableElement(
                        descriptor, 16, ColorSerializer, primaryColor)
                    bitMask0 = bitMask0 or 0x10000
                }
                17 -> {
                    secondaryColor = dec.decodeNullableSerializableElement(
                        descriptor, 17, ColorSerializer, secondaryColor)
                    bitMask0 = bitMask0 or 0x20000
                }
                18 -> {
                    bgColor = dec.decodeNullableSerializableElement(
                        descriptor, 18, ColorSerializer, bgColor)
                    bitMask0 = bitMask0 or 0x40000
                }
                19 -> {
                    borderColor = dec.decodeNullableSerializableElement(
                        descriptor, 19, ColorSerializer, borderColor)
                    bitMask0 = bitMask0 or 0x80000
                }
                20 -> {
                    outlink = dec.decodeNullableSerializableElement(
                        descriptor, 20, StringSerializer, outlink)
                    bitMask0 = bitMask0 or 0x100000
                }
                else -> throw UnknownFieldException(i)
            }
        }

        // endStructure must follow DECODE_DONE so the format can close the structure before the
        // object is built.
        dec.endStructure(descriptor)
        // The mask goes first, then the 21 values in descriptor index order; the arguments are
        // positional, so swapping two same-typed ones, such as two of the Color? locals, would
        // still compile.
        return PeltedorProductCardLayer(
            bitMask0,
            imageUrl,
            borderRadius,
            title,
            titleColor,
            isBold,
            isItalic,
            price,
            priceIsBold,
            priceIsItalic,
            priceColor,
            oldPrice,
            oldPriceIsBold,
            oldPriceIsItalic,
            oldPriceColor,
            iconColor,
            iconBgColor,
            primaryColor,
            secondaryColor,
            bgColor,
            borderColor,
            outlink
        )
    }

    /**
     * image_url and outlink are always written; every other element is written only when
     * shouldEncodeElementDefault returns true for it or its value differs from the one its
     * condition compares against.
     */
    override fun serialize(encoder: Encoder, value: PeltedorProductCardLayer) {
        val g = encoder.beginStructure(descriptor)
        g.encodeStringElement(descriptor, 0, value.imageUrl)
        // For example borderRadius 8.0F is written, while 0.0F is left out unless the format asks
        // for defaults.
        if (g.shouldEncodeElementDefault(descriptor, 1) || !value.borderRadius.equals(0.0F)) {
            g.encodeFloatElement(descriptor, 1, value.borderRadius)
        }
        // Nullable properties are written only when non-null, so a null title is normally omitted
        // rather than written as null.
        if (g.shouldEncodeElementDefault(descriptor, 2) || value.title != null) {
            g.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.title)
        }
        if (g.shouldEncodeElementDefault(descriptor, 3) || value.titleColor != null) {
            g.encodeNullableSerializableElement(descriptor, 3, ColorSerializer, value.titleColor)
        }
        // This flag is written when false, whereas isItalic just below is written when true; a
        // card with isBold = true therefore omits is_bold unless defaults are encoded, and
        // priceIsBold follows the same rule as isBold.
        if (g.shouldEncodeElementDefault(descriptor, 4) || !value.isBold) {
            g.encodeBooleanElement(descriptor, 4, value.isBold)
        }
        if (g.shouldEncodeElementDefault(descriptor, 5) || value.isItalic) {
            g.encodeBooleanElement(descriptor, 5, value.isItalic)
        }
        if (g.shouldEncodeElementDefault(descriptor, 6) || value.price != null) {
            g.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.price)
        }
        if (g.shouldEncodeElementDefault(descriptor, 7) || !value.priceIsBold) {
            g.encodeBooleanElement(descriptor, 7, value.priceIsBold)
        }
        if (g.shouldEncodeElementDefault(descriptor, 8) || value.priceIsItalic) {
            g.encodeBooleanElement(descriptor, 8, value.priceIsItalic)
        }
        if (g.shouldEncodeElementDefault(descriptor, 9) || value.priceColor != null) {
            g.encodeNullableSerializableElement(descriptor, 9, ColorSerializer, value.priceColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 10) || value.oldPrice != null) {
            g.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.oldPrice)
        }
        // oldPriceIsBold, unlike isBold and priceIsBold, is written only when true.
        if (g.shouldEncodeElementDefault(descriptor, 11) || value.oldPriceIsBold) {
            g.encodeBooleanElement(descriptor, 11, value.oldPriceIsBold)
        }
        if (g.shouldEncodeElementDefault(descriptor, 12) || value.oldPriceIsItalic) {
            g.encodeBooleanElement(descriptor, 12, value.oldPriceIsItalic)
        }
        if (g.shouldEncodeElementDefault(descriptor, 13) || value.oldPriceColor != null) {
            g.encodeNullableSerializableElement(descriptor, 13, ColorSerializer, value.oldPriceColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 14) || value.iconColor != null) {
            g.encodeNullableSerializableElement(descriptor, 14, ColorSerializer, value.iconColor)
        }
        // Property names differ from the serial names here: iconBackgroundColor is stored under
        // icon_bg_color, and backgroundColor below under bg_color.
        if (g.shouldEncodeElementDefault(descriptor, 15) || value.iconBackgroundColor != null) {
            g.encodeNullableSerializableElement(descriptor, 15, ColorSerializer, value.iconBackgroundColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 16) || value.primaryColor != null) {
            g.encodeNullableSerializableElement(descriptor, 16, ColorSerializer, value.primaryColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 17) || value.secondaryColor != null) {
            g.encodeNullableSerializableElement(descriptor, 17, ColorSerializer, value.secondaryColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 18) || value.backgroundColor != null) {
            g.encodeNullableSerializableElement(descriptor, 18, ColorSerializer, value.backgroundColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 19) || value.borderColor != null) {
            g.encodeNullableSerializableElement(descriptor, 19, ColorSerializer, value.borderColor)
        }
        // actionUrl is stored as outlink and is written even when null, with no default check.
        g.encodeNullableSerializableElement(descriptor, 20, StringSerializer, value.actionUrl)
        g.endStructure(descriptor)
    }

    /**
     * PeltedorProductCardLayer takes no type parameters, so there are no type-argument serializers
     * to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
