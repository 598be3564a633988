/*
 * Turns an untyped four-argument cart callback into a tracked cart event. It casts the item, count
 * and the two result functions, then wraps those functions in result lambdas bound to the host,
 * layer and quantity. It builds a JSON payload with a "products" array and hands everything to the
 * host's tracker. The host's group item, current item and cart are read when invoke runs, not when
 * the action is built.
 */
package app.brinonex

import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import payload.CartItemPayload
import products.ProductPayload
import app.tracking.PeltedorEventType

// mode 0: updates or removes a cart item, otherwise: adds a product to the cart
internal class CartUpdateAction(callback: VerticalFeedViewHost, peltedorLayerItem: PeltedorLayerItem, mode: Int) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Chooses the branch in invoke; only 0 is handled separately, and any other value adds a
     * product.
     */
    val mode:Int

    val callback:VerticalFeedViewHost
    val peltedorLayerItem:PeltedorLayerItem

    init {
        this.mode = mode
        this.callback = callback
        this.peltedorLayerItem = peltedorLayerItem
    }

    /**
     * The arguments arrive untyped and each branch casts them, so an argument of the wrong type
     * throws before anything is tracked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?, count: Any?, success: Any?, fail: Any?) {
        when(this.mode){
            0 ->{
                // A null item is accepted here and is passed through to the payload builder and to
                // the tracker as cartItem.
                val productItem = item as STRCartItem?
                val quantity = (count as Number).toInt()
                val onSuccess = success as Function1<Any?, Any?>
                val onError = fail as Function1<Any?, Any?>

                // Only an existing cart item whose requested quantity is 0 counts as a removal; a
                // null item is reported as an update.
                val eventType: PeltedorEventType = if (productItem == null || quantity != 0) {
                    PeltedorEventType.ProductUpdated
                } else {
                    PeltedorEventType.ProductRemoved
                }

                // Both callbacks carry the same event type, item, quantity and layer; only the
                // wrapped function and the final flag differ (1 for success, 0 for failure).
                val successCallback = CartResultLambda(eventType, productItem, onSuccess, callback, quantity, peltedorLayerItem, 1)
                val failCallback = CartResultLambda(eventType, productItem, onError, callback, quantity, peltedorLayerItem, 0)

                val tracker = callback.tracker
                val groupItem = callback.peltedorGroupItem
                val storyItem = callback.peltedorItem
                val cart = callback.cart
                val payload = buildJsonObject {
                    // The array contents come from CartItemPayload, built from the possibly null
                    // cart item and the host.
                    put("products", buildJsonArray(CartItemPayload(6, productItem, callback)))
                }
                // The tracker also gets the host's current group, item and cart, plus the layer
                // this action was created for.
                tracker.track(eventType, groupItem, storyItem, peltedorLayerItem,
                    additionalPayload = payload, successCallback = successCallback, failCallback = failCallback,
                    peltedorShoppingCart = cart, cartItem = productItem)
            }

            else ->{
                // Unlike mode 0, a null item is not allowed here and the cast throws.
                val productItem = item as STRProductItem
                val quantity = (count as Number).toInt()
                val onSuccess = success as Function1<Any?, Any?>
                val onError = fail as Function1<Any?, Any?>

                // Wraps the product in a new cart item with the requested quantity and null
                // trailing fields; the same instance goes to both callbacks and to the tracker.
                val cartItem = STRCartItem(productItem, quantity, null, null)
                // Here the flag is 0 for success and 1 for failure.
                val successCallback = CartCallbackLambda(callback, cartItem, quantity, peltedorLayerItem, onSuccess, 0)
                val failCallback = CartCallbackLambda(callback, cartItem, quantity, peltedorLayerItem, onError, 1)

                val tracker = callback.tracker
                // Adding always reports ProductAdded, whatever the quantity, so even a quantity of
                // 0 is tracked as an add.
                val eventType = PeltedorEventType.ProductAdded
                val groupItem = callback.peltedorGroupItem
                val storyItem = callback.peltedorItem
                val cart = callback.cart
                val payload = buildJsonObject {
                    put("products", buildJsonArray(ProductPayload(productItem, callback, quantity, 2)))
                }
                // The newly built cart item, not the bare product, is passed as cartItem.
                tracker.track(eventType, groupItem, storyItem, peltedorLayerItem,
                    additionalPayload = payload, successCallback = successCallback, failCallback = failCallback,
                    peltedorShoppingCart = cart, cartItem = cartItem)
            }
        }
    }
}
