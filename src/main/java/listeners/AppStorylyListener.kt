package listeners

import com.fentavio.peltedor.PeltedorListener
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.StoryGroup

// stories_sdk (written from its caller, the first commit's CountFormatter.setupPeltedorView, which sets a new one
// on the home page's story bar at every set-up): what the home page does when the bar has read its groups.
// The holder of the bar shows only while there are groups to show (ContainerAction kind 13); a failed read
// keeps what the bar already shows. The first commit also hands it a fragment action (FragmentAction kind 3)
// and an R8-merged coroutine lambda (kotlinx.coroutines.b_2 kind 19) whose work no file in the tree shows;
// they are not written.
class AppStorylyListener(private val containerAction: (Boolean) -> Unit) : PeltedorListener {
    override fun peltedorLoaded(view: PeltedorView, groups: List<StoryGroup>) {
        containerAction(groups.isNotEmpty())
    }

    override fun peltedorLoadFailed(view: PeltedorView, message: String) {
        containerAction(view.groups.isNotEmpty())
    }
}
