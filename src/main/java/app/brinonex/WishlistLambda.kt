package app.brinonex

import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.managers.product.STRProductItem

// A story's product layer changes a wishlist entry (PeltedorInitFactory kind 1: the story list's onWishlistUpdate);
// the page's onWishlistUpdate (the app's) hears the layer, the product and the answer to give the layer.
internal class WishlistLambda(private val host: VerticalFeedViewHost, private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(layer: Any?, product: Any?, onSuccess: Any?) {
        if (kind != 1) return
        val page = host as PeltedorVerticalFeedView2
        page.onWishlistUpdate?.invoke(layer as PeltedorLayerItem?, product as STRProductItem?, (onSuccess as? (STRProductItem?) -> Unit) ?: {}, {})
    }
}
