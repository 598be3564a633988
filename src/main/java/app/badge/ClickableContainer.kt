package app.badge

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

// stories_sdk: written from callers (CoverTitleAnimatorListener, ContainerViewFactory; session 36: the default
// group cells' StoryGroupViewBuilder, type 1 for the small cover size): a story group cell whose cover title holder
// is shown and hidden by animators; as a bar cell it shows its group's title.
class ClickableContainer(context: Context) : com.fentavio.peltedor.config.styling.group.StoryGroupView(context) {
    /** The bar's styling of its cells, when it is one (StoryGroupViewBuilder). */
    internal var settings: InstanceSetting? = null
        private set

    internal constructor(context: Context, settings: InstanceSetting) : this(context) {
        this.settings = settings
    }

    class Binding(val root: FrameLayout, val stCoverTitleHolder: FrameLayout, val stCoverTitle: TextView)

    val storyGroupViewBinding: Binding = run {
        val title = TextView(context)
        val holder = FrameLayout(context).apply { addView(title) }
        addView(holder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        Binding(this, holder, title)
    }

    override fun populateView(group: com.fentavio.peltedor.StoryGroup?) {
        setCoverTitle(group?.title)
    }

    fun setCoverTitle(text: CharSequence?) {
        storyGroupViewBinding.stCoverTitle.text = text
        storyGroupViewBinding.stCoverTitleHolder.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
