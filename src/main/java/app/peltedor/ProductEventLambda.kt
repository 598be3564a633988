/*
 * Four-argument callback. Tag 0 forwards a wishlist change tied to an analytics event to the
 * product listener. Any other tag passes the loaded story groups, the request type, the data
 * source and a Long on to loadData.
 */
package app.peltedor

import app.util3.CountFormatter.Companion.toVerticalFeedEvent
import request.RequestType
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import network.DataSource

/** @update [Int] tag to identify the callback type. */
internal class ProductEventLambda(private val feedView: STRVerticalFeedView, private val tag: Int) :
    (Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
    ) {
        when (tag) {
            0 -> {
                val analyticEvent = arg1 as PeltedorEvent
                // Without a listener nothing happens. A null product returns before the listener
                // is called. The success callback is wrapped so the wishlist cache is updated
                // first, and a missing error callback becomes a no-op.
                val product = arg2 as STRProductItem?
                val success = arg3 as ((Any?) -> Unit)?
                val error = arg4 as ((Any?) -> Unit)?
                feedView.peltedorVerticalFeedProductListener?.verticalFeedUpdateWishlistEvent(
                    feedView,
                    product ?: return,
                    analyticEvent.toVerticalFeedEvent(),
                    CartUpdateLambda(feedView, success, 1),
                    error ?: {}
                )
            }
            else -> feedView.loadData(arg1 as List<StoryGroupItem>, arg2 as RequestType, arg3 as DataSource, arg4 as Long)
        }
    }
}
