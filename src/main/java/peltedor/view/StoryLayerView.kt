package peltedor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.locale.LocaleStrings
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.StoryComponent
import kotlinx.serialization.json.JsonObject
import app.stories.ui.BaseLayerView
import app.stories.ui.CanvasBitmapDrawer
import app.stories.ui.LayerAction
import app.stories.ui.LayerContainer
import app.stories.ui.MetadataTimeline
import app.stories.ui.ProductLayerAction
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import java.util.concurrent.atomic.AtomicInteger
import androidx.core.view.OneShotPreDrawListener
import session.SessionActions

internal class StoryLayerView(
    private val context: Context,
    internal val config: STRConfig,
    private val localizationManager: LocaleStrings
) : FrameLayout(context) {

    // Layer metadata instance that is created only once, on first access.
    // When called again, Lazy returns the same instance
    // The timeline tells which layers are on at a time: started ones show, ended ones hide; its parts go to
    // onMetadataPartsReady as JSON ([[marker, end fraction], ...]).
    internal val layerMetadataManager by lazy {
        MetadataTimeline(context).apply {
            onMetadataUpdated = { started, ended ->
                layerContainer?.withLayers { layers ->
                    started.forEach { layers[it.layerId]?.visibility = View.VISIBLE }
                    ended.forEach { layers[it.layerId]?.visibility = View.GONE }
                }
            }
            onMetadataPartsReady = { parts ->
                this@StoryLayerView.onMetadataPartsReady?.invoke(parts.joinToString(",", "[", "]") { "[${it.first},${it.second}]" })
            }
        }
    }

    internal var peltedorGroupItem: StoryGroupItem? = null

    private lateinit var peltedorItem: PeltedorItem

    internal var layerContainer: LayerContainer? = null
    internal var currentState = StoryLayerState.Initiated

    private var isLoadingEnabled: Boolean = true

    private var maxLayerDuration: Int? = null
    internal var storyDuration: Int? = 7000
    internal var falseLayerCount = AtomicInteger(0)
    internal var trueLayerCount = AtomicInteger(0)
    internal var isPreparing = true
    private var areLayersReady = false

    internal var onUserReaction: ((PeltedorEventType, PeltedorLayerItem?, StoryComponent?, JsonObject?, Function1<*, *>?) -> Unit)? = null

    internal var onUserActionClicked: ((layerItem: PeltedorLayerItem, storyActionType: String?, actionPayloads: List<*>?) -> Unit)? =
        null

    internal var onUserInteractionStarted: (() -> Unit)? = null

    internal var onUserInteractionEnded: (() -> Unit)? = null

    internal var onAllLayersAdded: ((duration: Int?) -> Unit)? = null

    internal var onAllLayersLoaded: (() -> Unit)? = null

    internal var onLayerLoadFail: (() -> Unit)? = null

    internal var onBufferStart: (() -> Unit)? = null

    internal var onBufferEnd: (() -> Unit)? = null

    internal var onCompleted: (() -> Unit)? = null

    internal var onSessionTimeUpdated: ((sessionTime: Long) -> Unit)? = null

    internal var onNextClick: ((groupIndex: Int) -> Unit)? = null

    internal var onLayerLoadBegin: (() -> Unit)? = null

    internal var onProductsRequested: ((productGroupId: Int, productItems: Array<String>) -> Unit)? =
        null

    internal var onMetadataPartsReady: ((metadataPartsJson: String) -> Unit)? = null

    internal var onWishlistUpdate: ((Any?, Any?, Any?) -> Unit)? = null

    /**
     * This method is called when the storyLayerView is detached from the window.
     */
    override fun onDetachedFromWindow() {
        // Layers are released and child views removed before the view leaves the window, so a
        // reattached view starts again from Initiated.
        reset()
        super.onDetachedFromWindow()
    }

    /**
     * This method is used to reset the story layer view and resources.
     * It releases all the layers, resets the layer metadata and removes all child views.
     */
    internal fun reset() {
        currentState = StoryLayerState.Initiated
        // Matches the initial value of storyDuration, so a reset view behaves like a new one.
        storyDuration = 7000
        isPreparing = true
        areLayersReady = false
        maxLayerDuration = null
        layerContainer?.let {
            // Layers are released while holding the list lock so no other thread changes the list
            // during release.
            synchronized(it.layers) {
                for (i in it.layers) {
                    i.release()
                }
            }
        }
        // The story's clock is stopped so it cannot fire completion after the container is dropped.
        (layerContainer?.views?.remove("time") as? layer.StoryClock)?.cancel()
        // Dropping the container makes later calls that use it do nothing until startStory creates
        // a new one.
        layerContainer = null

        layerMetadataManager.clear()

        removeAllViews()
    }

    /**
     * This method is used to capture and draw a [Bitmap] from the current state of the
     * [StoryLayerView]. The [Bitmap] is then returned as the output of the method.
     *
     * @return The [Bitmap] representing the current state of the [StoryLayerView].
     */
    internal fun captureBitmap(): Bitmap {
        // Fails if the view has not been laid out yet, since a bitmap cannot have zero width or
        // height.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        this.draw(canvas)

        // Layers are drawn again onto the same canvas after the normal view draw.
        layerContainer?.applyToLayers(CanvasBitmapDrawer(1, canvas))
        return bitmap
    }

    /**
     * This method is used to reset all active layers in the story layer view. It resets the active
     * items of the layer metadata manager and finishes the active sessions of all layers.
     */
    internal fun resetLayers() {
        layerMetadataManager.updateActiveItems(0)
        layerContainer?.withLayers(SessionActions.FINISH_ALL)
    }

    /**
     * This method is used to post a layer to the story layer view. If the layer has not been
     * placed in a parent yet, its z order is taken from the layer metadata manager and the
     * layer view is posted on the main thread.
     *
     * @param layerView The [BaseLayerView] to be posted.
     **/
    internal fun postLayer(layerView: BaseLayerView) {
        // After posted, order is already set.
        if (layerView.parent != null) return

        // Set order of layer view from its layer id
        layerView.z =
            layerMetadataManager.findPosition(layerView.peltedorLayerItem.layerId).toFloat()

        // Post layer view on main
        // (R8's merged app.tasks.TaskRunnable kind 3: DispatchRunnable kind 12 adds it in the story's 16:9 safe frame.)
        Handler(Looper.getMainLooper()).post(app.peltedor.product.DispatchRunnable(12, this, layerView))
    }

    /**
     * This method is used to handle the result of a layer load. It decrements the counter for the
     * [falseLayerCount] and/or the [trueLayerCount] based on the result of the load. When all
     * layers are loaded it invokes [onAllLayersLoaded], and when all layers are added while
     * buffering it sets the [currentState] to [StoryLayerState.Loaded] and invokes [onAllLayersAdded].
     *
     * @param nativeLayerView The [BaseLayerView] to be added.
     * @param duration Duration of the layer.
     * @param result The result of the layer load. If it is true, only the [trueLayerCount] is decremented.
     * If it is false, only the [falseLayerCount] is decremented. If it is null, both are decremented.
     */
    internal fun onLayerLoaded(
        nativeLayerView: BaseLayerView,
        duration: Int?,
        result: Boolean? = null
    ) {
        // If there is no duration, on all layers ready will use previous results.
        if (isPreparing) {
            if (duration != null) {
                // Keeps the largest duration reported while preparing; with layers reporting 3000
                // then 5000 then 4000, the result is 5000.
                maxLayerDuration = if (maxLayerDuration == null) {
                    duration
                } else if (duration > maxLayerDuration!!) {
                    duration
                } else {
                    maxLayerDuration
                }
            }
        }

        // A null result counts against both counters, so a layer that reports no outcome still
        // lets both the loaded and the added checks reach zero.
        if (result == true) {
            trueLayerCount.decrementAndGet()
        } else if (result == false) {
            // Layer load failed
            falseLayerCount.decrementAndGet()
        } else if (result == null) {
            trueLayerCount.decrementAndGet()
            falseLayerCount.decrementAndGet()
        }

        // Once preparing has ended, each later load goes straight to postLayer instead of the
        // counter checks.
        if (isPreparing.not()) {
            postLayer(nativeLayerView)
        } else {
            // Counter checks and state changes are done under one lock so two loads finishing
            // together cannot both fire the callbacks.
            synchronized(this) {
                // The two counters decide two separate milestones: the failure counter reaching
                // zero fires onAllLayersLoaded once, and the success counter reaching zero
                // finishes buffering only after that.
                if (falseLayerCount.get() == 0) {
                    // The areLayersReady flag keeps onAllLayersLoaded and the ready action from
                    // running more than once while preparing.
                    if (areLayersReady.not()) {
                        onAllLayersLoaded?.invoke()
                        layerContainer?.applyToLayers(LayerReadyAction(this, 0))
                        areLayersReady = true
                    }
                }
                if (trueLayerCount.get() == 0 && areLayersReady) {
                    // Image stories do not take their length from layers, so the collected maximum
                    // is dropped and a null duration is reported.
                    if (peltedorItem.type == StoryType.Image) {
                        maxLayerDuration = null
                    }

                    // Update duration of story
                    if (currentState == StoryLayerState.Buffering) {
                        currentState = StoryLayerState.Loaded
                        storyDuration = maxLayerDuration
                        onAllLayersAdded?.invoke(storyDuration)
                        isPreparing = false
                    }
                }
            }
        }
    }

    /**
     * This method is used to start displaying a story on the layers.
     * It checks the current state of this view and performs the appropriate action based on the state.
     *
     * @param item The story item to be displayed.
     */
    internal fun startStory(item: PeltedorItem) {
        when (currentState) {
            // Only an Initiated view starts loading; calling again while buffering does nothing,
            // and Loaded or Failed only repeat their result.
            StoryLayerState.Initiated -> {
                // peltedorItem must be set here before any layer load, because onLayerLoaded reads
                // it.
                peltedorItem = item
                layerContainer = LayerContainer().also { it.onEvent = ::onSessionEvent }
                // The state must be Buffering before loading begins so the final load can move it
                // to Loaded.
                currentState = StoryLayerState.Buffering
                onLayerLoadBegin?.invoke()
                // (R8's n2.z_2.a and runnables.StartRunnable kind 25: the layers load once the view is laid out.)
                OneShotPreDrawListener.add(this, LayerLoadTask(this, item))
            }

            StoryLayerState.Loaded -> {
                onAllLayersAdded?.invoke(storyDuration)
            }

            StoryLayerState.LoadFailed -> {
                onLayerLoadFail?.invoke()
            }

            else -> {}
        }
    }

    /**
     * This method binds the metadata and product item information to a product layer view and that
     * view will be added on current layers.
     * @param layerItem The [PeltedorLayerItem] containing the product item information to be bound to the layer.
     * @param layerView The [BaseLayerView] to which the product item information will be bound.
     */
    internal fun bindProductLayer(
        layerItem: PeltedorLayerItem,
        layerView: BaseLayerView,
    ) {
        // Metadata is bound to the product layer before the layer is added to the container.
        layerContainer?.withLayers(ProductLayerAction(layerItem, layerView, 1))
        // Add product layer to layer container
        layerContainer?.applyToLayers(LayerAction(layerView, 1))
    }

    /**
     * This method is used change the time range of a current layer.
     *
     * @param startTime The start time for the layer.
     * @param endTime The end time for the layer.
     */
    internal fun setLayerTimeRange(startTime: Long?, endTime: Long?) {
        if (startTime == null || endTime == null || endTime <= 0L) return
        layerMetadataManager.computeParts(startTime, endTime)
    }

    /**
     * This method is used to update the visibility of all layer views in the story layer view,
     * excluding any layer that is a background layer. The visibility of each layer is updated to
     * either VISIBLE or GONE, depending on the value of the [visible] parameter.
     *
     * @param visible A [Boolean] value to specify the visibility of the layer views. If true, the
     *                layer views will be set to VISIBLE, otherwise they will be set to GONE.
     */
    /** For LayerLoadTask: a story without layers is loaded at once, with no duration of its own. */
    internal fun onLayersEmpty() {
        isPreparing = false
        areLayersReady = true
        onAllLayersLoaded?.invoke()
        if (currentState == StoryLayerState.Buffering) {
            currentState = StoryLayerState.Loaded
            storyDuration = null
            onAllLayersAdded?.invoke(storyDuration)
        }
    }

    /** The shown story's swipe action layer, when it has one (for StoryListView's page getters). */
    internal fun getCurrentSwipeActionLayerItem(): PeltedorLayerItem? =
        layerContainer?.layers?.let { synchronized(it) { it.map { l -> l.peltedorLayerItem } } }
            ?.firstOrNull { it.peltedorLayer is com.fentavio.peltedor.data.PeltedorSwipeActionLayer }

    /** The page's layers drawn on a transparent bitmap ([captureBitmap]); null before it is laid out. */
    internal fun getTransparentLayersBitmap(): Bitmap? = if (width > 0 && height > 0) captureBitmap() else null

    /** The page holds no video (the viewer plays a story's video in its own view), so no file. */
    internal fun getVideoFile(): java.io.File? = null

    /** Whether the story's sessions run; complete() ends them. */
    internal var isPlaying: Boolean = false

    internal fun complete() {
        isPlaying = false
        (layerContainer?.views?.remove("time") as? layer.StoryClock)?.cancel()
    }

    /**
     * The feed page's events, sent through layerContainer.send: start runs the story's time from its beginning,
     * resume lets held sessions go on, a seek (LayerEvent type 2) runs it again from that point while it plays. At
     * the time's end the story is complete and onCompleted hears it.
     */
    private fun onSessionEvent(event: Any) {
        val container = layerContainer ?: return
        when {
            event == app.peltedor.product.ItemFunction.startAllSessions -> runClock(0L)
            event == app.peltedor.product.ItemFunction.resumeAllSessions -> synchronized(container.views) { container.views.values.forEach { it.resume() } }
            event is layers.LayerEvent && event.type == 2 -> if (isPlaying) runClock(event.time)
        }
    }

    private fun runClock(position: Long) {
        val container = layerContainer ?: return
        (container.views.remove("time") as? layer.StoryClock)?.cancel()
        val total = peltedorItem.duration ?: storyDuration?.toLong() ?: 7000L
        layer.StoryClock(total - position) { complete(); onCompleted?.invoke() }.also {
            container.views["time"] = it
            it.start()
        }
    }

    /** The context the layer canvas is made over (LayerActionLambda 0). */
    internal val layerContext: Context get() = context

    /** The layers the canvas reports go on the story as loaded ones do (LayerActionLambda 0). */
    internal fun updateLayers(layers: List<BaseLayerView>) = layers.forEach { postLayer(it) }

    /** The layer view's content: the layer canvas (id 0), put on it (LayerActionLambda 12). */
    internal fun createContent(): app.stories.ui.LayerCanvas =
        (app.stories.ui.LayerActionLambda(this, 0)() as app.stories.ui.LayerCanvas).also { addView(it) }

    internal fun setLayerVisibility(visible: Boolean) {
        // Does nothing when no story has been started or after a reset, since there is no
        // container then.
        layerContainer?.withLayers(LayerVisibilityUpdater(visible))
    }

    /**
     * Puts a layer on the story (posted like a loaded layer) or, with [add] false, takes it off (FlagSetterLambda and
     * ActionLambda).
     */
    internal fun applyLayer(layerView: BaseLayerView, add: Boolean = true) {
        if (add) {
            postLayer(layerView)
        } else if (layerView.parent === this) {
            removeView(layerView)
        }
    }

    /**
     * Shows or hides one layer of the story (ToggleLayerVisibilityAction); a background layer stays as
     * it is, as [setLayerVisibility] leaves it.
     */
    internal fun updateLayerState(layerView: BaseLayerView, visible: Boolean) {
        if (layerView is app.stories.ui.BackgroundLayer) return
        layerView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
