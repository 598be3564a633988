package app.stories.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.TouchRouter
import app.dispatch2.CartDependencyFactory
import app.dispatch2.PeltedorPropertyObserver
import app.locale.LocaleStrings
import app.tracking.PeltedorTracker
import bn.q_2
import bn.r_2
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.m0_2
import com.fentavio.peltedor.data.q0_2
import com.bumptech.glide.d_2
import java.io.File

class StoryListView(
    peltedorTracker: PeltedorTracker,
    context: Context,
    private val config: PeltedorConfig,
    private val localizationManager: LocaleStrings
) : RecyclerView(context, null) {
    private val linearLayoutManager by d_2.K(CartDependencyFactory(context))

    private var currentIndex: Int = 0
    internal var peltedorCurrentIndex: Int?
        get() = currentIndex
        set(value) {
            // A null index is ignored, so the current page and its callbacks stay as they are.
            if (value == null) return
            // Detach the outgoing page first so that only the page at the new index receives
            // forwarded events.
            findPageAt(currentIndex).clearCallbacks()
            currentIndex = value
            // Reassigning the layout manager comes before scrolling, so the jump and the page
            // lookup below go through the same instance.
            layoutManager = linearLayoutManager
            j0(value)
            // Runs after the scroll, so the lookup finds the page now at the new index; if that
            // page is not laid out, no callbacks are attached.
            findPageAt(value).setCallbacks()
        }

    /**
     * Returns null for a null index, when no layout manager is set, or when the view at that
     * position is not a ProductWishlistHost.
     */
    internal fun findPageAt(index: Int?): ProductWishlistHost? {
        val ind = index ?: return null
        return (layoutManager as? LinearLayoutManager?)?.C(ind) as? ProductWishlistHost
    }

    var groupItem: i0_2? = null

    private val storiesDelegate = PeltedorPropertyObserver<List<m0_2>>(3, ArrayList(), this)

    var stories by storiesDelegate

    init {
        id = R.id.rv_stories
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        setOnTouchListener(TouchRouter(this, 1))
        setHasFixedSize(true)
        // No off-screen view cache, so pages leaving the screen are recycled rather than kept with
        // their handlers.
        setItemViewCacheSize(0)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        setLayoutManager(linearLayoutManager)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        adapter = StoryListAdapter(this)
        layoutDirection = config.layoutDirection.layoutDirection
    }

    internal lateinit var onUserActionClicked: (q0_2, String?, List<String>?) -> Unit
    internal lateinit var onUserReaction: r_2
    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit
    internal lateinit var onMetadataPartsReady: (i0_2) -> Unit
    internal lateinit var onAllLayersAdded: (String) -> Unit
    internal lateinit var onAllLayersLoaded: () -> Unit
    internal lateinit var onLayerLoadFail: () -> Unit
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onNextClick: (i0_2?) -> Unit
    internal lateinit var onSessionTimeUpdated: (Int) -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onLayerLoadBegin: () -> Unit
    internal var onWishlistUpdate: q_2? = null
    internal var onProductsRequested: ((List<String>?, List<String>?) -> Unit)? = null
    internal lateinit var onUserTouchEvent: (TouchEvent) -> Unit

    /**
     * Reads from the page at the current index and is null whenever that page cannot be found.
     */
    fun getCurrentSwipeActionLayerItem(): q0_2? =
        findPageAt(peltedorCurrentIndex)?.getCurrentSwipeActionLayerItem()

    fun getTransparentLayersBitmap(): Bitmap? =
        findPageAt(peltedorCurrentIndex)?.getTransparentLayersBitmap()

    fun getVideoFile(): File? =
        findPageAt(peltedorCurrentIndex)?.getVideoFile()

    /**
     * Copies this view's handlers onto one page. Every lateinit handler must be assigned before
     * the first index change, or reading it throws.
     */
    private fun ProductWishlistHost?.setCallbacks() {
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
            // Optional and copied as is, so a null here also clears the page's handler.
            this.onWishlistUpdate = this@StoryListView.onWishlistUpdate
        }
    }

    /**
     * Nulls every handler on the page so a page that is no longer current stops reporting events.
     */
    private fun ProductWishlistHost?.clearCallbacks() {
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
        linearLayoutManager.B0()
        stories = ArrayList()
    }

    internal fun setupGroupItem(storyGroupItem: i0_2?) {
        groupItem = storyGroupItem
        // A group without story data yields an empty list rather than null.
        stories = storyGroupItem?.f?.let { Nm.q_2.q1(it) } ?: arrayListOf()
    }
}
