package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch2.ClickHandler
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorProductCardLayer

// A story's product card layer (StoryLoadListener loads its picture; ClickHandler kind 24 is a tap:
// ProductCardClicked, then the layer's action): the product's picture, title, price and old price (struck through)
// on its card; a tap reports the card and its link. The card is ready at once; its picture follows (StoryLoadListener
// 1), or stays away when it cannot load (LayerLoadRunnable 1).
class ProductCardLayer(context: Context) : BaseLayerView(context) {
    val imageView = ImageView(context)
    val titleView = TextView(context)
    val priceView = TextView(context)
    val oldPriceView = TextView(context)
    internal val peltedorLayer: PeltedorProductCardLayer get() = peltedorLayerItem.peltedorLayer as PeltedorProductCardLayer

    /** A tapped card tells its layer item and link. */
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null
    /** The tap's reaction (ClickHandler kind 24 / 28), told before the layer's action; the viewer reports the tap from the action. */
    internal var onUserReaction: (PeltedorEventType, PeltedorLayerItem, Any?, Any?, Any?) -> Unit = { _, _, _, _, _ -> }

    var imageReady = false
        private set
    internal var imageFailed = false

    override fun show() {
        removeAllViews()
        val layer = peltedorLayerItem.peltedorLayer as? PeltedorProductCardLayer
        if (layer == null) { onLayerLoad(this, null); return }
        imageReady = false
        imageFailed = false
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = GradientDrawable().apply {
                cornerRadius = layer.borderRadius * resources.displayMetrics.density
                setColor(layer.backgroundColor?.value ?: Color.WHITE)
                layer.borderColor?.let { setStroke(2, it.value) }
            }
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.visibility = View.VISIBLE
        listOf(imageView, titleView, priceView, oldPriceView).forEach { (it.parent as? ViewGroup)?.removeView(it) }
        card.addView(imageView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleView.text = layer.title.orEmpty()
        titleView.setTextColor(layer.titleColor?.value ?: Color.BLACK)
        priceView.text = layer.price.orEmpty()
        priceView.setTextColor(layer.priceColor?.value ?: Color.BLACK)
        oldPriceView.text = layer.oldPrice.orEmpty()
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        oldPriceView.visibility = if (layer.oldPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
        layer.oldPriceColor?.let { oldPriceView.setTextColor(it.value) }
        texts.addView(titleView)
        texts.addView(priceView)
        texts.addView(oldPriceView)
        card.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f))
        card.setOnClickListener(ClickHandler(this, 24))
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
        com.bumptech.glide.Glide.with(context).load(layer.imageUrl)
            .listener(StoryLoadListener(this, 1) as com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>)
            .into(imageView)
    }

    /** (For StoryLoadListener 0:) the layer has loaded. */
    @get:JvmName("getOnLayerLoad\$peltedor_release")
    val onLayerLoadReady: () -> Unit = { onLayerLoad(this, null) }

    /** (For StoryLoadListener's other kind:) the picture is shown. */
    @get:JvmName("getOnImageReady\$peltedor_release")
    val onImageReady: () -> Unit = { imageReady = true }

    override fun reset() {
        removeAllViews()
    }
}
