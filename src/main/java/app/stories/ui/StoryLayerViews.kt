package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.peltedor.data.PeltedorButtonActionLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorPollLayer
import com.fentavio.peltedor.data.PeltedorTextLayer

// stories_sdk (written: the first commit's layer views (TextLayerView, ButtonLayer, the poll view) wait in
// src/pending or are not in the tree; these two show the text, button and poll layers a story's page holds
// on the first commit's StoryLayerView, which peltedor.view.LayerLoadTask fills).

/** A text or button layer: its text on its background; a button's tap reports its link. */
class LabelLayerView(context: Context) : BaseLayerView(context) {
    val label = TextView(context)
    /** A tapped button layer tells its layer item and link. */
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null

    override fun show() {
        removeAllViews()
        when (val layer = peltedorLayerItem.peltedorLayer) {
            is PeltedorTextLayer -> {
                label.text = layer.text
                layer.textColor?.let { label.setTextColor(it.value) }
                layer.backgroundColor?.let { label.setBackgroundColor(it.value) }
            }
            is PeltedorButtonActionLayer -> {
                label.text = layer.text
                label.setTextColor(layer.textColor.value)
                label.setBackgroundColor(layer.bgColor.value)
                label.setOnClickListener { onAction?.invoke(peltedorLayerItem, layer.outlink) }
            }
            else -> label.text = ""
        }
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
    }

    override fun reset() {
        removeAllViews()
        label.setOnClickListener(null)
    }
}

/** A poll layer: its question and the two options (ActionBar); a vote is reported once with the option index. */
class PollLayerView(context: Context) : BaseLayerView(context) {
    var bar: ActionBar? = null
        private set
    internal var onVote: ((PeltedorLayerItem, Int) -> Unit)? = null

    override fun show() {
        removeAllViews()
        val poll = peltedorLayerItem.peltedorLayer as? PeltedorPollLayer
        if (poll == null) { onLayerLoad(this, null); return }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        if (poll.hasTitle) column.addView(TextView(context).apply { text = poll.pollText; setTextColor(Color.WHITE); gravity = Gravity.CENTER })
        val options = ActionBar(context, poll.leftOptionText, poll.rightOptionText)
        options.setOnSelected { index -> onVote?.invoke(peltedorLayerItem, index); Unit }
        column.addView(options)
        bar = options
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
    }

    override fun reset() {
        removeAllViews()
        bar = null
    }
}
