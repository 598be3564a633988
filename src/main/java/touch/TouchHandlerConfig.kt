package touch

import android.os.Handler
import android.os.Looper
import app.peltedor.ui4.GestureType

// The touch state of a story's player (app.peltedor.ui4.PlayerState, app.peltedor.ui4.LongPressTask,
// PeltedorPropertyObserver kind 19, which builds one with mode 3 for a story's player, and its gesture
// detection, app.peltedor.ui4.StoryGestureHandler kind 0 with peltedor.LongPressTask). It holds where the touch
// started, the gesture recognised for it and the one before, the handlers the long-press and double-tap checks
// are posted on, and what the player does with a tap, a double tap, a swipe, a swipe's end and a long press.
class TouchHandlerConfig(val mode: Int) {
    /** The long-press check posted when the finger went down, until it runs or the touch ends. */
    var pendingTask: Runnable? = null

    /** What the current touch was recognised as (a long press once it fired), null while undecided. */
    var gesture: GestureType? = null

    /** The current touch's gesture under the name the gesture detection reads (the same state as [gesture]). */
    var currentGesture: GestureType?
        get() = gesture
        set(value) { gesture = value }

    /** The gesture of the touch before, kept for 350 ms after a tap so that a second tap counts as a double tap. */
    var lastGesture: GestureType? = null

    /** Where the current touch went down (screen coordinates), null between touches. */
    var startPoint: Pair<Float, Float>? = null

    /** Where the long-press check waits (200 ms after the finger went down). */
    val pressHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** Where the double-tap window's end waits (350 ms after a tap). */
    val clickHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** Runs once when a touch is held long enough. */
    var onLongPress: (() -> Unit)? = null

    /** A tap at the point it went down. */
    var onClick: ((Pair<Float, Float>) -> Unit)? = null

    /** A second tap within the window of the first. */
    var onDoubleClick: ((Pair<Float, Float>) -> Unit)? = null

    /** A swipe recognised (or a downward one moving on, or released with NaN distance): its start, point and distance. */
    var onSwipe: ((GestureType, Pair<Float, Float>, Pair<Float, Float>, Float) -> Unit)? = null

    /** The finger lifted after a sideways swipe or a long press. */
    var onSwipeEnd: (() -> Unit)? = null
}
