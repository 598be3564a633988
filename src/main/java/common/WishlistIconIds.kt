package common

// The wishlist button's two icons (not in / in the wishlist) that PeltedorProductLayerItem.wishlistIcons
// picks by the layer's "w_i".

/** Drawable ids of the wishlist icon when the product is not yet saved ([outline]) and when it is ([filled]). */
data class WishlistIconIds(val outline: Int, val filled: Int) {
    fun forState(inWishlist: Boolean): Int = if (inWishlist) filled else outline

    /** The icon while the product is on the wishlist (DispatchRunnable reads it so). */
    val active: Int get() = filled

    /** The icon while it is not. */
    val inactive: Int get() = outline
}
