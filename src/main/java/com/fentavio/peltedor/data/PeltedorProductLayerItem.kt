/*
 * Holds a product layer's product lists and its bottom-sheet, success-screen and wishlist
 * settings. The lists are keyed by ProductInformation in a LinkedHashMap, so every read follows
 * insertion order. updateProducts rewrites the values in place, and the read helpers then see the
 * new lists. The companion maps icon names to drawables, with a fallback for unknown names.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.R
import com.fentavio.peltedor.data.managers.product.STRProductItem
import app.peltedor.serializer.PeltedorDataSerializer
import common.WishlistIconIds
import kotlinx.serialization.descriptors.PrimitiveKind.STRING
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

internal data class PeltedorProductLayerItem(
    val products: LinkedHashMap<ProductInformation, List<STRProductItem>>,
    val ctaType: CtaType,

    val bottomSheetPurchaseButtonText: String,
    val bottomSheetPurchaseButtonBgColor: PeltedorColor,
    val bottomSheetPurchaseButtonTextColor: PeltedorColor,
    val isBottomSheetPurchaseButtonIconVisible: Boolean,
    val bottomSheetPurchaseButtonIcon: String,
    val isBottomSheetQuantityVisible: Boolean,

    val isBottomSheetDescriptionVisible: Boolean,
    val isBottomSheetSalesPriceVisible: Boolean,
    val isBottomSheetPriceVisible: Boolean,
    val bottomSheetMaxVariantCount: Int,
    val bottomSheetDescriptionTitle: String,

    val successButtonCartText: String,
    val successButtonBackText: String,
    val successMessage: String,
    val isSuccessIconVisible: Boolean,

    val successCartButtonBgColor: PeltedorColor,
    val successCartButtonTextColor: PeltedorColor,
    val isSuccessCartButtonIconVisible: Boolean,
    val successCartButtonIcon: String,
    val successBackButtonTextColor: PeltedorColor,
    val successBackButtonBgColor: PeltedorColor,

    val checkoutButtonText: String,
    val totalText: String,

    val isWishlistIconVisible: Boolean?,
    val wishlistRemovedMessage: String?,
    val wishlistAddedMessage: String?,
    val wishlistIcon: String?,
) {

    /**
     * Each key's list is fetched by productGroupId. A key with no entry in items keeps its old
     * list, because return@forEach skips the assignment. Replacing an existing key's value is not
     * a structural change, so writing during the key iteration is allowed.
     */
    fun updateProducts(
        items: Map<String, List<STRProductItem>>,
        wishlist: List<String>
    ) {
        products.keys.forEach { productInformation ->
            var newProductList =
                items[productInformation.productGroupId]?.toMutableList()
            // Every item's wishlist flag is set, true or false, so the flags reflect only this
            // wishlist.
            newProductList?.forEach { it.wishlist = it.productId in wishlist }
            // rearrange items, put selected one to the top
            val index = newProductList?.indexOfFirst { it.productId == productInformation.productId } ?: -1
            if (index != -1) {
                newProductList?.add(0, newProductList.removeAt(index))
            }
            products[productInformation] = newProductList ?: return@forEach
        }
    }
    fun nonEmptyProductLists() : List<List<STRProductItem>> {
        return products.mapNotNull { it.value }.toList().filter { it.isNotEmpty() }
    }
    fun firstNonEmptyProducts() : List<STRProductItem>? {
        // Returns null when the map is empty or every list is empty.
        return products.values.find { it.isNotEmpty() }
    }
    fun wishlistIcons(): WishlistIconIds {
        // Any other name, including null, gets the heart pair; each pair passes the outline
        // drawable, then the filled one.
        return when (wishlistIcon) {
            "bookmark" -> WishlistIconIds(
                R.drawable.str_wishlist_bookmark_outline_white, R.drawable.str_wishlist_bookmark_fill_white
            )
            "star" -> WishlistIconIds(
                R.drawable.str_wishlist_star_outline_white, R.drawable.str_wishlist_star_fill_white
            )
            else -> WishlistIconIds(
                R.drawable.str_wishlist_heart_outline_white, R.drawable.str_wishlist_heart_fill_white
            )
        }
    }

    companion object {
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(10)
        @JvmField val DESCRIPTOR = PrimitiveSerialDescriptor("PeltedorProductLayer", STRING)

        fun iconResId(purchaseButtonIcon: String): Int {
            // Any name other than cart or purse gets the bag icon.
            return when (purchaseButtonIcon) {
                "cart" -> R.drawable.str_ic_cart_bold
                "purse" -> R.drawable.str_ic_purse_bold
                else -> R.drawable.str_ic_bag_bold
            }
        }
    }
}
