/*
 * Wraps a single StoryGroupView inside a FrameLayout at construction time. StoryGroupViewBuilder
 * builds that view from the instance setting.
 */
package app.reels

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.badge.StoryGroupViewBuilder
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.data.StoryGroupItem as PeltedorGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import app.dispatch2.PeltedorPropertyObserver

@SuppressLint("ViewConstructor")
internal class VerticalFeedGroupView(
    context: Context,
    val config: PeltedorVerticalFeedConfig,
    val setting: ReelsInstanceSetting
) : FrameLayout(context) {

    /**
     * Replacing this reference does not remove or swap the child already added in init.
     */
    internal var storyGroupView: StoryGroupView? = null
    /**
     * Assigning this property is routed through PeltedorPropertyObserver with this view and 15.
     */
    var peltedorGroupItem: PeltedorGroupItem? by PeltedorPropertyObserver<PeltedorGroupItem?>(this, 15)

    init {
        // The built view is stored and added at wrap-content size, so storyGroupView is non-null
        // once construction ends unless it is reassigned.
        storyGroupView = StoryGroupViewBuilder(context, setting).createView().also {
            this.addView(it, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
