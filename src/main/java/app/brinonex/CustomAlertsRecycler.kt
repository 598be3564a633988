package app.brinonex

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleStrings
import app.peltedor.listeners.ReferenceDispatchLambda
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The vertical feed's group list (PeltedorVerticalFeedDialog, DispatchLambda2 kind 4, GroupUpdateRunnable,
// FeedItemsProperty, ReelsGroupAdapter), one full-height page a
// group (PeltedorVerticalFeedView2, through ReelsGroupAdapter), paged by a vertical swipe. The
// page the list settles on becomes the selected group: the page before it stops, the new one plays its stories one
// after another (each layer runs the story's duration; at its end the page goes on to its next story, after the
// last the feed goes on to the next group); the first swipe reports onSwipe (the dialog then takes its swipe hint
// away). The tracker, cart and the product, wishlist, action, layer and condition callbacks are what the adapter
// hands each page.
internal class CustomAlertsRecycler(
    context: Context,
    internal val config: PeltedorVerticalFeedConfig,
    internal val localizationManager: LocaleStrings,
) : RecyclerView(context) {

    var onClosed: () -> Unit = {}
    var onCompleted: () -> Unit = {}
    var onDismissed: () -> Unit = {}
    var onProductsRequested: ((Any?, Any?) -> Any?)? = null
    var onWishlistUpdate: ((Any?, Any?, Any?, Any?) -> Unit)? = null
    var onPeltedorActionClicked: ((Any?) -> Unit)? = null
    /** Hears each group the feed starts (its StoryGroupItem): the page's onPeltedorGroupStart. */
    var onPeltedorGroupShown: ((Any?) -> Unit)? = null
    var onStoryLayerInteraction: Function<*>? = null
    var onStoryConditionCheck: ReferenceDispatchLambda? = null

    private var onSwipe: () -> Unit = {}
    internal lateinit var peltedorTracker: PeltedorTracker
    private var backgroundLayout: FrameLayout? = null
    internal var cart: STRCart? = null
    private var groups: MutableList<StoryGroupItem> = ArrayList()
    /** The groups the feed pages through (an ad group is inserted here: FeedEventLambda kind 1). */
    val peltedorGroupItems: MutableList<StoryGroupItem> get() = groups
    /** The page shown last (-1 before the first one). */
    private var shownIndex = -1
    private var selected = 0
    /** Whether the user dragged the list since the last page it settled on. */
    private var dragged = false

    /** The group the feed shows; setting it moves the list there. */
    var selectedPeltedorGroupIndex: Int
        get() = selected
        set(value) {
            selected = value
            scrollToPosition(value)
        }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = ReelsGroupAdapter(this)
    }

    fun setOnSwipe(action: () -> Unit) {
        onSwipe = action
    }

    fun setPeltedorTracker(tracker: PeltedorTracker) {
        peltedorTracker = tracker
    }

    fun setBackgroundLayout(layout: FrameLayout) {
        backgroundLayout = layout
    }

    fun setCart(cart: STRCart?) {
        this.cart = cart
    }

    /** New groups: the list starts over at the selected one. */
    fun setPeltedorGroupItems(items: List<StoryGroupItem>) {
        getGroupViewAt(shownIndex)?.reset()
        groups = items.toMutableList()
        shownIndex = -1
        adapter?.notifyDataSetChanged()
    }

    fun getGroupViewAt(index: Int): PeltedorVerticalFeedView2? =
        findViewHolderForAdapterPosition(index)?.itemView as? PeltedorVerticalFeedView2

    fun pauseCurrentGroup() {
        getGroupViewAt(selectedPeltedorGroupIndex)?.pauseStory()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_DRAGGING) dragged = true
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val position = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
        if (position == NO_POSITION || position == shownIndex) return
        val page = getGroupViewAt(position) ?: return
        getGroupViewAt(shownIndex)?.reset()
        shownIndex = position
        selected = position
        play(page)
        if (dragged) {
            dragged = false
            onSwipe()
        }
    }

    /** Starts the page's shown story; each story's end moves the page on, the last one the feed. */
    private fun play(page: PeltedorVerticalFeedView2) {
        val layers = layerContainerOf(page) ?: return
        page.onStoryCompleted = {
            val index = layers.peltedorCurrentIndex ?: 0
            page.onStoryEnded()
            if (index < (page.peltedorGroupItem?.stories?.size ?: 0) - 1) {
                page.goToNextItem()
                page.startStory()
            } else {
                onGroupCompleted()
            }
        }
        page.loadCurrentItem()
        page.startStory()
    }

    private fun layerContainerOf(view: android.view.View): peltedor.view.VerticalFeedRecyclerView? {
        if (view is peltedor.view.VerticalFeedRecyclerView) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) layerContainerOf(view.getChildAt(i))?.let { return it }
        return null
    }

    /** A group played to its end: the feed goes on to the next one, and after the last it is completed. */
    private fun onGroupCompleted() {
        if (selected < groups.size - 1) selectedPeltedorGroupIndex = selected + 1 else onCompleted()
    }
}
