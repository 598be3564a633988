/*
 * Hosts one story group view inside a FrameLayout and builds it once, during construction. A group
 * view factory set in the config takes priority. Without one, a StoryGroupViewBuilder is made
 * whose mode argument depends on the cover size. The current group item is kept in an observed
 * property.
 */
package app.badge

import android.content.Context
import android.widget.FrameLayout
import app.dispatch2.PeltedorPropertyObserver
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.data.StoryGroupItem as PeltedorGroupItem

internal class StoryGroupContainer(
    context: Context,
    val config: PeltedorConfig,
    val setting: InstanceSetting
) : FrameLayout(context, null, 0) {
    internal var storyGroupView: StoryGroupView?
    private val itemProperty = PeltedorPropertyObserver<PeltedorGroupItem?>(this, 17)
    /**
     * Assignments go through PeltedorPropertyObserver with key 17, which can react to a new group
     * item.
     */
    var peltedorGroupItem: PeltedorGroupItem? by itemProperty
    init {
        val betaColumnSelectionConfig=config.group.groupViewFactory
        // Prepare group view factory
        val groupViewFactory = betaColumnSelectionConfig ?: when (setting.baseCover.size) {
            StoryGroupSize.Small -> StoryGroupViewBuilder(context, setting, 1)
            else -> StoryGroupViewBuilder(context, setting, 0)
        }
        this.storyGroupView = groupViewFactory.createView()
        // The view is added with WRAP_CONTENT on both axes, so the frame does not stretch it.
        addView(
            this.storyGroupView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }
}
