package peltedor

import callback.TouchFunctionReference
import gesture.TouchHandlerConfig

class LongPressTask(val kind: Int, val target: TouchHandlerConfig) : Runnable {

    override fun run() {
        // kind 0 clears the last tap, any other kind fires the long press once
        when (kind) {
            // Forgetting the last tap ends the window for pairing a second tap with it.
            0 -> target.lastTap = null
            else -> {
                // Fires only when no gesture state is set yet, so a long press never replaces one
                // already recorded.
                if (target.state == null) {
                    // State is set before the callback runs, so a repeated post finds it non-null
                    // and skips.
                    target.state = ConfirmationCallback.LongPress
                    val r = target.onLongPress as TouchFunctionReference? ?: return
                    r()
                }
            }
        }
    }
}
