package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.locale.LocaleStrings
import app.peltedor.product.ItemFunction
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import layers.LayerEvent

// stories_sdk: written from its caller (PeltedorVerticalFeedView2: set up with the page's group, asked for the layer
// of the shown story, which it starts, holds, seeks, completes and captures): the story layers of one feed page.
// A story's layer shows its picture and runs its time; at the end the container tells onStoryCompleted (the feed
// sets it: the page goes on to its next story).
internal class ReelsLayerContainerView(
    context: Context,
    @Suppress("UNUSED_PARAMETER") config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : FrameLayout(context) {
    private var peltedorTracker: PeltedorTracker? = null
    private var group: StoryGroupItem? = null
    private val layers = HashMap<Int, StoryPageLayer>()

    var peltedorCurrentIndex: Int? = null
    var pendingNavigationId: Int = 0
    var horizontalScrollActive: Boolean = false
    var onStoryCompleted: (() -> Unit)? = null

    /** A reaction on one of a story's layers (the feed sets the first commit's LayerInteractionLambda kind 0). */
    var onUserReaction: ((app.tracking.PeltedorEventType, com.fentavio.peltedor.data.PeltedorLayerItem?, com.fentavio.peltedor.StoryComponent?, kotlinx.serialization.json.JsonObject?, Function1<*, *>?) -> Unit)? = null

    /** A story's product tag asks for its product (the feed opens its product sheet with the layer and the product). */
    var onProductPreview: ((com.fentavio.peltedor.data.PeltedorLayerItem, List<com.fentavio.peltedor.data.managers.product.STRProductItem>) -> Unit)? = null

    fun setPeltedorTracker(tracker: PeltedorTracker) {
        peltedorTracker = tracker
    }

    /** A new group: its layers start over at its first story (none for no group or no stories). */
    fun setupGroupItem(groupItem: StoryGroupItem?) {
        layers.values.forEach { it.reset() }
        layers.clear()
        removeAllViews()
        group = groupItem
        peltedorCurrentIndex = if (groupItem?.stories.isNullOrEmpty()) null else 0
    }

    internal val groupItem: StoryGroupItem? get() = group

    fun layerOf(index: Int?): StoryPageLayer? {
        if (index == null || group?.stories?.getOrNull(index) == null) return null
        return layers.getOrPut(index) { StoryPageLayer(this) }
    }

    fun setLayerVisibility(visible: Boolean) {
        for (i in 0 until childCount) getChildAt(i).alpha = if (visible) 1f else 0.6f
    }

    fun updateViews() {
        requestLayout()
        invalidate()
    }

    internal fun show(view: View) {
        if (view.parent === this) return
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/**
 * One story's layer: its picture with the story's layers over it (the first commit's StoryLayerView, whose reactions
 * go to the container's onUserReaction), and its time as the session the page holds and lets go.
 */
internal class StoryPageLayer(private val container: ReelsLayerContainerView) {
    private val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val layerViews = peltedor.view.StoryLayerView(
        container.context,
        com.fentavio.peltedor.config.PeltedorConfig.Builder().build(),
        LocaleStrings(container.context.applicationContext)
    ).apply {
        onUserReaction = { kind, layer, component, data, callback -> container.onUserReaction?.invoke(kind, layer, component, data, callback) }
        // a product tag's preview: its product, read as the group viewer reads it (app.storysheet.StorySheet.productOf)
        onUserActionClicked = { layer, type, _ ->
            val tag = layer.peltedorLayer as? com.fentavio.peltedor.data.PeltedorProductTagLayer
            if (type == "product_tag_preview" && tag != null) {
                container.onProductPreview?.invoke(layer, listOfNotNull(app.storysheet.StorySheet.productOf(tag)))
            }
        }
    }
    private val page = FrameLayout(container.context).apply {
        addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(layerViews, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
    private var item: PeltedorItem? = null
    private var clock: StoryClock? = null
    private var from = 0L
    private var length: Long? = null

    var isPlaying: Boolean = false
    val layerContainer: LayerContainer? = LayerContainer(this)

    fun startStory(peltedorItem: PeltedorItem) {
        item = peltedorItem
        container.show(page)
        layerViews.peltedorGroupItem = container.groupItem
        layerViews.startStory(peltedorItem)
        image.contentDescription = peltedorItem.title
        (peltedorItem.imageUrl ?: peltedorItem.thumbnailUrl)?.let { app.image.ImageLoader.loadCenterCrop(it, image) }
    }

    fun setLayerTimeRange(startTime: Long, duration: Long) {
        from = startTime
        length = duration
    }

    /** Runs the story's time from [position] (ms into it). */
    internal fun run(position: Long) {
        val story = item ?: return
        reset()
        val total = length ?: story.duration ?: 7000L
        clock = StoryClock(total - position - from) { complete(); container.onStoryCompleted?.invoke() }.also {
            layerContainer?.views?.put("time", it)
            it.start()
        }
    }

    fun complete() {
        isPlaying = false
        clock?.cancel()
    }

    fun reset() {
        clock?.cancel()
        clock = null
        layerContainer?.views?.remove("time")
    }

    fun captureBitmap(): Bitmap? {
        if (image.width == 0 || image.height == 0) return null
        return Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888).also { image.draw(Canvas(it)) }
    }
}

/** The sessions of a story layer and the events the page sends them (start, resume, a seek). */
internal class LayerContainer(private val layer: StoryPageLayer) {
    val views: MutableMap<String, LayerSession> = LinkedHashMap()

    fun send(event: Any) {
        when {
            event == ItemFunction.startAllSessions -> layer.run(0L)
            event == ItemFunction.resumeAllSessions -> synchronized(views) { views.values.forEach { it.resume() } }
            event is LayerEvent && event.type == 2 -> if (layer.isPlaying) layer.run(event.time)
        }
    }
}
