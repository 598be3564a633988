package app.badge

import app.tracking.PeltedorTracker
import com.fentavio.peltedor.data.StoryGroupItem

// What a tap on a bar cell (MultiClickListener's last kind) reaches in the bar's list: the tracker that reports the
// selection, the bar's selection hook (the group and its position), and a hook run once, on the first selection.
// The bar's list is one.
internal interface PeltedorViewState {
    val tracker: PeltedorTracker
    val onPeltedorGroupSelected: ((StoryGroupItem, Int) -> Unit)?
    var selectionHandled: Boolean
    fun onFirstSelection()
}
