package app.stories.ui

import android.content.Context
import android.widget.ImageView
import com.fentavio.peltedor.data.PeltedorImageLayer
import com.fentavio.peltedor.data.PeltedorLayerItem

// stories_sdk (written from callers: peltedor.view.LayerVisibilityUpdater reads peltedorLayer.isBackground,
// the first commit's LayerAttachAdapter builds one per image layer and BitmapLoadListener hands it the loaded
// bitmap; both wait in src/pending): an image layer: its colour, else its picture (Glide); a tap on one with
// an action link reports the link.
class ImageButtonLayer(context: Context) : BaseLayerView(context) {
    val imageView = ImageView(context)
    internal val peltedorLayer: PeltedorImageLayer? get() = peltedorLayerItem.peltedorLayer as? PeltedorImageLayer
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null

    override fun show() {
        removeAllViews()
        val layer = peltedorLayer
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        layer?.altText?.let { imageView.contentDescription = it }
        when {
            layer?.backgroundColor != null -> imageView.setBackgroundColor(layer.backgroundColor.value)
            layer?.imageUrl != null -> com.bumptech.glide.Glide.with(context).load(layer.imageUrl).into(imageView)
        }
        layer?.actionUrl?.let { link -> imageView.setOnClickListener { onAction?.invoke(peltedorLayerItem, link) } }
        onLayerLoad(this, null)
    }

    override fun reset() {
        imageView.setOnClickListener(null)
        removeAllViews()
    }
}

/**
 * (Written from callers: LayerVisibilityUpdater keeps a story's background layer shown; the first commit's
 * PlayerListener (pending) plays a video background in one and reports through onLayerLoadFail.) The base of
 * a layer that fills the story behind the others.
 */
abstract class BackgroundLayer(context: Context) : BaseLayerView(context) {
    var onLayerLoadFail: () -> Unit = {}
}
