/*
 * Wraps a result callback so that PeltedorView's cart or wishlist state is updated before the
 * caller's callback sees the value. Kind 0 treats the value as a cart. Any other kind treats it as
 * a product and syncs its id into the wishlist manager's id set. ProductListenerLambda builds one
 * with kind 1 around the success callback of a wishlist update.
 */
package app.peltedor.listeners

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlin.jvm.internal.Lambda

/**
 * Updates [PeltedorView]'s cart or wishlist state and then forwards the value to [callback].
 */
class CartWishlistCallback(
    val peltedorView: PeltedorView,
    val callback: ((Any?) -> Unit)?,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null cart skips the view update but is still forwarded to callback.
                val cart = p1 as STRCart?
                if (cart != null) {
                    peltedorView.updateCart(cart)
                }
                callback?.invoke(cart)
            }
            else -> {
                val product = p1 as STRProductItem?
                val isWishlisted = if (product == null) false else product.wishlist == true
                if (isWishlisted) {
                    val wishlistManager = peltedorView.peltedorDataManager.wishlistManager()
                    if (product != null) {
                        (wishlistManager.wishlistIds.get() as MutableSet<Any?>).add(product.productId)
                    }
                } else {
                    val wishlistManager = peltedorView.peltedorDataManager.wishlistManager()
                    if (product != null) {
                        (wishlistManager.wishlistIds.get() as MutableSet<Any?>).remove(product.productId)
                    }
                }
                // The callback gets the product even when it is null.
                callback?.invoke(product)
            }
        }
    }
}
