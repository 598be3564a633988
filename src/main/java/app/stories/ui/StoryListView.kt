/*
 * Shows a group's stories as pages in a RecyclerView, using a LinearLayoutManager and a
 * StoryListAdapter. Callers assign the event callbacks first, then load data through
 * setupGroupItem or resetStories, which replace the stories list held by a property observer.
 * Moving peltedorCurrentIndex scrolls to a page and gives the list's callbacks only to that page,
 * taking them away from the page that was current before. The getters for the swipe layer item,
 * the bitmap and the video file all read from whichever page is current.
 */
package app.stories.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.TouchRouter
import app.dispatch2.CartDependencyFactory
import app.dispatch2.PeltedorPropertyObserver
import app.locale.LocaleStrings
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.config.PeltedorConfig
import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import peltedor.view.StoryLayerView
import java.io.File

internal class StoryListView(
    peltedorTracker: PeltedorTracker,
    context: Context,
    internal val config: PeltedorConfig,
    internal val localizationManager: LocaleStrings
) : RecyclerView(context, null) {
    /**
     * Built lazily by invoking a CartDependencyFactory and casting the result, so the cast throws
     * if the factory yields anything other than a LinearLayoutManager.
     */
    private val linearLayoutManager by lazy { CartDependencyFactory(context)() as LinearLayoutManager }

    private var currentIndex: Int = 0
    /**
     * Null assignments are ignored, so reading back gives the last non-null index, starting at 0.
     */
    internal var peltedorCurrentIndex: Int?
        get() = currentIndex
        set(value) {
            if (value == null) return
            // Callbacks come off the old page before the index moves, so the old page does not
            // keep sending events alongside the new one. For example, going from 2 to 3 clears
            // page 2, scrolls, then wires page 3. If page 3 has no attached view yet, findPageAt
            // returns null and nothing is wired.
            findPageAt(currentIndex).clearCallbacks()
            currentIndex = value
            layoutManager = linearLayoutManager
            scrollToPosition(value)
            findPageAt(value).setCallbacks()
        }

    /**
     * Returns null for a null index, when the layout manager is not linear, when the position has
     * no attached view, or when that view is not a StoryLayerView.
     */
    internal fun findPageAt(index: Int?): StoryLayerView? {
        val ind = index ?: return null
        return (layoutManager as? LinearLayoutManager?)?.findViewByPosition(ind) as? StoryLayerView
    }

    var groupItem: StoryGroupItem? = null

    /**
     * Holds the stories list, which starts empty; this view and the value 3 are also passed to the
     * observer.
     */
    private val storiesDelegate = PeltedorPropertyObserver<List<PeltedorItem>>(3, ArrayList(), this)

    var stories by storiesDelegate

    init {
        id = R.id.rv_stories
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        setOnTouchListener(TouchRouter(this, 1))
        setHasFixedSize(true)
        // With a cache size of zero, pages scrolled away are not kept in the item view cache and
        // go straight to the recycled pool.
        setItemViewCacheSize(0)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        setLayoutManager(linearLayoutManager)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        adapter = StoryListAdapter(this)
        // Page order follows the layout direction given by the config.
        layoutDirection = config.layoutDirection.layoutDirection
    }

    internal lateinit var onUserActionClicked: (PeltedorLayerItem, String?, List<*>?) -> Unit
    internal lateinit var onUserReaction: (app.tracking.PeltedorEventType, PeltedorLayerItem?, com.fentavio.peltedor.StoryComponent?, kotlinx.serialization.json.JsonObject?, Function1<*, *>?) -> Unit
    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit
    internal lateinit var onMetadataPartsReady: (String) -> Unit
    internal lateinit var onAllLayersAdded: (Int?) -> Unit
    internal lateinit var onAllLayersLoaded: () -> Unit
    internal lateinit var onLayerLoadFail: () -> Unit
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onNextClick: (Int) -> Unit
    internal lateinit var onSessionTimeUpdated: (Long) -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onLayerLoadBegin: () -> Unit
    internal var onWishlistUpdate: ((Any?, Any?, Any?) -> Unit)? = null
    internal var onProductsRequested: ((Int, Array<String>) -> Unit)? = null
    internal lateinit var onUserTouchEvent: (MotionEvent) -> Unit

    fun getCurrentSwipeActionLayerItem(): PeltedorLayerItem? =
        findPageAt(peltedorCurrentIndex)?.getCurrentSwipeActionLayerItem()

    fun getTransparentLayersBitmap(): Bitmap? =
        findPageAt(peltedorCurrentIndex)?.getTransparentLayersBitmap()

    fun getVideoFile(): File? =
        findPageAt(peltedorCurrentIndex)?.getVideoFile()

    /**
     * Copies the list's callbacks onto a page. All fourteen lateinit callbacks are read, so each
     * must be assigned before any page is wired, or an UninitializedPropertyAccessException is
     * thrown. A null receiver makes this a no-op.
     */
    internal fun StoryLayerView?.setCallbacks() {
        this?.apply {
            this@StoryListView.onUserActionClicked.let { this.onUserActionClicked = it }
            this@StoryListView.onUserReaction.let { this.onUserReaction = it }
            this@StoryListView.onUserInteractionStarted.let { this.onUserInteractionStarted = it }
            this@StoryListView.onUserInteractionEnded.let { this.onUserInteractionEnded = it }
            this@StoryListView.onMetadataPartsReady.let { this.onMetadataPartsReady = it }
            this@StoryListView.onAllLayersAdded.let { this.onAllLayersAdded = it }
            this@StoryListView.onAllLayersLoaded.let { this.onAllLayersLoaded = it }
            this@StoryListView.onLayerLoadFail.let { this.onLayerLoadFail = it }
            this@StoryListView.onBufferStart.let { this.onBufferStart = it }
            this@StoryListView.onBufferEnd.let { this.onBufferEnd = it }
            this@StoryListView.onNextClick.let { this.onNextClick = it }
            this@StoryListView.onSessionTimeUpdated.let { this.onSessionTimeUpdated = it }
            this@StoryListView.onCompleted.let { this.onCompleted = it }
            this@StoryListView.onLayerLoadBegin.let { this.onLayerLoadBegin = it }
            // The nullable wishlist callback is copied as it is, so a null here also clears the
            // page's handler.
            this.onWishlistUpdate = this@StoryListView.onWishlistUpdate
        }
    }

    /**
     * Nulls every callback that setCallbacks assigns, so a page that is no longer current stops
     * reporting to this list's owner. A null receiver does nothing.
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

    // Clears the layout manager's state and empties the story list.
    internal fun resetStories() {
        linearLayoutManager.removeAllViews()
        stories = ArrayList()
    }

    internal fun setupGroupItem(storyGroupItem: StoryGroupItem?) {
        groupItem = storyGroupItem
        // A null group, or a group without stories, gives an empty list; otherwise a mutable copy
        // of the group's stories is stored.
        stories = storyGroupItem?.stories?.let { it.toMutableList() } ?: arrayListOf()
    }
}
