package peltedor

import app.peltedor.ui4.GestureType
import touch.TouchHandlerConfig

// The runnables the story gesture detection (app.peltedor.ui4.StoryGestureHandler kind 0) posts. R8's names for the
// touch state's fields map to touch.TouchHandlerConfig: its lastTap is lastGesture, its state the current gesture
// (ConfirmationCallback.LongPress is GestureType.LongPress), and its long-press callback a function.
class LongPressTask(val kind: Int, val target: TouchHandlerConfig) : Runnable {

    override fun run() {
        // kind 0 clears the last tap, any other kind fires the long press once
        when (kind) {
            // Forgetting the last tap ends the window for pairing a second tap with it.
            0 -> target.lastGesture = null
            else -> {
                // Fires only when no gesture state is set yet, so a long press never replaces one
                // already recorded.
                if (target.currentGesture == null) {
                    // State is set before the callback runs, so a repeated post finds it non-null
                    // and skips.
                    target.currentGesture = GestureType.LongPress
                    val r = target.onLongPress ?: return
                    r()
                }
            }
        }
    }
}
