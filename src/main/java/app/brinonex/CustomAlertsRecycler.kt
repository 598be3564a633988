package app.brinonex

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleStrings
import app.peltedor.listeners.ReferenceDispatchLambda
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its callers (PeltedorVerticalFeedDialog, DispatchLambda2 kind 4, GroupUpdateRunnable,
// FeedItemsProperty): the vertical feed's group list, one full-height page a group, paged by a vertical swipe. The
// page the list settles on becomes the selected group: the group before it stops, the new one plays its stories one
// after another (each for its duration) and the app hears it was shown; the first swipe reports onSwipe (the dialog
// then takes its swipe hint away). The first commit's own page (PeltedorVerticalFeedView2, its ReelsGroupAdapter)
// stays in src/pending; a page here shows the story's picture and the group's title, with a close button. The
// tracker, cart, background layout and the product, wishlist, action, layer and condition callbacks are kept for
// that page, which is where the first commit reads them.
internal class CustomAlertsRecycler(
    context: Context,
    @Suppress("unused") private val config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : RecyclerView(context) {

    var onClosed: () -> Unit = {}
    var onCompleted: () -> Unit = {}
    var onDismissed: () -> Unit = {}
    var onProductsRequested: ((Any?, Any?) -> Any?)? = null
    var onWishlistUpdate: ((Any?, Any?, Any?, Any?) -> Unit)? = null
    var onPeltedorActionClicked: ((Any?) -> Unit)? = null
    /** Hears each group the feed shows (its StoryGroupItem). */
    var onPeltedorGroupShown: ((Any?) -> Unit)? = null
    var onStoryLayerInteraction: Function<*>? = null
    var onStoryConditionCheck: ReferenceDispatchLambda? = null

    private var onSwipe: () -> Unit = {}
    private var peltedorTracker: PeltedorTracker? = null
    private var backgroundLayout: FrameLayout? = null
    private var cart: STRCart? = null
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
        adapter = GroupPageAdapter()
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
        getGroupViewAt(shownIndex)?.stopActions()
        groups = items.toMutableList()
        shownIndex = -1
        adapter?.notifyDataSetChanged()
    }

    fun getGroupViewAt(index: Int): FeedGroupPage? = findViewHolderForAdapterPosition(index)?.itemView as? FeedGroupPage

    fun pauseCurrentGroup() {
        getGroupViewAt(selectedPeltedorGroupIndex)?.actionManager?.pause()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_DRAGGING) dragged = true
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val position = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
        if (position == NO_POSITION || position == shownIndex) return
        getGroupViewAt(shownIndex)?.stopActions()
        shownIndex = position
        selected = position
        getGroupViewAt(position)?.startStory()
        onPeltedorGroupShown?.invoke(groups[position])
        if (dragged) {
            dragged = false
            onSwipe()
        }
    }

    /** A group played to its end: the feed goes on to the next one, and after the last it is completed. */
    private fun onGroupCompleted() {
        if (selected < groups.size - 1) selectedPeltedorGroupIndex = selected + 1 else onCompleted()
    }

    private inner class GroupPageAdapter : Adapter<ViewHolder>() {
        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val page = FeedGroupPage(parent.context, this@CustomAlertsRecycler)
            val height = if (parent.height > 0) parent.height else resources.displayMetrics.heightPixels
            page.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
            return object : ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as FeedGroupPage).bind(groups[position])
        }
    }

    /** One group's page: its stories' pictures one after another, each for its duration. */
    internal class FeedGroupPage(context: Context, private val feed: CustomAlertsRecycler) : FrameLayout(context) {
        private val handler = Handler(Looper.getMainLooper())
        private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(context)
        private var stories: List<PeltedorItem> = emptyList()
        private var index = 0
        private var startedAt = 0L
        private var played = 0L
        private val next = Runnable { showNext() }

        val actionManager = ActionManager()

        /** Holds the shown story's time; resume goes on with what is left. */
        inner class ActionManager {
            fun pause() {
                if (startedAt == 0L) return
                played += android.os.SystemClock.uptimeMillis() - startedAt
                startedAt = 0L
                handler.removeCallbacks(next)
            }
        }

        init {
            setBackgroundColor(Color.BLACK)
            addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            title.setTextColor(Color.WHITE)
            title.textSize = 18f
            title.setPadding(32, 64, 32, 0)
            addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
            val close = TextView(context).apply {
                text = "\u00d7"
                setTextColor(Color.WHITE)
                textSize = 28f
                contentDescription = "Close"
                setPadding(32, 48, 32, 0)
                setOnClickListener { stopActions(); feed.onClosed() }
            }
            addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }

        fun bind(group: StoryGroupItem) {
            stopActions()
            stories = group.stories.filter { it.isEnabled }
            index = 0
            title.text = group.title
            show()
        }

        private fun show() {
            val story = stories.getOrNull(index) ?: return
            contentDescription = story.title
            (story.imageUrl ?: story.thumbnailUrl)?.let { app.image.ImageLoader.loadCenterCrop(it, image) }
        }

        /** Plays the group from its first story. */
        fun startStory() {
            stopActions()
            index = 0
            show()
            resume()
        }

        /** Goes on with the shown story's remaining time. */
        fun resume() {
            val story = stories.getOrNull(index) ?: return
            handler.removeCallbacks(next)
            startedAt = android.os.SystemClock.uptimeMillis()
            handler.postDelayed(next, ((story.duration ?: 7000L) - played).coerceAtLeast(0L))
        }

        /** Stops the story's time; the next start begins it again. */
        fun stopActions() {
            handler.removeCallbacks(next)
            startedAt = 0L
            played = 0L
        }

        /** The group is left (back pressed): its time stops. */
        fun dismiss() {
            stopActions()
        }

        private fun showNext() {
            played = 0L
            if (index >= stories.size - 1) {
                startedAt = 0L
                feed.onGroupCompleted()
                return
            }
            index++
            show()
            resume()
        }
    }
}
