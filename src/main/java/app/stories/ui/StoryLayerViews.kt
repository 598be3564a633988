package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch2.ClickHandler
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorButtonActionLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorPollLayer

// The button and poll layers a story's page holds on StoryLayerView, which peltedor.view.LayerLoadTask fills (the
// layer views ButtonLayer and the poll view wait in src/pending or are not in the tree); text layers show in
// TextLayerView.

/** A button layer (ButtonLayer): its text on its background; a tap reports its link (ClickHandler kind 25). */
class ButtonLayer(context: Context) : BaseLayerView(context) {
    val label = TextView(context)
    /** A tapped button layer tells its layer item and link. */
    internal var onAction: ((PeltedorLayerItem, String?) -> Unit)? = null
    /** The tap's reaction (ClickHandler kind 25), told before the layer's action. */
    internal var onUserReaction: (PeltedorEventType, PeltedorLayerItem, Any?, Any?, Any?) -> Unit = { _, _, _, _, _ -> }

    override fun show() {
        removeAllViews()
        when (val layer = peltedorLayerItem.peltedorLayer) {
            is PeltedorButtonActionLayer -> {
                label.text = layer.text
                label.setTextColor(layer.textColor.value)
                label.setBackgroundColor(layer.bgColor.value)
                label.setOnClickListener(ClickHandler(this, 25))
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

/**
 * A poll layer: its question and the two options (ActionBar); a vote is reported once with the option index,
 * and the options then show the result (each option's share of the votes, the user's counted) through
 * ButtonAnimationListener / TextSwapAnimationListener / BackgroundAnimationListener.
 */
class PollLayerView(context: Context) : BaseLayerView(context), TextSwapAnimationHolder {
    var bar: ActionBar? = null
        private set
    internal var onVote: ((PeltedorLayerItem, Int) -> Unit)? = null

    /** Where the poll stands (the swap animation reads it). */
    val pollState: kotlin.jvm.internal.Ref.ObjectRef<PollState> = kotlin.jvm.internal.Ref.ObjectRef<PollState>().apply { element = PollState.NONE }

    /** The options' shares in percent once voted (left, right). */
    var result: Pair<Int, Int>? = null
        private set

    override val backgroundView: android.view.View get() = bar!!
    override val optionLeftView: TextView get() = bar!!.getChildAt(0) as TextView
    override val optionRightView: TextView get() = bar!!.getChildAt(1) as TextView
    override val optionOffset: Int get() = (bar?.width ?: 0) / 4
    override val paddingValue: Int get() = (resources.displayMetrics.density * 8).toInt()
    override val peltedorLayer: PollTheme get() = PollTheme(poll().primaryColor)
    private fun poll(): PeltedorPollLayer = peltedorLayerItem.peltedorLayer as PeltedorPollLayer

    override fun show() {
        removeAllViews()
        val poll = peltedorLayerItem.peltedorLayer as? PeltedorPollLayer
        if (poll == null) { onLayerLoad(this, null); return }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        if (poll.hasTitle) column.addView(TextView(context).apply { text = poll.pollText; setTextColor(Color.WHITE); gravity = Gravity.CENTER })
        val options = ActionBar(context, poll.leftOptionText, poll.rightOptionText)
        options.setOnSelected { index -> onVote?.invoke(peltedorLayerItem, index); showResult(index); Unit }
        column.addView(options)
        bar = options
        pollState.element = PollState.NOT_VOTED_YET
        result = null
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
    }

    /** The options fade down and back with their shares; the bar fills by the voted option's share. */
    fun showResult(voted: Int) {
        val poll = poll()
        val left = poll.leftOptionVoteCount.coerceAtLeast(0) + if (voted == 0) 1 else 0
        val right = poll.rightOptionVoteCount.coerceAtLeast(0) + if (voted == 1) 1 else 0
        val leftShare = Math.round(left * 100f / (left + right))
        val shares = leftShare to 100 - leftShare
        result = shares
        pollState.element = PollState.VOTED
        val content = if (poll.percentVisible) "${shares.first}% ${poll.leftOptionText}" to "${poll.rightOptionText} ${shares.second}%"
            else poll.leftOptionText to poll.rightOptionText
        val fadeIn = android.animation.PropertyValuesHolder.ofFloat(android.view.View.ALPHA, 0.4f, 1f)
        val fadeOut = android.animation.ObjectAnimator.ofFloat(backgroundView, android.view.View.ALPHA, 1f, 0.4f).setDuration(100L)
        val votedShare = if (voted == 1) shares.second else shares.first
        // (StyleAnimationListener kind 0: as the result shows, the options stop taking taps and
        // get their inner padding; BackgroundAnimationListener then fills the voted side.)
        fadeOut.addListener(StyleAnimationListener(this, pollState, (votedShare + 5) / 10))
        fadeOut.addListener(BackgroundAnimationListener(this, voted == 1, (votedShare + 5) / 10))
        fadeOut.addListener(ButtonAnimationListener(this, fadeIn, pollState, content))
        fadeOut.start()
    }

    override fun reset() {
        removeAllViews()
        bar = null
        pollState.element = PollState.NONE
    }
}
