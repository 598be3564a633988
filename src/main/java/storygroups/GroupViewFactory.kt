package storygroups

import android.content.Context
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.config.styling.group.StoryGroupViewFactory

// stories_sdk (written from its caller, CountFormatter.setupPeltedorView, which sets it as the bar's custom
// group view factory): the app's own group cell for the story bar, the first commit's app.story.StoryGroupItemView.
class GroupViewFactory(private val context: Context) : StoryGroupViewFactory {
    override fun createView(): StoryGroupView = app.story.StoryGroupItemView(context)
}
