package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorSwipeActionLayer

// A story's swipe-up layer (StoryTouchListener and SwipeGestureListener kind 0).
// It shows the layer's button text under an up arrow at the bottom of the story; an
// upward swipe (more than 30 px, more up than sideways) or a tap reports SwipeActionClicked through
// onUserReaction and follows the layer's link (dispatchLayerClickDefault). All touches on it go through
// StoryTouchListener, which consumes them, so the story under it does not take the tap.
class StoryLayer(context: Context) : BaseLayerView(context) {

    /** The SDK's report of what the user did on the layer (kind, layer item, then up to three values). */
    internal var onUserReaction: (PeltedorEventType, PeltedorLayerItem, Any?, Any?, Any?) -> Unit = { _, _, _, _, _ -> }

    /** A followed link: the layer item and the layer's link (null when the layer has none). */
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null

    val arrowView = TextView(context)
    val labelView = TextView(context)

    private val touchListener = StoryTouchListener(this)

    override fun show() {
        removeAllViews()
        val layer = peltedorLayerItem.peltedorLayer as? PeltedorSwipeActionLayer
        if (layer == null) { onLayerLoad(this, null); return }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        arrowView.text = "\u02C4"
        arrowView.gravity = Gravity.CENTER
        arrowView.setTextColor(layer.iconColor.value)
        labelView.text = layer.buttonText
        labelView.gravity = Gravity.CENTER
        labelView.setTextColor(layer.textColor.value)
        labelView.setTypeface(null, when {
            layer.isBold && layer.isItalic -> Typeface.BOLD_ITALIC
            layer.isBold -> Typeface.BOLD
            layer.isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        })
        val padding = (8 * resources.displayMetrics.density).toInt()
        labelView.setPadding(padding * 2, padding, padding * 2, padding)
        labelView.background = GradientDrawable().apply {
            cornerRadius = 20 * resources.displayMetrics.density
            setColor(layer.iconColor.value)
            layer.borderColor?.let { setStroke(2, it.value) } ?: setStroke(0, Color.TRANSPARENT)
        }
        listOf(arrowView, labelView).forEach { (it.parent as? ViewGroup)?.removeView(it) }
        column.addView(arrowView)
        column.addView(labelView)
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnTouchListener(touchListener)
        onLayerLoad(this, null)
    }

    /** Follows the layer's link, as a swipe up or a tap on the layer does. */
    internal fun dispatchLayerClickDefault(item: PeltedorLayerItem) {
        onAction?.invoke(item, (item.peltedorLayer as? PeltedorSwipeActionLayer)?.outlink)
    }

    override fun reset() {
        setOnTouchListener(null)
        removeAllViews()
    }
}
