/*
 * Cart event callback that moves work onto the host's queue: kind 0 posts a kind 2
 * DispatchRunnable carrying the STRCartEventResult, and any other kind casts its value to STRCart
 * and posts a kind 0 BottomSheetTask.
 */
package app.peltedor.product

import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult

class CartEventCallback(val host: ProductPanelView, val cartOwner: ProductWidget, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as STRCartEventResult
                val task = DispatchRunnable(2, cartOwner, result)
                host.post(task)
            }
            else -> {
                val cart = p1 as STRCart
                val task = BottomSheetTask(cartOwner, 0)
                host.post(task)
            }
        }
    }
}
