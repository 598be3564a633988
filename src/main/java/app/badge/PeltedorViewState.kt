package app.badge

import app.tracking.PeltedorTracker
import com.fentavio.peltedor.data.StoryGroupItem

// stories_sdk (session 36, written from its caller, MultiClickListener's last kind: a story bar cell's tap): what
// a tap on a bar cell reaches in the bar's list: the tracker that reports the selection, the bar's selection hook
// (the group and its position), and a hook run once, on the first selection. The bar's list is one.
internal interface PeltedorViewState {
    val tracker: PeltedorTracker
    val onPeltedorGroupSelected: ((StoryGroupItem, Int) -> Unit)?
    var selectionHandled: Boolean
    fun onFirstSelection()
}
