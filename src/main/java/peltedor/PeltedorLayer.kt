/*
 * Holds one layer's touch state: a gesture detector, the item shown, and the tap, long-press and
 * release callbacks that ParentRef invokes. Every write to peltedorItem goes through
 * peltedorItemObserver, and clearPendingCallbacks resets the detector's queued work.
 */
package peltedor

import android.os.Handler
import callback.TouchFunctionReference
import com.fentavio.peltedor.data.PeltedorItem
import app.dispatch2.PeltedorPropertyObserver
import touch.TouchHandlerConfig
import app.peltedor.listeners.ReferenceDispatchLambda
import app.brinonex.ChartBinding

class PeltedorLayer {

    var detector: TouchHandlerConfig? = null
    var parentRef: ParentRef? = null
    internal val peltedorItemObserver: PeltedorPropertyObserver<PeltedorItem?> =
        PeltedorPropertyObserver(this, 16)
    var itemCallback: ReferenceDispatchLambda? = null
    var tapCallback: TouchFunctionReference? = null
    var longPressCallback: TouchFunctionReference? = null
    var releaseCallback: TouchFunctionReference? = null
    var viewHolder: ChartBinding? = null

    internal var peltedorItem: PeltedorItem? by peltedorItemObserver

    /**
     * Empties the press handler's whole queue, so nothing posted there runs later, then clears
     * gesture and pendingTask; with no detector set it does nothing.
     */
    fun clearPendingCallbacks() {
        val d = this.detector ?: return
        d.pressHandler.value.removeCallbacksAndMessages(null)
        d.gesture = null
        d.pendingTask = null
    }
}
