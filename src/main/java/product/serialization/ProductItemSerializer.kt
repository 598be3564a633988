/*
 * Decodes and encodes STRProductItem by hand against a 17-element descriptor. deserialize asks the
 * decoder for element indices in a loop and stores each value in a local. It also sets that
 * element's bit in a mask, then passes the mask and all locals to STRProductItem's constructor.
 * serialize puts STRProductItem.write$Self between beginStructure and endStructure. The variants
 * element is read through ProductVariantSerializer, so both serializers must agree on the variant
 * shape.
 */
@file:OptIn(InternalSerializationApi::class)
// The plugin's own serializer classes are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package product.serialization

import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRProductVariant
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

object ProductItemSerializer : GeneratedSerializer<STRProductItem> {
    /**
     * Element indices follow the addElement order, 0 to 16, and must match the when branches in
     * deserialize, the seenMask bits and childSerializers. The boolean marks an element optional.
     * desc, imageUrls and variants are required yet nullable: they must be present but may be
     * null. salesPrice and the last seven elements may be left out entirely.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.managers.product.STRProductItem", this, 17).apply {
        addElement("productId", false)
        addElement("productGroupId", false)
        addElement("title", false)
        addElement("url", false)
        addElement("desc", false)
        addElement("price", false)
        addElement("salesPrice", true)
        addElement("currency", false)
        addElement("imageUrls", false)
        addElement("variants", false)
        addElement("ctaText", true)
        addElement("wishlist", true)
        addElement("accountId", true)
        addElement("id", true)
        addElement("availability", true)
        addElement("formattedPrice", true)
        addElement("formattedSalesPrice", true)
    }

    /**
     * One serializer per descriptor element, in index order. Nullable entries accept an explicit
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 9 nests ProductVariantSerializer inside a nullable list, so each variant in the
        // list is decoded by that object.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer.nullable, FloatSerializer, FloatSerializer.nullable, StringSerializer, ListSerializer(StringSerializer).nullable, ListSerializer(ProductVariantSerializer).nullable, StringSerializer.nullable, BooleanSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): STRProductItem {
        val descriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        // Nullable elements are held as Any? and cast to their real types only when the item is
        // built. Required strings start as null and price as 0 until they are read.
        var wishlist: Any? = null
        var variants: Any? = null
        var ctaText: Any? = null
        var formattedSalesPrice: Any? = null
        var price = 0.0f
        var imageUrls: Any? = null
        var id: Any? = null
        var productId: String? = null
        var accountId: Any? = null
        var salesPrice: Any? = null
        var availability: Any? = null
        var formattedPrice: Any? = null
        var desc: Any? = null
        var productGroupId: String? = null
        var title: String? = null
        var url: String? = null
        var currency: String? = null
        // One bit per element read, checked by the serialization constructor.
        var seenMask = 0
        var decoding = true

        // The loop runs until the decoder reports DECODE_DONE, and elements may arrive in any
        // order. Each branch sets bit 1 shl index, so reading only productId and url leaves
        // seenMask = 1 or 8 = 9.
        while (decoding) {
            // Any index outside 0..16 falls to the else branch and throws UnknownFieldException,
            // which ends the decode.
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    productId = beginStructure.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }

                1 -> {
                    productGroupId = beginStructure.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }

                2 -> {
                    title = beginStructure.decodeStringElement(descriptor, 2)
                    seenMask = seenMask or 4
                }

                3 -> {
                    url = beginStructure.decodeStringElement(descriptor, 3)
                    seenMask = seenMask or 8
                }

                4 -> {
                    desc = beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, desc)
                    seenMask = seenMask or 16
                }

                5 -> {
                    // price is a non-null float, so it is read directly rather than through a
                    // nullable serializer. If it is absent it stays 0 and bit 32 stays clear.
                    price = beginStructure.decodeFloatElement(descriptor, 5)
                    seenMask = seenMask or 32
                }

                6 -> {
                    salesPrice = beginStructure.decodeNullableSerializableElement(descriptor, 6, FloatSerializer, salesPrice)
                    seenMask = seenMask or 64
                }

                7 -> {
                    currency = beginStructure.decodeStringElement(descriptor, 7)
                    seenMask = seenMask or 128
                }

                8 -> {
                    // A null list is kept as null rather than turned into an empty list.
                    imageUrls = beginStructure.decodeNullableSerializableElement(descriptor, 8, ListSerializer(StringSerializer), imageUrls)
                    seenMask = seenMask or 256
                }

                9 -> {
                    variants = beginStructure.decodeNullableSerializableElement(descriptor, 9, ListSerializer(ProductVariantSerializer), variants)
                    seenMask = seenMask or 512
                }

                10 -> {
                    ctaText = beginStructure.decodeNullableSerializableElement(descriptor, 10, StringSerializer, ctaText)
                    seenMask = seenMask or 1024
                }

                11 -> {
                    wishlist = beginStructure.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer, wishlist)
                    seenMask = seenMask or 2048
                }

                12 -> {
                    accountId = beginStructure.decodeNullableSerializableElement(descriptor, 12, IntSerializer, accountId)
                    seenMask = seenMask or 4096
                }

                13 -> {
                    id = beginStructure.decodeNullableSerializableElement(descriptor, 13, StringSerializer, id)
                    seenMask = seenMask or 8192
                }

                14 -> {
                    availability = beginStructure.decodeNullableSerializableElement(descriptor, 14, StringSerializer, availability)
                    seenMask = seenMask or 16384
                }

                15 -> {
                    formattedPrice = beginStructure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, formattedPrice)
                    seenMask = seenMask or 32768
                }

                16 -> {
                    formattedSalesPrice = beginStructure.decodeNullableSerializableElement(descriptor, 16, StringSerializer, formattedSalesPrice)
                    seenMask = seenMask or 65536
                }

                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        // Closes the structure opened by beginStructure once the decoder has reported that every
        // element has been read.
        beginStructure.endStructure(descriptor)
        // seenMask goes first so the constructor knows which elements arrived. Each Any? local is
        // cast to the type produced by the serializer that filled it, and the trailing null fills
        // the constructor's last parameter.
        return STRProductItem(seenMask, productId, productGroupId, title, url, desc as String?, price, salesPrice as Float?, currency, imageUrls as List<String?>?, variants as List<STRProductVariant?>?, ctaText as String?, wishlist as Boolean?, accountId as Int?, id as String?, availability as String?, formattedPrice as String?, formattedSalesPrice as String?, null)
    }

    /**
     * Writing the individual elements, including any choice to omit optional ones, happens in
     * STRProductItem.write$Self between the begin and end calls.
     */
    override fun serialize(encoder: Encoder, value: STRProductItem) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        STRProductItem.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }

    /**
     * STRProductItem is not generic, so there are no type-argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
