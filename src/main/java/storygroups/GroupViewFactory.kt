package storygroups

import android.content.Context
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.config.styling.group.StoryGroupViewFactory

// The app's own group cell for the story bar, app.story.StoryGroupItemView (CountFormatter.setupPeltedorView sets
// it as the bar's custom group view factory).
class GroupViewFactory(private val context: Context) : StoryGroupViewFactory {
    override fun createView(): StoryGroupView = app.story.StoryGroupItemView(context)
}
