package app.dispatch2

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The cart sheet over a story (CartClickListener, CartCheckoutLambda, CartPostLambda,
// PeltedorVerticalFeedView2.openCart): its lines, total and a
// go-to-checkout button; CartState picks which part shows. The page fills it once laid out (fetchCartContent),
// prices read through the feed's product config.
class CartController internal constructor(
    context: Context,
    private val config: PeltedorVerticalFeedConfig,
    cart: STRCart?,
    @Suppress("UNUSED_PARAMETER") productLayer: PeltedorLayer?,
    private val onClose: () -> Unit = {},
) : FrameLayout(context) {
    var cart: STRCart? = cart
        set(value) { field = value; render() }
    var onUpdateCart: ((STRCart?) -> Unit)? = null
    var onGoToCheckout: ((STRCart?) -> Unit)? = null
    var state: CartState = CartState.Default
        private set

    private val lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val total = TextView(context)
    private val checkoutButton = Button(context).apply { text = "Checkout" }
    private val checkout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        addView(checkoutButton)
    }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(lines)
            addView(total)
            addView(checkout)
        })
        checkoutButton.setOnClickListener { onGoToCheckout?.invoke(this.cart) }
    }

    /** Shows the cart's lines and total (the page calls it once the sheet is laid out). */
    fun fetchCartContent() = render()

    fun checkoutContainer(): View = checkout

    /** Switches the sheet; WithGoToCheckout is refused (stays Default) while the cart is empty. */
    fun setState(newState: CartState) {
        state = if (newState == CartState.WithGoToCheckout && cart?.items.isNullOrEmpty()) CartState.Default else newState
        checkout.visibility = if (state == CartState.WithGoToCheckout) View.VISIBLE else View.GONE
    }

    fun close() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        onClose()
    }

    private fun render() {
        lines.removeAllViews()
        val c = cart
        c?.items.orEmpty().forEach { line ->
            lines.addView(TextView(context).apply { text = "${line.item.title} x${line.quantity}" })
        }
        total.text = if (c == null) "" else config.product.formatPrice(c.totalPrice, c.currency)
        if (c?.items.isNullOrEmpty()) setState(CartState.Default)
    }

    companion object {
        /** Count read by the cart lambdas before a state change; the sheet keeps no count of its own. */
        const val unusedCount: Int = 0
    }
}
