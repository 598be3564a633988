package touch

import app.peltedor.ui4.GestureType

// stories_sdk (written from callers: app.peltedor.ui4.PlayerState, app.peltedor.ui4.LongPressTask and the
// first commit's PeltedorPropertyObserver kind 19, which builds one with mode 3 for a story's player): the
// touch state of a story's player. The first commit has no file for it; it holds the long-press task
// waiting to fire, the gesture recognised for the current touch and the long-press callback.
class TouchHandlerConfig(val mode: Int) {
    /** The long-press check posted when the finger went down, until it runs or the touch ends. */
    var pendingTask: Runnable? = null

    /** What the current touch was recognised as (a long press once it fired), null while undecided. */
    var gesture: GestureType? = null

    /** Runs once when a touch is held long enough. */
    var onLongPress: (() -> Unit)? = null
}
