/*
 * Holds a product as a mutable bag of optional fields, every one starting null, so an instance can
 * be created empty and then filled in or decoded field by field. equals, hashCode and toString all
 * cover the same thirteen properties in the same order, so two products match only when each field
 * matches.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

/**
 * The generated serializer works from the var properties. Because each has a null default, any
 * field absent from the input simply stays null.
 */
@Serializable
internal class FallbackProduct {

    var id: String? = null
    var accountId: Int? = null
    var productId: String? = null
    var productGroupId: String? = null
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var imageUrls: ArrayList<String?>? = null
    var price: Double? = null
    var salesPrice: Double? = null
    var priceCurrency: String? = null
    var availability: String? = null
    var variants: List<Map<String?, @kotlinx.serialization.Contextual Any?>?>? = null

    override fun toString(): String {
        return "FallbackProduct(" +
                "id=$id, " +
                "accountId=$accountId, " +
                "productId=$productId, " +
                "productGroupId=$productGroupId, " +
                "title=$title, " +
                "description=$description, " +
                "url=$url, " +
                "imageUrls=$imageUrls, " +
                "price=$price, " +
                "salesPrice=$salesPrice, " +
                "priceCurrency=$priceCurrency, " +
                "availability=$availability, " +
                "variants=$variants" +
                ")"
    }

    /**
     * Every field is a var, so equality and hash code change whenever a field is reassigned. An
     * instance mutated after being put in a HashSet, or used as a HashMap key, is no longer found
     * there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // It's object equality
            return true
        }
        if (other !is FallbackProduct) {
            // Type check covers null check
            return false
        }
        if (id != other.id) {
            return false
        }
        if (accountId != other.accountId) {
            return false
        }
        if (productId != other.productId) {
            return false
        }
        if (productGroupId != other.productGroupId) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (url != other.url) {
            return false
        }
        // Lists compare element by element, so equal URLs in the same order match even when the
        // list objects differ.
        if (imageUrls != other.imageUrls) {
            return false
        }
        if (price != other.price) {
            return false
        }
        if (salesPrice != other.salesPrice) {
            return false
        }
        if (priceCurrency != other.priceCurrency) {
            return false
        }
        if (availability != other.availability) {
            return false
        }
        if (variants != other.variants) {
            return false
        }
        return true
    }

    /**
     * A null field adds 0 through Kotlin's nullable hashCode. This keeps the result consistent
     * with equals, which treats two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + productGroupId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + imageUrls.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + salesPrice.hashCode()
        result = 31 * result + priceCurrency.hashCode()
        result = 31 * result + availability.hashCode()
        result = 31 * result + variants.hashCode()
        return result
    }
}
