/*
 * Models the products of shoppable stories and their variants, with hand-written read and write
 * paths for kotlinx.serialization. The custom serializers call each class's secondary constructor
 * with a bit mask of the elements they read, and that constructor throws through missing when a
 * required field is absent. Each companion's write$Self emits elements in descriptor order and
 * skips optional ones left at their default unless the encoder asks for defaults. STRProductItem
 * also builds two other JSON shapes: toJson for tracking and serialize for web layers with
 * locale-formatted prices. The file-wide opt-in covers shouldEncodeElementDefault, which is
 * experimental API.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.fentavio.peltedor.data.managers.product

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import product.serialization.ProductItemSerializer
import product.serialization.ProductVariantSerializer

// The shoppable stories' product model.

/** Where a variant's value comes from (the product feed or the app's own catalogue). */
enum class VariantSourceType { Feed, Custom }

/** One option of a product (a size, a colour): name, value and the key it is matched by. */
@Serializable(with = ProductVariantSerializer::class)
class STRProductVariant(
    val name: String,
    val value: String,
    val key: String,
    val order: Int? = null,
    val isEnabled: Boolean = true,
    val sourceType: VariantSourceType = VariantSourceType.Feed,
) {
    /** The serializer's constructor: [seen] has one bit per element read; 1, 2, 4 and 32 are required. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        seen: Int, name: String?, value: String?, key: String?, order: Int?, isEnabled: Boolean,
        sourceType: VariantSourceType?, marker: Any?,
    ) : this(
        name ?: missing(seen, 1, "name"),
        value ?: missing(seen, 2, "value"),
        key ?: missing(seen, 4, "key"),
        if (seen and 8 != 0) order else null,
        if (seen and 16 != 0) isEnabled else true,
        sourceType ?: missing(seen, 32, "sourceType"),
    )

    /**
     * Compares every constructor property, so variants that differ only in order, enabled flag or
     * source are not equal.
     */
    override fun equals(other: Any?): Boolean =
        other is STRProductVariant && name == other.name && value == other.value && key == other.key &&
            order == other.order && isEnabled == other.isEnabled && sourceType == other.sourceType

    /**
     * Hashes the same six fields equals compares through a List's element-wise hash, so equal
     * variants hash alike. A null order counts as 0.
     */
    override fun hashCode(): Int = listOf(name, value, key, order, isEnabled, sourceType).hashCode()

    override fun toString(): String = "STRProductVariant(name=$name, value=$value, key=$key)"

    companion object {
        /** Writes the elements in descriptor order; order and isEnabled only when not the default. */
        @JvmStatic
        fun `write$Self`(self: STRProductVariant, out: CompositeEncoder, desc: SerialDescriptor) {
            // Elements 0 to 2 are always written. For example, a variant with a null order and
            // isEnabled true, under an encoder that skips defaults, comes out with only elements
            // 0, 1, 2 and 5.
            out.encodeStringElement(desc, 0, self.name)
            out.encodeStringElement(desc, 1, self.value)
            out.encodeStringElement(desc, 2, self.key)
            // A null order is written only when the encoder asks for defaults.
            if (out.shouldEncodeElementDefault(desc, 3) || self.order != null) {
                out.encodeNullableSerializableElement(desc, 3, Int.serializer(), self.order)
            }
            // isEnabled defaults to true, so false is always written, while true is written only
            // when defaults are encoded.
            if (out.shouldEncodeElementDefault(desc, 4) || !self.isEnabled) {
                out.encodeBooleanElement(desc, 4, self.isEnabled)
            }
            // sourceType is written as the constant's name, "Feed" or "Custom".
            out.encodeStringElement(desc, 5, self.sourceType.name)
        }
    }
}

