/*
 * Reads and writes PeltedorProductListLayer as an 11-element structure of colors, a catalog button
 * text, visibility flags and a list of products encoded through StaticProductSerializer. Every
 * element is optional and every child serializer is nullable, so each local in deserialize starts
 * as null and a mask records which of the 11 indices were decoded before the constructor is
 * called. serialize writes the elements in index order and leaves out each one whose value matches
 * the one its condition compares against, unless the format asks for defaults. The index order in
 * descriptor, childSerializers, the when branches and serialize must stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import android.graphics.Color
import com.fentavio.peltedor.data.ColorSerializer
import com.fentavio.peltedor.data.PeltedorColor
import com.fentavio.peltedor.data.PeltedorProductListLayer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object PeltedorProductListLayerSerializer : GeneratedSerializer<PeltedorProductListLayer> {

    /**
     * Eleven addElement calls give indices 0 to 10; all pass true, so any element may be missing
     * from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorProductListLayer", this, 11).apply {
            addElement("bg_color", true)
            addElement("border_color", true)
            addElement("text_color", true)
            addElement("button_bg_color", true)
            addElement("button_text_color", true)
            addElement("old_price_color", true)
            addElement("c_b_text", true)
            addElement("is_title_visible", true)
            addElement("s_products", true)
            addElement("is_s_price_visible", true)
            addElement("is_price_visible", true)
        }

    /**
     * Entry n serves element n; even the Boolean flags and the product list are wrapped in
     * nullable, matching the Boolean? and List? locals in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        ColorSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer.nullable,
        ListSerializer(StaticProductSerializer).nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): PeltedorProductListLayer {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var bitMask0 = 0

        // Every local starts as null, which is the value the constructor receives for an element
        // the input omits.
        var bg_color: PeltedorColor? = null
        var border_color: PeltedorColor? = null
        var text_color: PeltedorColor? = null
        var button_bg_color: PeltedorColor? = null
        var button_text_color: PeltedorColor? = null
        var old_price_color: PeltedorColor? = null
        var c_b_text: String? = null
        var is_title_visible: Boolean? = null
        // The product list is held as List<*>? because it is only cast to a concrete list type at
        // the constructor call.
        var s_products: List<*>? = null
        var is_s_price_visible: Boolean? = null
        var is_price_visible: Boolean? = null

        var end = false
        // The outer loop only stops once end is set; the labelled inner loop does the work, with
        // continue@key fetching the next index and break@key leaving it only after DECODE_DONE, so
        // the outer body runs a single time.
        while (!end) {
            key@while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        end = true
                        break@key
                    }
                    0 -> {
                        // Branches pass the matched index i instead of a literal; in branch 0, i
                        // is 0, so the call is the same either way.
                        bg_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, bg_color
                        )
                        // Bit n marks element n as read; for example, input with only bg_color,
                        // s_products and is_price_visible leaves 0x1 or 0x100 or 0x400 = 0x501.
                        bitMask0 = bitMask0 or 0x1
                        continue@key
                    }
                    1 -> {
                        border_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, border_color
                        )
                        bitMask0 = bitMask0 or 0x2
                        continue@key
                    }
                    2 -> {
                        text_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, text_color
                        )
                        bitMask0 = bitMask0 or 0x4
                        continue@key
                    }
                    3 -> {
                        button_bg_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, button_bg_color
                        )
                        bitMask0 = bitMask0 or 0x8
                        continue@key
                    }
                    4 -> {
                        button_text_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, button_text_color
                        )
                        bitMask0 = bitMask0 or 0x10
                        continue@key
                    }
                    5 -> {
                        old_price_color = dec.decodeNullableSerializableElement(
                            descriptor, i, ColorSerializer, old_price_color
                        )
                        bitMask0 = bitMask0 or 0x20
                        continue@key
                    }
                    6 -> {
                        c_b_text = dec.decodeNullableSerializableElement(
                            descriptor, i, StringSerializer, c_b_text
                        )
                        bitMask0 = bitMask0 or 0x40
                        continue@key
                    }
                    7 -> {
                        is_title_visible = dec.decodeNullableSerializableElement(
                            descriptor, i, BooleanSerializer, is_title_visible
                        )
                        bitMask0 = bitMask0 or 0x80
                        continue@key
                    }
                    8 -> {
                        // A new ListSerializer over StaticProductSerializer is created for each
                        // occurrence, and the current s_products value is passed as previousValue.
                        s_products = dec.decodeNullableSerializableElement(
                            descriptor, i, ListSerializer(
                                StaticProductSerializer
                            ), s_products
                        )
                        bitMask0 = bitMask0 or 0x100
                        continue@key
                    }
                    9 -> {
                        is_s_price_visible = dec.decodeNullableSerializableElement(
                            descriptor, i, BooleanSerializer, is_s_price_visible
                        )
                        bitMask0 = bitMask0 or 0x200
                        continue@key
                    }
                    10 -> {
                        is_price_visible = dec.decodeNullableSerializableElement(
                            descriptor, i, BooleanSerializer, is_price_visible
                        )
                        bitMask0 = bitMask0 or 0x400
                        continue@key
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // Closing the structure after DECODE_DONE lets the format finish it before the object is
        // built.
        dec.endStructure(descriptor)

        // List<Nothing>? is a subtype of any nullable List because List is covariant, so the cast
        // lets the List<*> value reach the constructor's list parameter without any check on its
        // elements.
        return PeltedorProductListLayer(
            bitMask0,
            bg_color,
            border_color,
            text_color,
            button_bg_color,
            button_text_color,
            old_price_color,
            c_b_text,
            is_title_visible,
            s_products as List<Nothing>?,
            is_s_price_visible,
            is_price_visible
        )
    }

    override fun serialize(encoder: Encoder, value: PeltedorProductListLayer) {
        val g = encoder.beginStructure(descriptor)

        // bgColor, borderColor, textColor, oldPriceColor and staticProducts are written only when
        // non-null.
        if (g.shouldEncodeElementDefault(descriptor, 0) || value.bgColor != null) {
            g.encodeNullableSerializableElement(descriptor, 0, ColorSerializer, value.bgColor)
        }
        if (g.shouldEncodeElementDefault(descriptor, 1) || value.borderColor != null) {
            g.encodeNullableSerializableElement(
                descriptor,
                1,
                ColorSerializer,
                value.borderColor
            )
        }
        if (g.shouldEncodeElementDefault(descriptor, 2) || value.textColor != null) {
            g.encodeNullableSerializableElement(descriptor, 2, ColorSerializer, value.textColor)
        }
        // buttonBgColor is compared with PeltedorColor(Color.BLACK) built from the
        // android.graphics.Color constant; it is written whenever the two are not equal, which
        // includes a null value.
        if (g.shouldEncodeElementDefault(descriptor, 3) || value.buttonBgColor != PeltedorColor(Color.BLACK)) {
            g.encodeNullableSerializableElement(
                descriptor,
                3,
                ColorSerializer,
                value.buttonBgColor
            )
        }
        // Same rule as buttonBgColor, compared against PeltedorColor(Color.WHITE).
        if (g.shouldEncodeElementDefault(descriptor, 4) || value.buttonTextColor != PeltedorColor(Color.WHITE)) {
            g.encodeNullableSerializableElement(
                descriptor,
                4,
                ColorSerializer,
                value.buttonTextColor
            )
        }
        if (g.shouldEncodeElementDefault(descriptor, 5) || value.oldPriceColor != null) {
            g.encodeNullableSerializableElement(
                descriptor,
                5,
                ColorSerializer,
                value.oldPriceColor
            )
        }
        // catalogButtonText is the property behind c_b_text; a null value does not equal the
        // compared string, so null is written as an explicit null.
        if (g.shouldEncodeElementDefault(descriptor, 6) || value.catalogButtonText != "") {
            g.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.catalogButtonText)
        }
        // The != true test on a Boolean? writes false and null and skips only true; for example
        // isProductTitleVisible = null is written as null under is_title_visible.
        if (g.shouldEncodeElementDefault(descriptor, 7) || value.isProductTitleVisible != true) {
            g.encodeNullableSerializableElement(
                descriptor,
                7,
                BooleanSerializer,
                value.isProductTitleVisible
            )
        }
        if (g.shouldEncodeElementDefault(descriptor, 8) || value.staticProducts != null) {
            g.encodeNullableSerializableElement(
                descriptor,
                8,
                ListSerializer(StaticProductSerializer),
                value.staticProducts
            )
        }
        // isProductSalesPriceVisible is stored as is_s_price_visible and follows the same != true
        // rule, as does isProductPriceVisible below.
        if (g.shouldEncodeElementDefault(descriptor, 9) || value.isProductSalesPriceVisible != true) {
            g.encodeNullableSerializableElement(
                descriptor,
                9,
                BooleanSerializer,
                value.isProductSalesPriceVisible
            )
        }
        if (g.shouldEncodeElementDefault(descriptor, 10) || value.isProductPriceVisible != true) {
            g.encodeNullableSerializableElement(
                descriptor,
                10,
                BooleanSerializer,
                value.isProductPriceVisible
            )
        }

        g.endStructure(descriptor)
    }

    /**
     * The type has no type parameters, so nothing is reported here.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
