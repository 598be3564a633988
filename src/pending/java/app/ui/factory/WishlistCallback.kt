/*
 * Receives a wishlist callback argument and posts a WishlistPostTask to the stored view, carrying
 * the product and listener held here, so the follow-up runs on the view's message queue instead of
 * in the caller.
 */
package app.ui.factory

import android.view.View
import app.ui.task.WishlistPostTask
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult
import kotlin.jvm.internal.Lambda

class WishlistCallback(@JvmField val view: TappableView,
    @JvmField val item: STRProductItem,
    @JvmField val listener: WishlistListener,
    @JvmField val kind: Int
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Kind 0 expects an STRWishlistEventResult and every other kind an STRProductItem; a
        // mismatched argument throws ClassCastException.
        return when (kind) {
            0 -> {
                val result = p1 as STRWishlistEventResult
                val target: View = view
                target.post(WishlistPostTask(target, item, listener, result, 4))
                Unit
            }
            else -> {
                val wishlisted = p1 as STRProductItem
                val target: View = view
                target.post(WishlistPostTask(target, item, wishlisted, listener, 5))
                Unit
            }
        }
    }
}
