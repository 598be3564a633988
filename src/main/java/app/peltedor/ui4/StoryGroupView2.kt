package app.peltedor.ui4

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// The horizontal list of story group cells that animators scroll (SmoothScrollListener, PeltedorAnimatorListener,
// GroupDismissListener, GroupsObserver); it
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

    /** (As the story bar's list:) a cell's tap reports Selected through the list's tracker. */
    override val tracker: app.tracking.PeltedorTracker get() = peltedorTracker

    /** (As the story bar's list:) what a cell's tap opens: the group and its position in the bar. */
    override var onPeltedorGroupSelected: ((com.fentavio.peltedor.data.StoryGroupItem, Int) -> Unit)? = null

    override var selectionHandled: Boolean = false

    /** The bar's first selection: nothing in the build asks for more than the flag it sets. */
    override fun onFirstSelection() {}

    /** Runs once a dismissed group's animation has ended and the dismissal is reported (GroupDismissListener). */
    var onDismissed: () -> Unit = {}

    // The viewer's group pager (PeltedorAnimatorListener and SmoothScrollListener act on these).

    /** Whether an animated scroll to another group runs (PeltedorAnimatorListener kind 1 clears it at its end). */
    @JvmField
    var isAnimating: Boolean = false

    /** The group the viewer shows, as an index of [peltedorGroupItems]; another one is told to [onGroupSelected]. */
    var selectedPeltedorGroupIndex: Int = 0
        set(value) {
            val changed = field != value
            field = value
            if (changed) onGroupSelected(value)
        }

    var onGroupSelected: (Int) -> Unit = {}
    var onTransitionStarted: () -> Unit = {}
    var onTransitionEnded: () -> Unit = {}

    /** Told how far the running scroll has gone, from 0 to 1 (negative towards an earlier group). */
    var onTransitionProgress: (Float) -> Unit = {}

    private var scrollTarget = 0

    /**
     * The group the list rests on: its first fully shown page, or, while the list is not laid out (the viewer does
     * not show it), the group the last scroll went to.
     */
    fun findCurrentGroupIndex(): Int {
        val shown = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
        return if (shown != NO_POSITION) shown else scrollTarget
    }

    /** Before a scroll to another group: a fling still running stops, so only the animation moves the list. */
    fun beforeTransition() = stopScroll()

    fun onTransitionStart() = onTransitionStarted()

    fun onTransitionEnd() = onTransitionEnded()

    /** The group the running scroll goes to (MultiAnimatorListener selects it once a finished group's scroll ends). */
    fun nextGroupIndex(): Int = scrollTarget

    fun onGroupChanged() = onTransitionEnded()

    /**
     * Scrolls one page at a time to the group [index] with an animation: SmoothScrollListener
     * moves the list, PeltedorAnimatorListener 0 starts the transition and 1 selects the group it ends on. False
     * when a scroll already runs or there is no such other group.
     */
    fun scrollToGroup(index: Int, finished: com.fentavio.peltedor.data.StoryGroupItem? = null): Boolean {
        if (isAnimating || index !in peltedorGroupItems.indices || index == selectedPeltedorGroupIndex) return false
        isAnimating = true
        scrollTarget = index
        val direction = if (index > selectedPeltedorGroupIndex) 1 else -1
        android.animation.ValueAnimator.ofInt(0, direction * maxOf(width, 1)).apply {
            duration = 300L
            addUpdateListener(SmoothScrollListener(kotlin.jvm.internal.Ref.IntRef(), this@StoryGroupView2, 0))
            addUpdateListener { onTransitionProgress(direction * it.animatedFraction) }
            addListener(PeltedorAnimatorListener(this@StoryGroupView2, 0))
            // After a group's end MultiAnimatorListener reports it complete and selects the next one.
            addListener(if (finished != null) app.stories.ui.MultiAnimatorListener(this@StoryGroupView2, finished, 5) else PeltedorAnimatorListener(this@StoryGroupView2, 1))
            start()
        }
        return true
    }
}
