/*
 * Builds cart-sheet pieces wired to one controller. Mode 0 builds a checkout view whose
 * go-to-checkout callback is CartCheckoutLambda mode 0, which moves the controller to
 * WithGoToCheckout. Mode 1 builds a CartView whose update callback is SwitchedLambda, and any
 * other mode builds a close image whose click, through CartClickListener, resets the controller to
 * Default. Each call builds a new view.
 */
package app.dispatch2

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cart.CartView
import com.fentavio.peltedor.R

class CartViewFactory(
    private val context: Context,
    private val controller: CartController,
    private val mode: Int
) : () -> Any? {

    override fun invoke(): Any? = when (mode) {
        0 -> {
            val unusedTag = CartCheckoutView.Companion
            CartCheckoutView(context, controller.config, controller.group, controller.cart).apply {
                onGoToCheckout = CartCheckoutLambda(controller, 0)
            }
        }

        1 -> {
            CartView(context, controller.config).apply {
                onUpdateCart = SwitchedLambda(0, controller, this)
            }
        }

        else -> {
            AppCompatImageView(context, null).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.close_x)
                setOnClickListener(CartClickListener(controller, 1))
            }
        }
    }
}
