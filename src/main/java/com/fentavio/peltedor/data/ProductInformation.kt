package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ProductInformation(
    val id: String? = null,
    val productId: String? = null,
    val productGroupId: String? = null,
    /** The story the product tag sits on ("s"), when the data names one. */
    val storyId: String? = null,
) {
    // Identity is defined by productId and productGroupId only; id is ignored.
    override fun equals(other: Any?): Boolean {
        // Exact class match is required, so a subclass instance never equals a base instance.
        if (this === other) return true
        if (other == null || ProductInformation::class.java != other.javaClass) return false
        val product = other as? ProductInformation
        // Two products with different id but the same productId and productGroupId compare equal;
        // two all-null instances are also equal.
        return productGroupId == product?.productGroupId && productId == product?.productId
    }

    override fun hashCode(): Int {
        // Hash uses the same two fields as equals, with null hashing as 0, keeping equal objects
        // hash-equal.
        var result = productId?.hashCode() ?: 0
        result = 31 * result + (productGroupId?.hashCode() ?: 0)
        return result
    }
}