/** A product shown on a story: its ids, texts, prices, images and variants. */
@Serializable(with = ProductItemSerializer::class)
class STRProductItem(
    val productId: String,
    val productGroupId: String,
    val title: String,
    val url: String,
    val desc: String?,
    val price: Float,
    val salesPrice: Float? = null,
    val currency: String,
    val imageUrls: List<String?>?,
    val variants: List<STRProductVariant?>?,
    val ctaText: String? = null,
    var wishlist: Boolean? = null,
    val accountId: Int? = null,
    val id: String? = null,
    val availability: String? = null,
    val formattedPrice: String? = null,
    val formattedSalesPrice: String? = null,
) {
    /** The product as the tracker sends it (the feed page's impression, action and product sheet payloads). */
    fun toJson(): kotlinx.serialization.json.JsonObject = kotlinx.serialization.json.buildJsonObject {
        // Holds only ids, title and prices under snake_case keys. A null salesPrice becomes JSON
        // null through JsonPrimitive, so the key is still present.
        put("product_id", kotlinx.serialization.json.JsonPrimitive(productId))
        put("product_group_id", kotlinx.serialization.json.JsonPrimitive(productGroupId))
        put("title", kotlinx.serialization.json.JsonPrimitive(title))
        put("price", kotlinx.serialization.json.JsonPrimitive(price))
        put("sales_price", kotlinx.serialization.json.JsonPrimitive(salesPrice))
        put("currency", kotlinx.serialization.json.JsonPrimitive(currency))
    }

    /** The serializer's constructor: [seen] has one bit per element read (959 are the required ones). */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        seen: Int, productId: String?, productGroupId: String?, title: String?, url: String?, desc: String?,
        price: Float, salesPrice: Float?, currency: String?, imageUrls: List<String?>?,
        variants: List<STRProductVariant?>?, ctaText: String?, wishlist: Boolean?, accountId: Int?, id: String?,
        availability: String?, formattedPrice: String?, formattedSalesPrice: String?,
        marker: Any?,
    ) : this(
        productId ?: missing(seen, 1, "productId"),
        productGroupId ?: missing(seen, 2, "productGroupId"),
        title ?: missing(seen, 4, "title"),
        url ?: missing(seen, 8, "url"),
        desc.also { if (seen and 16 == 0) missing<Unit>(seen, 16, "desc") },
        price.also { if (seen and 32 == 0) missing<Unit>(seen, 32, "price") },
        salesPrice,
        currency ?: missing(seen, 128, "currency"),
        imageUrls.also { if (seen and 256 == 0) missing<Unit>(seen, 256, "imageUrls") },
        variants.also { if (seen and 512 == 0) missing<Unit>(seen, 512, "variants") },
        ctaText, wishlist, accountId, id, availability, formattedPrice, formattedSalesPrice,
    )

    /** The price the buyer pays: the sales price when there is one. */
    val effectivePrice: Float get() = salesPrice ?: price

    /**
     * Writes the product into [jsonObjectBuilder] as the story's web layers read it: its fields and
     * its prices formatted for the given language and country (the currency's own format).
     */
    fun serialize(jsonObjectBuilder: JsonObjectBuilder, language: String?, country: String?) {
        // A null language falls back to the device's default language, and a null country to an
        // empty one; "en" with "US" gives en_US.
        val locale = java.util.Locale(language ?: java.util.Locale.getDefault().language, country ?: "")
        val format = java.text.NumberFormat.getCurrencyInstance(locale)
        // Currency.getInstance throws for a code it does not know, and runCatching then keeps the
        // locale's own currency. For example, en_US with "EUR" formats 12.5 as "€12.50".
        runCatching { format.currency = java.util.Currency.getInstance(currency) }
        jsonObjectBuilder.put("productId", productId)
        jsonObjectBuilder.put("productGroupId", productGroupId)
        jsonObjectBuilder.put("title", title)
        jsonObjectBuilder.put("url", url)
        // Null values such as desc or salesPrice are written as JSON null rather than left out.
        jsonObjectBuilder.put("desc", desc)
        jsonObjectBuilder.put("price", price)
        jsonObjectBuilder.put("salesPrice", salesPrice)
        jsonObjectBuilder.put("currency", currency)
        // A formatted price already carried by the product wins over local formatting. The sales
        // price is formatted only when present and is otherwise null.
        jsonObjectBuilder.put("formattedPrice", formattedPrice ?: format.format(price.toDouble()))
        jsonObjectBuilder.put("formattedSalesPrice", formattedSalesPrice ?: salesPrice?.let { format.format(it.toDouble()) })
        // A null image list gives an empty array, and null entries are dropped.
        jsonObjectBuilder.putJsonArray("imageUrls") { imageUrls?.filterNotNull()?.forEach { add(it) } }
        // Only name, value and key reach the web layers; order, isEnabled and sourceType are left
        // out.
        jsonObjectBuilder.putJsonArray("variants") {
            variants?.filterNotNull()?.forEach { variant ->
                addJsonObject {
                    put("name", variant.name)
                    put("value", variant.value)
                    put("key", variant.key)
                }
            }
        }
    }

    /** As [serialize], for a cart line: the product and the [quantity] the cart holds of it. */
    fun serialize(jsonObjectBuilder: JsonObjectBuilder, language: String?, country: String?, quantity: Int) {
        serialize(jsonObjectBuilder, language, country)
        // Added after all product keys, so a cart line is the product object plus one key.
        jsonObjectBuilder.put("quantity", quantity)
    }

    /**
     * formattedPrice and formattedSalesPrice are not compared, so items that differ only in
     * formatting are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is STRProductItem && productId == other.productId && productGroupId == other.productGroupId &&
            title == other.title && url == other.url && desc == other.desc && price == other.price &&
            salesPrice == other.salesPrice && currency == other.currency && imageUrls == other.imageUrls &&
            variants == other.variants && ctaText == other.ctaText && wishlist == other.wishlist &&
            accountId == other.accountId && id == other.id && availability == other.availability

    /**
     * Uses a subset of the fields that equals compares, so equal items hash alike. The mutable
     * wishlist is not part of the hash.
     */
    override fun hashCode(): Int = listOf(productId, productGroupId, title, price, salesPrice, currency, variants).hashCode()

    override fun toString(): String = "STRProductItem(productId=$productId, title=$title, price=$price $currency)"

    companion object {
        /** Writes the elements in descriptor order; the optional ones only when set. */
        @JvmStatic
        fun `write$Self`(self: STRProductItem, out: CompositeEncoder, desc: SerialDescriptor) {
            val text = String.serializer()
            out.encodeStringElement(desc, 0, self.productId)
            out.encodeStringElement(desc, 1, self.productGroupId)
            out.encodeStringElement(desc, 2, self.title)
            out.encodeStringElement(desc, 3, self.url)
            // desc is always written, null or not, since the reading constructor requires its bit.
            out.encodeNullableSerializableElement(desc, 4, text, self.desc)
            out.encodeFloatElement(desc, 5, self.price)
            // salesPrice, ctaText, wishlist and accountId share one rule: each is written when set
            // or when the encoder asks for defaults.
            if (out.shouldEncodeElementDefault(desc, 6) || self.salesPrice != null) {
                out.encodeNullableSerializableElement(desc, 6, Float.serializer(), self.salesPrice)
            }
            out.encodeStringElement(desc, 7, self.currency)
            // A null image list stays null and its null entries are dropped. A null variants list
            // is written as an empty list, so reading it back gives an empty list where the item
            // had null.
            out.encodeNullableSerializableElement(desc, 8, ListSerializer(text).nullable, self.imageUrls?.filterNotNull())
            out.encodeSerializableElement(desc, 9, ListSerializer(ProductVariantSerializer), self.variants.orEmpty().filterNotNull())
            val text10 = self.ctaText
            if (out.shouldEncodeElementDefault(desc, 10) || text10 != null) {
                out.encodeNullableSerializableElement(desc, 10, text, text10)
            }
            if (out.shouldEncodeElementDefault(desc, 11) || self.wishlist != null) {
                out.encodeNullableSerializableElement(desc, 11, Boolean.serializer(), self.wishlist)
            }
            if (out.shouldEncodeElementDefault(desc, 12) || self.accountId != null) {
                out.encodeNullableSerializableElement(desc, 12, Int.serializer(), self.accountId)
            }
            // Elements 13 to 16 are nullable strings written under the same rule. For example, an
            // item with only availability set writes element 14 alone when defaults are off.
            val rest = listOf(13 to self.id, 14 to self.availability, 15 to self.formattedPrice, 16 to self.formattedSalesPrice)
            for ((index, value) in rest) {
                if (out.shouldEncodeElementDefault(desc, index) || value != null) {
                    out.encodeNullableSerializableElement(desc, index, text, value)
                }
            }
        }
    }
}

/**
 * The type T only lets this call stand in an elvis expression, because it always throws. For
 * example, a variant read with mask 3 and no key fails naming bit 4 and mask 3.
 */
private fun <T> missing(seen: Int, bit: Int, name: String): T =
    throw SerializationException("Field '$name' is required but it was missing (read mask $seen, bit $bit)")
