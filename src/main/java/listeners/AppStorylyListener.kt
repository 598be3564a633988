package listeners

import com.fentavio.peltedor.PeltedorListener
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.StoryGroup

// What the home page does when the story bar has read its groups (CountFormatter.setupPeltedorView sets a new one
// on the bar at every set-up). The holder of the bar shows only while there are groups to show (ContainerAction
// kind 13); a failed read keeps what the bar already shows. The fragment action (FragmentAction kind 3) and
// R8-merged coroutine lambda (kotlinx.coroutines.b_2 kind 19) also handed to it have no body here.
class AppStorylyListener(private val containerAction: (Boolean) -> Unit) : PeltedorListener {
    override fun peltedorLoaded(view: PeltedorView, groups: List<StoryGroup>) {
        containerAction(groups.isNotEmpty())
    }

    override fun peltedorLoadFailed(view: PeltedorView, message: String) {
        containerAction(view.groups.isNotEmpty())
    }
}
