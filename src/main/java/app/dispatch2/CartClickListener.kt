/*
 * Click handler that puts the controller back into CartState.Default; both modes do the same thing
 * and the clicked view is never read.
 */
package app.dispatch2

import android.view.View

class CartClickListener(
    private val controller: CartController,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                controller.setState(CartState.Default)
            }

            else -> {
                val unusedCount = CartController.unusedCount
                controller.setState(CartState.Default)
            }
        }
    }
}
