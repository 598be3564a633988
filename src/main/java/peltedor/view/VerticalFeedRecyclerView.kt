/*
 * Shows a group's stories as a vertical list that pages one item at a time, and keeps the story
 * callbacks attached to whichever page is current. setupGroupItem fills stories. Changing
 * peltedorCurrentIndex, directly or when a settled scroll lands on a new page, strips the
 * callbacks from the old page view, copies this recycler's callbacks onto the new one and scrolls
 * there. onScrollStateChanged turns drag and settle events into pause, resume and index-change
 * notifications. The lateinit callbacks must all be assigned before any index change or bind runs,
 * because binding reads them.
 */
package peltedor.view

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.PeltedorPropertyObserver
import app.locale.LocaleStrings
import app.peltedor.ui3.DrawableUtils
import app.tasks2.ScrollEventHandler
import app.tracking.PeltedorTracker
import callbacks.ViewAttachCallback
import app.collections.CollectionUtils
import com.fentavio.peltedor.R
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import datetime.DispatchLambda
import functions.StorylyCartCallback
import functions.StorylyWishlistCallback
import functions.UserReactionHandler
import gesture.SwipeGestureState
import io.sentry.config.a_2

internal class VerticalFeedRecyclerView(
    context: Context,
    private val config: PeltedorVerticalFeedConfig,
    private val localizationManager: LocaleStrings
) : RecyclerView(context, null) {

    /**
     * Last state seen by onScrollStateChanged; an IDLE that follows SETTLING is what marks a
     * finished page change.
     */
    private var scrollState = SCROLL_STATE_IDLE
    internal lateinit var onCurrentIndexChanged: (Int) -> Unit

    /**
     * Built on first access from the DispatchLambda initializer; the linearLayoutManager getter
     * casts the lazy value, so a value of another type would throw there.
     */
    private val linearLayoutManagerLazy =
        lazy(
            DispatchLambda(
                context, this
            )
        )

    // region variables for vertical feed recyclerview overrides

    var stories: List<PeltedorItem> by PeltedorPropertyObserver(14, ArrayList<PeltedorItem>(), this)

    internal var peltedorGroupItem: StoryGroupItem? = null
    /**
     * A null value is ignored. A new value first clears callbacks from the view at the old index,
     * then binds them to the view at the new one, but binding only takes effect if that position
     * is already laid out. Example: 2 to 3 strips page 2, wires page 3, then scrolls to 3.
     */
    internal var peltedorCurrentIndex: Int? = 0
        set(value) {
            if (value == null) {
                return
            }

            findLayerView(field).clearCallbacks()
            field = value

            layoutManager = linearLayoutManager
            findLayerView(value).bindCallbacks()

            scrollToPosition(value)
        }

    lateinit var peltedorTracker: PeltedorTracker

    // endregion

    // region callbacks

    internal lateinit var onUserActionClicked: (PeltedorLayerItem, String?, List<*>?) -> Unit
    /**
     * bindCallbacks reads these lateinit properties, and reading one that was never assigned
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var onUserReaction: UserReactionHandler
    internal lateinit var onUserInteractionStarted: Function0<Unit>
    internal lateinit var onUserInteractionEnded: Function0<Unit>
    internal lateinit var onMetadataPartsReady: (String) -> Unit

    internal lateinit var onAllLayersAdded: (Int?) -> Unit
    internal lateinit var onAllLayersLoaded: Function0<Unit>
    internal lateinit var onLayerLoadFail: Function0<Unit>
    internal lateinit var onBufferStart: Function0<Unit>
    internal lateinit var onBufferEnd: Function0<Unit>
    internal lateinit var onNextClick: (Int) -> Unit

    internal lateinit var onSessionTimeUpdated: (Long) -> Unit
    internal lateinit var onCompleted: Function0<Unit>
    internal lateinit var onPause: Function0<Unit>
    internal lateinit var onResume: Function0<Unit>
    internal lateinit var onLayerLoadBegin: Function0<Unit>
    internal var onProductsRequested: StorylyCartCallback? = null
    internal var onWishlistUpdate: StorylyWishlistCallback? = null
    internal lateinit var onDismissed: Function0<Unit>

    internal lateinit var onUserTouchEvent: (MotionEvent?) -> Unit

    // endregion

    private val linearLayoutManager
        get() = linearLayoutManagerLazy.value as LinearLayoutManager

    /**
     * Set to false at construction and at the end of scrolls; this class never sets it to true.
     */
    internal var horizontalScrollActive = false

    init {
        id = R.id.st2_recyclerView
        setBackgroundColor(Color.TRANSPARENT)
        setHasFixedSize(true)
        setItemViewCacheSize(0)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        layoutManager = linearLayoutManager
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        horizontalScrollActive = false
        adapter = ReelsLayerAdapter(this)

        // PagerSnapHelper makes each fling settle on a single page, producing the SETTLING then
        // IDLE sequence that onScrollStateChanged relies on.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this)
        layoutDirection = config.strConfig.layoutDirection.layoutDirection
    }

    /**
     * Returns null for a null index, a position with no laid-out view, a layout manager that is
     * not linear, or a view that is not a StoryLayerView.
     */
    fun findLayerView(index: Int?): StoryLayerView? =
        index?.let { (layoutManager as? LinearLayoutManager)?.findViewByPosition(it) as? StoryLayerView }

    /**
     * Copies fifteen callbacks onto the page view; onPause, onResume, onDismissed,
     * onUserTouchEvent and onProductsRequested stay on the recycler. A null receiver does nothing.
     */
    private fun StoryLayerView?.bindCallbacks() {
        this?.apply {
            onUserActionClicked = this@VerticalFeedRecyclerView.onUserActionClicked
            onUserReaction = this@VerticalFeedRecyclerView.onUserReaction
            onUserInteractionStarted = this@VerticalFeedRecyclerView.onUserInteractionStarted
            onUserInteractionEnded = this@VerticalFeedRecyclerView.onUserInteractionEnded
            onMetadataPartsReady = this@VerticalFeedRecyclerView.onMetadataPartsReady

            onAllLayersAdded = this@VerticalFeedRecyclerView.onAllLayersAdded
            onAllLayersLoaded = this@VerticalFeedRecyclerView.onAllLayersLoaded
            onLayerLoadFail = this@VerticalFeedRecyclerView.onLayerLoadFail
            onBufferStart = this@VerticalFeedRecyclerView.onBufferStart
            onBufferEnd = this@VerticalFeedRecyclerView.onBufferEnd
            onNextClick = this@VerticalFeedRecyclerView.onNextClick

            onSessionTimeUpdated = this@VerticalFeedRecyclerView.onSessionTimeUpdated
            onCompleted = this@VerticalFeedRecyclerView.onCompleted
            onLayerLoadBegin = this@VerticalFeedRecyclerView.onLayerLoadBegin
            onWishlistUpdate = this@VerticalFeedRecyclerView.onWishlistUpdate
        }
    }

    /**
     * Nulls the same fifteen callbacks that bindCallbacks sets, so a page that is no longer
     * current stops reporting to the recycler's listeners.
     */
    private fun StoryLayerView?.clearCallbacks() {
        this?.apply {
            onUserActionClicked = null
            onUserReaction = null
            onUserInteractionStarted = null
            onUserInteractionEnded = null
            onMetadataPartsReady = null

            onAllLayersAdded = null
            onAllLayersLoaded = null
            onLayerLoadFail = null
            onBufferStart = null
            onBufferEnd = null
            onNextClick = null

            onSessionTimeUpdated = null
            onCompleted = null
            onLayerLoadBegin = null
            onWishlistUpdate = null
        }
    }

    /**
     * Acts only on the current page's view and does nothing when that view is not laid out.
     */
    fun setLayerVisibility(visibility: Boolean) {
        val view = findLayerView(peltedorCurrentIndex)

        view?.setLayerVisibility(visibility)
    }

    /**
     * A null group or a null story list yields an empty list; otherwise the stories are copied
     * into a new ArrayList before assignment.
     */
    internal fun setupGroupItem(groupItem: StoryGroupItem?) {
        peltedorGroupItem = groupItem
        stories = groupItem?.stories?.let { CollectionUtils.toArrayList(it) } ?: ArrayList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var parent = parent

        while (parent is View) {
            parent = parent.parent
        }

        SwipeGestureState(this).run {
            attachCallback = ViewAttachCallback(this@VerticalFeedRecyclerView, 2)
            scrollHandler = ScrollEventHandler(this@VerticalFeedRecyclerView)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            // Recorded and returned early so that the following IDLE can detect the settle.
            SCROLL_STATE_SETTLING -> {
                scrollState = state
                return
            }
            SCROLL_STATE_DRAGGING -> {
                // Pause is sent only when there is more than one story; resume below uses the same
                // test.
                if (stories.size > 1) {
                    onPause.invoke()
                }
            }
            SCROLL_STATE_IDLE -> {
                children.forEach { a_2.b(it) }

                // A failed cast gives null, which is not -1, so the flag is reset in that case
                // too.
                if ((layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() != -1) {
                    horizontalScrollActive = false
                }

                // An IDLE reached straight from DRAGGING skips this block and sends neither resume
                // nor an index change. RTL layouts read the last completely visible page, LTR the
                // first; if that is -1 the method returns before the final assignment, so
                // scrollState stays SETTLING and the next IDLE runs this block again.
                if (scrollState == SCROLL_STATE_SETTLING) {
                    // finished scrolling
                    val visiblePosition =
                        if (!DrawableUtils.isLayoutDirectionLtr(this)) {
                            (layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                        } else {
                            (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                        }?.takeIf { it != -1 } ?: return

                    // The previous index is kept so the check below can tell a return to the
                    // same story from a move to another one.
                    val previousIndex = peltedorCurrentIndex

                    // Landing on the same page resumes when there are several stories; landing
                    // elsewhere goes through the peltedorCurrentIndex setter, which rebinds
                    // callbacks and scrolls.
                    if (visiblePosition == previousIndex) {
                        if (stories.size > 1) {
                            onResume.invoke()
                        }
                    } else {
                        peltedorCurrentIndex = visiblePosition
                    }

                    // Listeners get the index after every settle, even when it did not change.
                    peltedorCurrentIndex?.let { onCurrentIndexChanged(it) }

                    horizontalScrollActive = false
                }
            }
        }
        // Stores DRAGGING and IDLE; the SETTLING branch has already stored its own value.
        scrollState = state
    }

    /**
     * These extensions expose the private bind and clear helpers to code outside the class.
     */
    internal companion object {
        fun VerticalFeedRecyclerView.bindCallbacks(storyLayerView: StoryLayerView?) {
            storyLayerView?.bindCallbacks()
        }

        fun VerticalFeedRecyclerView.clearCallbacks(storyLayerView: StoryLayerView?) {
            storyLayerView?.clearCallbacks()
        }

        /**
         * Removes every child view from the layout manager before emptying stories.
         */
        fun VerticalFeedRecyclerView.resetStories() {
            linearLayoutManager.removeAllViews()
            stories = ArrayList()
        }
    }
}
