/*
 * Creates a group view by type: 0 gives a bar view, 1 a clickable container and any other value a
 * reels view. The two-argument constructor always sets type 2.
 */
package app.badge

import android.content.Context
import app.reels.StoryGroupView2
import app.reels.ReelsInstanceSetting
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.config.styling.group.StoryGroupViewFactory

internal class StoryGroupViewBuilder : StoryGroupViewFactory {

  constructor(context: Context, settings: ReelsInstanceSetting) {
    this.context = context
    this.settings = settings
    type = 2
  }

  constructor(context: Context, settings: InstanceSetting, type: Int) {
    this.type = type
    this.context = context
    this.settings = settings
  }

  val settings: Any
  val context: Context
  val type: Int

  override fun createView(): StoryGroupView {
    return when(type) {
      // These casts rely on the settings type matching the view type. An InstanceSetting given
      // with a type other than 0 or 1 reaches the reels cast and throws ClassCastException.
      0 -> StoryGroupBarView(context, settings as InstanceSetting)
      1 -> ClickableContainer(context, settings as InstanceSetting)
      else -> StoryGroupView2(context, settings as ReelsInstanceSetting)
    }
  }
}
