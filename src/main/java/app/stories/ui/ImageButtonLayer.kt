package app.stories.ui

import android.content.Context
import android.widget.ImageView
import app.dispatch2.ClickHandler
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorImageLayer
import com.fentavio.peltedor.data.PeltedorLayerItem

// An image layer (peltedor.view.LayerVisibilityUpdater reads peltedorLayer.isBackground,
// LayerAttachAdapter builds one per image layer and BitmapLoadListener hands it the loaded
// bitmap; both wait in src/pending): its colour, else its picture (Glide); a tap on one with
// an action link reports the link (ClickHandler kind 28).
class ImageButtonLayer(context: Context) : BaseLayerView(context) {
    val imageView = ImageView(context)
    internal val peltedorLayer: PeltedorImageLayer? get() = peltedorLayerItem.peltedorLayer as? PeltedorImageLayer
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null
    /** The tap's reaction (ClickHandler kind 24 / 28), told before the layer's action; the viewer reports the tap from the action. */
    internal var onUserReaction: (PeltedorEventType, PeltedorLayerItem, Any?, Any?, Any?) -> Unit = { _, _, _, _, _ -> }

    override fun show() {
        removeAllViews()
        val layer = peltedorLayer
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        layer?.altText?.let { imageView.contentDescription = it }
        if (layer?.actionUrl != null) imageView.setOnClickListener(ClickHandler(this, 28))
        when {
            layer?.backgroundColor != null -> {
                imageView.setBackgroundColor(layer.backgroundColor.value)
                onLayerLoad(this, null)
            }
            // The picture loads as a bitmap through BitmapLoadListener (kind 0): the layer
            // is ready once it has it; a failed load goes on without it (DeferredActionRunnable 1).
            // It loads at its own size: the layer goes on the page only once loaded, so it has no
            // laid-out size to wait for.
            layer?.imageUrl != null -> com.bumptech.glide.Glide.with(context).asBitmap().load(layer.imageUrl)
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                .listener(BitmapLoadListener(this, 0) as com.bumptech.glide.request.RequestListener<android.graphics.Bitmap>)
                .into(imageView)
            else -> onLayerLoad(this, null)
        }
    }

    private var bitmap: android.graphics.Bitmap? = null
    override val currentBitmap: android.graphics.Bitmap? get() = bitmap

    /** (For BitmapLoadListener 0:) the layer's picture has loaded. */
    @get:JvmName("getOnLayerLoad\$peltedor_release")
    val onLayerLoadReady: () -> Unit = { onLayerLoad(this, null) }

    /** (For BitmapLoadListener's other kind:) a drawable picture is ready. */
    @get:JvmName("getOnImageReady\$peltedor_release")
    val onImageReady: () -> Unit = { onLayerLoad(this, null) }

    companion object {
        @JvmStatic
        fun setBitmap(layer: ImageButtonLayer, bitmap: android.graphics.Bitmap) {
            layer.bitmap = bitmap
        }
    }

    override fun reset() {
        imageView.setOnClickListener(null)
        removeAllViews()
    }
}

/**
 * The base of a layer that fills the story behind the others. LayerVisibilityUpdater keeps a story's background
 * layer shown; PlayerListener (pending) plays a video background in one and reports through
 * BaseLayerView.onLayerLoadFail.
 */
abstract class BackgroundLayer(context: Context) : BaseLayerView(context) {
    // A video background (PlayerListener kind 0 and AnimatorCallbackListener kind 4): its player and last playback
    // state (1 idle .. 4 ended), what hears it ready (its duration in ms),
    // buffering and its first size, the update it repeats while playing, and the cover faded out at the first frame.
    var player: androidx.media3.exoplayer.ExoPlayer? = null
    var playbackState: Int = 1
    var onVideoReady: (Int?) -> Unit = {}
    var onBufferStart: () -> Unit = {}
    var onBufferEnd: () -> Unit = {}
    open val updateRunnable: Runnable = Runnable {}
    var videoSize: androidx.media3.common.VideoSize? = null
    open val playerView: android.view.View get() = this
    val overlay: android.view.View by lazy { android.view.View(context) }

    companion object {
        @JvmStatic
        fun getFadingView(layer: BackgroundLayer): android.view.View = layer.overlay
    }
}
