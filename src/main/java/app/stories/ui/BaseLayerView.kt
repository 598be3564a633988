package app.stories.ui

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import com.fentavio.peltedor.data.PeltedorLayerItem

// The base of a story's layer views (peltedor.view.StoryLayerView, LayerVisibilityUpdater, CanvasBitmapDrawer,
// LayerAction/ProductLayerAction and TextLayerView, which overrides show() and reset() and
// reports through onLayerLoad(this, duration)). A layer is made for one layer item, shown when the story starts, and
// reports once that it is ready (with a duration when it has one); release() drops what it shows.
// (DeferredActionRunnable names it by R8's StoryLayerContainer.)
abstract class BaseLayerView(context: Context) : FrameLayout(context) {

    internal lateinit var peltedorLayerItem: PeltedorLayerItem

    /** What a screenshot of the story draws for this layer; null when the layer draws itself. */
    open val currentBitmap: Bitmap? = null

    /** Called by the layer once it is ready: the view, its duration in ms (null: none), and whether it loaded. */
    internal var onLayerLoaded: ((BaseLayerView, Int?, Boolean?) -> Unit)? = null

    /** True while the layer's session (from the story's start until it finishes) is open. */
    var sessionActive: Boolean = false
        private set

    /** Builds the layer's content and reports it through [onLayerLoad]. */
    abstract fun show()

    /** Drops the layer's content. */
    abstract fun reset()

    /** Reports the layer ready; [loaded] false when it could not load. */
    fun onLayerLoad(view: BaseLayerView, duration: Int?, loaded: Boolean? = null) {
        sessionActive = true
        onLayerLoaded?.invoke(view, duration, loaded)
    }

    /** Ends the layer's session (the story was left or restarted). */
    open fun finishSession() {
        sessionActive = false
    }

    fun release() {
        finishSession()
        pendingAction = null
        reset()
    }

    /**
     * A layer whose content could not load (DeferredActionRunnable 1 and 2 after a failed
     * image): the story goes on without it (reported done, with no duration).
     */
    var onLayerLoadFail: () -> Unit = { onLayerLoad(this, null) }

    /** The part of the story the layer is laid out in (PeltedorPropertyObserver kind 4 sets it). */
    var frame: SafeFrame? = null
        private set

    fun setLayerFrame(safeFrame: SafeFrame) {
        frame = safeFrame
        updateLayout(safeFrame)
    }

    /** (PeltedorPropertyObserver kind 4, after setLayerFrame:) lays the layer out again and redraws it. */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    /** Sizes and places the layer's content in the frame (TextLayerView); the other layers are placed by LayerLoadTask. */
    open fun updateLayout(safeFrame: SafeFrame) {}

    /** Puts [params] at the layer item's x/y (percent of the frame) moved by the frame's offset; [width]/[height] are the item's rounded size (PeltedorLayerItem.point). */
    fun positionLayoutParams(params: LayoutParams, width: Int, height: Int, offsetX: Float, offsetY: Float) {
        val frame = frame ?: return
        params.leftMargin = (peltedorLayerItem.x / 100f * frame.width() + offsetX).toInt()
        params.topMargin = (peltedorLayerItem.y / 100f * frame.height() + offsetY).toInt()
    }

    /** A layer's font could not be set: the story goes on without the layer. */
    fun failed() = onLayerLoadFail()

    /** Work a layer keeps for later (DeferredActionRunnable 0 runs it once). */
    var pendingAction: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun runPendingAction(layer: BaseLayerView) {
            val action = layer.pendingAction ?: return
            layer.pendingAction = null
            action()
        }
    }
}
