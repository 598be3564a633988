package app.badge

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

// stories_sdk: written from callers (CoverTitleAnimatorListener, ContainerViewFactory): a story group
// cell whose cover title holder is shown and hidden by animators.
class ClickableContainer(context: Context) : FrameLayout(context) {
    class Binding(val root: FrameLayout, val stCoverTitleHolder: FrameLayout, val stCoverTitle: TextView)

    val storyGroupViewBinding: Binding = run {
        val title = TextView(context)
        val holder = FrameLayout(context).apply { addView(title) }
        addView(holder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        Binding(this, holder, title)
    }

    fun setCoverTitle(text: CharSequence?) {
        storyGroupViewBinding.stCoverTitle.text = text
        storyGroupViewBinding.stCoverTitleHolder.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
