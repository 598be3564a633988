package containers

import android.view.View
import android.view.ViewGroup

// What the home page does with the view that holds its story bar (CountFormatter.setupPeltedorView hands
// ContainerAction(container, 13) to the app's story listener). Kind 13 is the only kind the code makes:
// with groups to show the holder is shown, without any it is hidden, so an empty or failed bar takes no
// room on the page.
class ContainerAction(private val container: ViewGroup, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(hasGroups: Boolean) {
        when (kind) {
            13 -> container.visibility = if (hasGroups) View.VISIBLE else View.GONE
            else -> throw IllegalArgumentException("ContainerAction kind $kind")
        }
    }
}
