/*
 * Runs one of two cart actions when invoked: mode 0 moves the controller to
 * CartState.WithGoToCheckout, and any other mode makes the controller's checkout container
 * visible.
 */
package app.dispatch2

import android.view.View

class CartCheckoutLambda(
    private val controller: CartController,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val unusedCount = CartController.unusedCount
                controller.setState(CartState.WithGoToCheckout)
            }

            else -> {
                val container = controller.checkoutContainer()
                container.visibility = View.VISIBLE
            }
        }
    }
}
