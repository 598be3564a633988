package peltedor.view

import android.widget.FrameLayout
import app.stories.ui.BaseLayerView
import app.stories.ui.ImageButtonLayer
import app.stories.ui.ButtonLayer
import app.stories.ui.PollLayerView
import com.fentavio.peltedor.data.PeltedorButtonActionLayer
import com.fentavio.peltedor.data.PeltedorImageLayer
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorPollLayer
import com.fentavio.peltedor.data.PeltedorTextLayer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The work of R8's merged runnables.StartRunnable kind 25, which StoryLayerView.startStory posts once the view
// is laid out: reads the story's page layers, gives the layer timeline the story, makes one layer view per
// layer it can show (placed by the layer's x/y/w/h, percentages of the story's size), counts them and shows
// each; each view's report goes to StoryLayerView.onLayerLoaded. A story without layers is loaded at once with
// no duration of its own.
internal class LayerLoadTask(private val owner: StoryLayerView, private val item: PeltedorItem) : Runnable {

    /** The story's container when the task was made: a task left over from a story the view has since left does nothing. */
    private val startedWith = owner.layerContainer

    /** The layers' actions and reactions reach the story's handlers through the forwarders. */
    private val action = app.stories.ui.UserActionClickHandler(owner, 0)
    private val reaction = app.stories.ui.UserReactionForwarder(owner, 0)

    override fun run() {
        val container = owner.layerContainer ?: return
        if (container !== startedWith) return
        owner.layerMetadataManager.setMetadata(item)
        // The story's picture behind its layers (the page showed it with its layers).
        owner.addView(android.widget.ImageView(owner.context).apply {
            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            contentDescription = item.title
            (item.imageUrl ?: item.thumbnailUrl)?.let { app.image.ImageLoader.loadCenterCrop(it, this) }
        }, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val layers = item.getPage().layers.orEmpty().filterNotNull().mapNotNull { layerViewFor(it) }
        owner.falseLayerCount.set(layers.size)
        owner.trueLayerCount.set(layers.size)
        if (layers.isEmpty()) {
            owner.onLayersEmpty()
            return
        }
        layers.forEach { layer ->
            container.add(layer)
            layer.onLayerLoaded = { view, duration, result -> owner.onLayerLoaded(view, duration, result) }
            layer.show()
        }
    }

    private fun layerViewFor(item: PeltedorLayerItem): BaseLayerView? {
        val view: BaseLayerView = when (val layer = item.peltedorLayer) {
            is PeltedorTextLayer -> app.stories.ui.TextLayerView(owner.context, owner.config).apply { bind(item) }
            is PeltedorButtonActionLayer -> ButtonLayer(owner.context).apply {
                onAction = { layerItem, link -> action(layerItem, null, listOfNotNull(link)) }
            }
            is PeltedorImageLayer -> ImageButtonLayer(owner.context).apply {
                onAction = { layerItem, link -> action(layerItem, null, listOfNotNull(link)) }
            }
            is PeltedorPollLayer -> PollLayerView(owner.context).apply {
                onVote = { layerItem, index ->
                    action(layerItem, "poll", listOf(index.toString()))
                }
            }
            is com.fentavio.peltedor.data.PeltedorRatingLayer -> app.stories.ui.RatingLayerView(owner.context).apply {
                // (LayerActionLambda ids 2 / 3: the layer view's interaction started / ended.)
                onUserInteractionStarted = app.stories.ui.LayerActionLambda(owner, 2)
                onUserInteractionEnded = app.stories.ui.LayerActionLambda(owner, 3)
                onRated = { layerItem, value ->
                    action(layerItem, "rating", listOf(value.toString()))
                }
            }
            // A swipe-up layer (StoryTouchListener / SwipeGestureListener kind 0): a swipe up or tap follows its
            // link.
            is com.fentavio.peltedor.data.PeltedorSwipeActionLayer -> app.stories.ui.StoryLayer(owner.context).apply {
                onAction = { layerItem, link -> action(layerItem, null, listOfNotNull(link)) }
            }
            is com.fentavio.peltedor.data.PeltedorProductCardLayer -> app.stories.ui.ProductCardLayer(owner.context).apply {
                onAction = { layerItem, link -> action(layerItem, null, listOfNotNull(link)) }
            }
            is com.fentavio.peltedor.data.PeltedorCommentLayer -> app.stories.ui.CommentInputView(owner.context).apply {
                // (LayerActionLambda ids 5 / 7: the comment field opened / closed.)
                onUserInteractionStarted = app.stories.ui.LayerActionLambda(owner, 5)
                onUserInteractionEnded = app.stories.ui.LayerActionLambda(owner, 7)
                onUserReaction = { kind, layerItem, text, _, _ ->
                    reaction(kind, layerItem, layer.toStoryComponent(layerItem), (text as String?)?.let { JsonObject(mapOf("text" to JsonPrimitive(it))) }, null)
                }
            }
            // A product tag (LayerRenderable): the tag opens its panel with the product's details; a tap on
            // the panel reports the tag and shows its product (TapClickListener kind 1).
            is com.fentavio.peltedor.data.PeltedorProductTagLayer -> app.stories.ui.LayerRenderable(owner.context).apply {
                app.stories.ui.LayerRenderable.getPrimaryButton(this).text = listOf(layer.title, layer.price).filter { it.isNotEmpty() }.joinToString("  ")
                app.stories.ui.LayerRenderable.getSecondaryButton(this).text = "\u00d7"
                val panel = app.stories.ui.LayerRenderable.getContentView(this) as android.widget.LinearLayout
                panel.addView(android.widget.TextView(context).apply { text = layer.title })
                layer.oldPrice?.let { old ->
                    panel.addView(android.widget.TextView(context).apply {
                        text = old
                        paintFlags = paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                    })
                }
                panel.setOnClickListener(app.stories.ui.TapClickListener(this, 1))
                onUserReaction = { kind, layerItem, _, _, _ ->
                    reaction(kind, layerItem, layer.toStoryComponent(layerItem), null, null)
                }
                onProductPreview = { layerItem ->
                    action(layerItem, "product_tag_preview", null)
                }
            }
            // An ad story's ad layer: the ad the app's network filled (DispatchRunnable 12 links its cta).
            is com.fentavio.peltedor.data.PeltedorAdLayer -> app.stories.ui.PortfolioMenuAction(owner.context)
            else -> return null
        }
        view.peltedorLayerItem = item
        val w = owner.width
        val h = owner.height
        view.layoutParams = FrameLayout.LayoutParams((w * item.w / 100f).toInt(), (h * item.h / 100f).toInt()).apply {
            leftMargin = (w * item.x / 100f).toInt()
            topMargin = (h * item.y / 100f).toInt()
        }
        view.setLayerFrame(app.stories.ui.SafeFrame(Pair(w.toFloat(), h.toFloat()), Pair(0f, 0f)))
        return view
    }
}

/** Kind 0 (the layers are all ready): each layer view goes on the story (StoryLayerView.postLayer). */
internal class LayerReadyAction(private val owner: StoryLayerView, private val kind: Int) : (Any) -> Unit {
    override fun invoke(layers: Any) {
        when (kind) {
            else -> (layers as List<*>).forEach { owner.postLayer(it as BaseLayerView) }
        }
    }
}
