package app.peltedor.ui4

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// stories_sdk: written from callers (SmoothScrollListener, PeltedorAnimatorListener,
// GroupDismissListener, GroupsObserver): the horizontal list of story group cells that animators scroll; it
// holds the groups its cells show (GroupsObserver leaves redirect groups out) and the cart.
internal class StoryGroupView2(context: Context) : RecyclerView(context), app.badge.PeltedorViewState {
    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** The groups the cells show; setting them redraws the list. */
    var peltedorGroupItems: MutableList<com.fentavio.peltedor.data.StoryGroupItem> = mutableListOf()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    /** The cart the app last confirmed. */
    var cart: com.fentavio.peltedor.data.managers.product.STRCart? = null

    /** Reports a dismissed group to the stories server (GroupDismissListener; the viewer hands it its group's). */
    lateinit var peltedorTracker: app.tracking.PeltedorTracker

    /** (As the story bar's list, session 36:) a cell's tap reports Selected through the list's tracker. */
    override val tracker: app.tracking.PeltedorTracker get() = peltedorTracker

    /** (As the story bar's list:) what a cell's tap opens: the group and its position in the bar. */
    override var onPeltedorGroupSelected: ((com.fentavio.peltedor.data.StoryGroupItem, Int) -> Unit)? = null

    override var selectionHandled: Boolean = false

    /** The bar's first selection: nothing in the build asks for more than the flag it sets. */
    override fun onFirstSelection() {}

    /** Runs once a dismissed group's animation has ended and the dismissal is reported (GroupDismissListener). */
    var onDismissed: () -> Unit = {}
}
