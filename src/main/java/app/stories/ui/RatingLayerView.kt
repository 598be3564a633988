package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorRatingLayer
import rating.RatingBarView

// A story's rating layer (InteractionCallbackFunction and
// ViewFactoryFunction): its title over a slider (ViewFactoryFunction 1) on its
// backdrop (ViewFactoryFunction 0). While the user drags, the story holds (InteractionCallbackFunction 0
// / 1: started / ended); letting go rates once, and the layer then shows the average with that rating.
class RatingLayerView(context: Context) : BaseLayerView(context) {
    var onUserInteractionStarted: () -> Any? = {}
    var onUserInteractionEnded: () -> Any? = {}

    /** The rating given (0..100), reported once with the layer item. */
    internal var onRated: ((PeltedorLayerItem, Int) -> Unit)? = null

    var isInteracting = false
        private set

    var rated: Int? = null
        private set

    val title = TextView(context)
    val averageLabel = TextView(context)
    var slider: RatingBarView? = null
        private set

    internal val peltedorLayer: PeltedorRatingLayer get() = peltedorLayerItem.peltedorLayer as PeltedorRatingLayer

    fun startInteraction() { isInteracting = true }
    fun endInteraction() { isInteracting = false }

    override fun show() {
        removeAllViews()
        val layer = peltedorLayerItem.peltedorLayer as? PeltedorRatingLayer
        if (layer == null) { onLayerLoad(this, null); return }
        rated = null
        addView(ViewFactoryFunction(context, this, 0)().apply {
            setBackgroundColor(layer.backgroundColor?.let { it.value } ?: 0x66000000)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        title.text = "${layer.title} ${layer.emojiCode}"
        title.setTextColor(Color.WHITE)
        title.visibility = if (layer.hasTitle) View.VISIBLE else View.GONE
        (title.parent as? ViewGroup)?.removeView(title)
        column.addView(title)
        val bar = ViewFactoryFunction(context, this, 1)() as RatingBarView
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) { if (rated == null) InteractionCallbackFunction(this@RatingLayerView, 0)() }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (rated != null) return
                InteractionCallbackFunction(this@RatingLayerView, 1)()
                rate(seekBar.progress)
            }
        })
        slider = bar
        column.addView(bar)
        averageLabel.setTextColor(Color.WHITE)
        averageLabel.visibility = View.GONE
        (averageLabel.parent as? ViewGroup)?.removeView(averageLabel)
        column.addView(averageLabel)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
    }

    /** Rates once: the slider locks and the average over the earlier answers and this one shows. */
    fun rate(value: Int) {
        if (rated != null) return
        val layer = peltedorLayer
        rated = value
        slider?.isEnabled = false
        val answers = layer.answerCount.coerceAtLeast(0)
        val average = Math.round((layer.average.coerceIn(0, 100) * answers + value) / (answers + 1f))
        if (layer.percentVisible) {
            averageLabel.text = "Average: $average%"
            averageLabel.visibility = View.VISIBLE
        }
        onRated?.invoke(peltedorLayerItem, value)
    }

    override fun reset() {
        removeAllViews()
        slider = null
        isInteracting = false
    }
}

/** Where the slider starts (the story data gives none: at its start, nothing rated yet). */
internal val PeltedorRatingLayer.initialValue: Int get() = 0
