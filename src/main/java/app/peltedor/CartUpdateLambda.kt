/*
 * Wraps an optional caller callback so that each result first updates the feed view and is then
 * passed on unchanged. Tag 0 treats the value as a cart and pushes it to the feed view. Any other
 * tag treats the value as a product and copies its wishlist flag into the product cache's
 * wishlist.
 */
package app.peltedor

import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

/** @update [Int] tag to identify the callback type. */
internal class CartUpdateLambda(
    private val feedView: STRVerticalFeedView,
    private val callback: ((Any?) -> Unit)?,
    private val tag: Int
) :
    (Any?) -> Unit {

    /** @argument of callback that needed to obtain value. */
    override fun invoke(argument: Any?) {
        when (tag) {
            0 -> {
                // The argument must be a cart or null. A null cart skips the update but is still
                // handed to the callback.
                val cart = argument as STRCart?
                cart?.let {
                    feedView.updateCart(it)
                }

                callback?.invoke(cart)
            }
            else -> {
                val product = argument as STRProductItem?
                if (product?.wishlist == true) {
                    val wishlist = feedView.reelsDataManager.productCacheService
                    if (product != null) wishlist.wishlist.get().add(product.productId)
                } else {
                    val wishlist = feedView.reelsDataManager.productCacheService
                    if (product != null) wishlist.wishlist.get().remove(product.productId)
                }
                callback?.invoke(product)
            }
        }
    }
}
