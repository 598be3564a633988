/*
 * Handles a cart-related button press for the vertical feed as a no-argument callback; the
 * constructor's type picks the branch. Type 0 resumes the view and records a checkout click, while
 * any other type may open the cart and records a cart click, both tagged with the current group,
 * item, layer and cart.
 */
package app.brinonex

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem

internal class CartButtonAction(
    private val view: PeltedorVerticalFeedView2,
    private val layerItem: PeltedorLayerItem,
    private val type: Int = 0
) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                view.resume()
                view.peltedorTracker.trackEvent(
                    PeltedorEventType.CheckoutButtonClicked,
                    view.peltedorGroupItem,
                    view.peltedorItemOf(),
                    layer = layerItem,
                    cart = view.cart
                )
            }
            else -> {
                // The cart opens only when the product config enables it, but the click below is
                // tracked either way.
                if (view.config.product.isCartEnabled) {
                    view.openCart(layerItem)
                }
                view.peltedorTracker.trackEvent(
                    PeltedorEventType.CartButtonClicked,
                    view.peltedorGroupItem,
                    view.peltedorItemOf(),
                    layer = layerItem,
                    cart = view.cart
                )
            }
        }
    }
}
