/*
 * Adapts four-argument untyped callbacks onto PeltedorView. Kind 0 sends a wishlist update event
 * to the view's product listener. It wraps the success callback in a CartWishlistCallback of kind
 * 1, so the wishlist id set is synced before the caller hears back. Any other kind passes loaded
 * group items, the request type, the data source and the duration to onPeltedorDataReceived.
 */
package app.peltedor.listeners

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlin.jvm.internal.Lambda
import request.RequestType
import network.DataSource

/**
 * Four-argument callbacks used by [PeltedorView]; [kind] selects the behaviour.
 */
class ProductListenerLambda(
    val peltedorView: PeltedorView,
    val kind: Int,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val event = p1 as PeltedorEvent
                val product = p2 as STRProductItem?
                val onSuccess = p3 as ((Any?) -> Unit)?
                val onFail = p4 as ((Any?) -> Unit)?
                val updatedCallback = CartWishlistCallback(peltedorView, onSuccess, 1)
                // If peltedorProductListener is null, nothing is sent and neither onSuccess nor
                // onFail is called.
                peltedorView.peltedorProductListener?.peltedorUpdateWishlistEvent(
                    peltedorView,
                    product,
                    event,
                    updatedCallback,
                    onFail,
                )
            }
            else -> {
                val groupItems = p1 as List<*>
                val requestType = p2 as RequestType
                val source = p3 as DataSource
                // The duration may arrive as any Number. A fractional value is truncated, so 2.9
                // becomes 2.
                val duration = (p4 as Number).toLong()
                peltedorView.onPeltedorDataReceived(groupItems, requestType, source, duration)
            }
        }
        // The result is Unit for every kind.
        return Unit
    }
}
