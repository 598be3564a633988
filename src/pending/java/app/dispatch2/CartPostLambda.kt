/*
 * Adapts a one-argument callback into a posted DispatchTask: kind 0 casts the argument to a cart
 * event result, any other kind to a nullable cart, and both hand owner and callback to the poster.
 */
package app.dispatch2

import app.cartview.CartPoster
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult

class CartPostLambda(
    val poster: CartPoster,
    val owner: CartController,
    val callback: Function0<Unit>,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(
        value : Any?
    ) {
        when (kind) {
            0 -> {
                val value1 = value as STRCartEventResult
                poster.post(DispatchTask(owner, callback, value1, 0))
                return
            }
            else -> {
                poster.post(DispatchTask(value as STRCart?, owner, callback))
            }
        }
    }
}
