package app.peltedor.listeners

import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

// The rest of ProductEventAdapter: the vertical feed's branch (STRVerticalFeedView is not in the build).
// Move it back into ProductEventAdapter's when when it compiles, then delete this file.
internal class ProductEventAdapter(
    private val receiver: Any,
    private val branch: Int
) : (Any?, Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (branch) {
        else -> {
            (receiver as STRVerticalFeedView).onVerticalFeedProductEvent(p0 as PeltedorEvent, p1 as ((Any?) -> Unit)?, p2 as ((Any?) -> Unit)?, p3 as STRCart?, p4 as STRCartItem?)
            Unit
        }
    }
}
