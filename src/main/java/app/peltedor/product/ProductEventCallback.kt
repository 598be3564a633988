/*
 * Wishlist callback that posts its result to the panel: kind 0 sends an STRWishlistEventResult as
 * DispatchRunnable kind 0, and any other kind sends a product, possibly null, as kind 1.
 */
package app.peltedor.product

import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult

class ProductEventCallback(val owner: ProductPanelView, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as STRWishlistEventResult
                owner.post(DispatchRunnable(0, owner, result))
            }
            else -> {
                val product = p1 as STRProductItem?
                owner.post(DispatchRunnable(product, owner))
            }
        }
    }
}
