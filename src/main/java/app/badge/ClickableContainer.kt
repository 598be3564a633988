package app.badge

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

// A story group cell whose cover title holder is shown and hidden by animators (CoverTitleAnimatorListener,
// ContainerViewFactory); as a bar cell (StoryGroupViewBuilder type 1, the small cover size) it shows its group's title.
class ClickableContainer(context: Context) : com.fentavio.peltedor.config.styling.group.StoryGroupView(context) {
    /** The bar's styling of its cells, when it is one (StoryGroupViewBuilder). */
    internal var settings: InstanceSetting? = null
        private set

    internal constructor(context: Context, settings: InstanceSetting) : this(context) {
        this.settings = settings
        // As a bar cell: StoryGroupViewLambda builds the cover's border ring (kind 2) and its card
        // (kind 0) holding the group's picture, under the title.
        val cover = settings.baseCover
        addView(border, 0, LayoutParams(cover.width, cover.height))
        addView(iconCard, 1, LayoutParams(cover.width - 2 * (borderDistance + borderThickness), cover.height - 2 * (borderDistance + borderThickness), android.view.Gravity.CENTER))
        iconCard.addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The cover's corner radius and ring gap and thickness (px), as the bar's cover settings give them. */
    internal val cornerRadius: Float get() = (settings?.baseCover?.borderRadius ?: 0).toFloat()
    internal val borderDistance: Int get() = settings?.baseCover?.borderSpace ?: 0
    internal val borderThickness: Int get() = settings?.baseCover?.borderWidth ?: 0
    internal val iconCard by lazy { StoryGroupViewLambda(context, this, 0).invoke() as com.fentavio.peltedor.util.ui.STRCardView }
    internal val border by lazy { StoryGroupViewLambda(context, this, 2).invoke() as peltedor.ui.AnimatedStatusView }
    private val icon by lazy { android.widget.ImageView(context).apply { scaleType = android.widget.ImageView.ScaleType.CENTER_CROP } }

    class Binding(val root: FrameLayout, val stCoverTitleHolder: FrameLayout, val stCoverTitle: TextView)

    val storyGroupViewBinding: Binding = run {
        val title = TextView(context)
        val holder = FrameLayout(context).apply { addView(title) }
        addView(holder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        Binding(this, holder, title)
    }

    override fun populateView(group: com.fentavio.peltedor.StoryGroup?) {
        setCoverTitle(group?.title)
        if (settings != null) {
            border.borderColorList = settings!!.baseCover.let { if (group?.seen == true) it.borderSeenColors else it.borderUnseenColors }
            app.image.ImageLoader.loadCenterCrop(group?.iconUrl, icon)
        }
    }

    fun setCoverTitle(text: CharSequence?) {
        storyGroupViewBinding.stCoverTitle.text = text
        storyGroupViewBinding.stCoverTitleHolder.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
