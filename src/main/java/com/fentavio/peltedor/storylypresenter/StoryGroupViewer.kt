package com.fentavio.peltedor.storylypresenter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.peltedor.listeners.StoryEventAdapter
import app.peltedor.ui2.StorySegmentView
import app.peltedor.ui4.GestureType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import java.lang.ref.WeakReference
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

// The story viewer a group of the bar opens, in the SDK's PeltedorDialogFragment host; each story is a page of the
// app.stories.ui.StoryListView, whose page layers show on the peltedor.view.StoryLayerView (text, button, image and
// poll layers; a vote or a tapped link reaches the app's listener); this one shows a group's stories one after another
// with the story header (app.peltedor.ui2.PeltedorHeaderContainer: title, avatar, a progress segment per story, close),
// each for its duration; touches go to PlayerState and its tap handler (SideTapHandler: the left quarter goes back, the
// rest on; a long video's LongPressSeekHandler: a tap seeks 10 s back or on); a held press holds the story
// (LongPressTask), a swipe down past 350 px closes the viewer (StoryEventAdapter's swipe branch); after the last story,
// or on back, it closes and reports the group watched.

internal class StoryGroupViewer(
    private val activity: Activity,
    private val group: StoryGroupItem,
    startStoryId: String?,
    private val onClosed: (watchedAll: Boolean) -> Unit,
    config: com.fentavio.peltedor.config.STRConfig? = null,
    /** A layer the viewer answered (a poll vote, a tapped button or image link), as the app's listener sees it. */
    private val onLayerEvent: (com.fentavio.peltedor.analytics.PeltedorEvent, PeltedorItem, com.fentavio.peltedor.StoryComponent?) -> Unit = { _, _, _ -> },
    /** A product bought from a product card's sheet, with its quantity (the bar adds it to the app's cart). */
    private val onAddToCart: (com.fentavio.peltedor.data.managers.product.STRProductItem, Int) -> Unit = { _, _ -> },
    /** The bar's groups, [group] among them: the viewer pages to the next one when [group] ends, or on a sideways swipe. */
    private val groups: List<StoryGroupItem> = listOf(group),
    /** A wishlist change of a story's product (event, product, onSuccess, onFail): the bar's ProductListenerLambda 0. */
    private val wishlistUpdate: (Any?, Any?, Any?, Any?) -> Any? = { _, _, _, _ -> },
) {
    /** The product sheet a product card opened, while it shows (the story is held until it closes). */
    internal var productSheet: sheet.StoryBottomSheet? = null
        private set

    /** The product panel (title, price, quantity, buy) the product sheet holds. */
    internal var productPanel: app.peltedor.product.ProductPanelView? = null
        private set

    private val stories: List<PeltedorItem> = group.stories.filter { it.isEnabled }
    private val handler = Handler(Looper.getMainLooper())
    private val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    /**
     * The story header (app.peltedor.ui2.PeltedorHeaderContainer): the group's avatar and the shown story's title,
     * one progress segment per story, the share and close buttons.
     */
    private val headerFrame = FrameLayout(activity)
    internal val header = app.peltedor.ui2.PeltedorHeaderContainer(
        headerFrame, config ?: com.fentavio.peltedor.config.PeltedorConfig.Builder().build(), app.locale.LocaleStrings(activity.applicationContext)
    )
    /** The header's progress segments (its controller's, one per story). */
    private val segments: List<StorySegmentView>
        get() = when (val h = header.headerView) {
            is app.peltedor.ui2.StoryItemPresenter -> h.actionPresenter().segments
            is app.peltedor.ui2.ItemHeaderView -> h.controllerLazy.value.segments
            else -> emptyList()
        }

    /** The header's segment of the shown story [i] (the header has one per story of the group). */
    private fun segment(i: Int): StorySegmentView? = stories.getOrNull(i)?.let { segments.getOrNull(group.stories.indexOf(it)) }
    /** The header's close button (a close ends the group through ContentFactory 10). */
    internal val closeButton: android.view.View get() = header.headerView.binding.closeButton
    private val image = ImageView(activity)

    /**
     * A video story's view and player: the app.badge.PlaceholderView (app.reels.ViewFactory kind 0) plays the story's
     * video, muted, in a media3 player; PlayerListener (its kind for a video holder) hands the video's size to the
     * view, which crops it around the group's focal point.
     */
    internal val video: app.badge.PlaceholderView = app.reels.ViewFactory<app.badge.PlaceholderView>(activity, 0)()
    internal var videoPlayer: androidx.media3.exoplayer.ExoPlayer? = null
        private set
    /** The group view's footer holder: a long video's seek controls. */
    private val controls: FrameLayout get() = root.binding.stFooterViewHolder

    /**
     * A long video's seek controls (StoryItemView, the group view's footer holder built by ContentFactory kind 9):
     * dragging moves the story's played time.
     */
    val longVideo: app.peltedor.ui.StoryItemView get() = root.footerView

    /** The view the group plays in (app.peltedor.ui4.PeltedorGroupView, as the callbacks name it). */
    internal val root = app.peltedor.ui4.PeltedorGroupView(activity, config ?: com.fentavio.peltedor.config.PeltedorConfig.Builder().build(), group) { stories.getOrNull(index) }

    /**
     * The story page list (app.stories.ui.StoryListView): one layered page (peltedor.view.StoryLayerView) per story,
     * the one at the shown story's index on screen with the list's handlers; a page's layers (text, button, image,
     * poll) show over the story's picture. Touches on it go to the viewer's gestures (TouchRouter 1).
     */
    internal val pages = app.stories.ui.StoryListView(root.tracker, activity, (config as? com.fentavio.peltedor.config.PeltedorConfig) ?: com.fentavio.peltedor.config.PeltedorConfig.Builder().build(), app.locale.LocaleStrings(activity.applicationContext)).apply {
        groupItem = group
        stories = this@StoryGroupViewer.stories
        onUserActionClicked = { item, type, payloads ->
            val story = stories[index]
            val option = (payloads?.firstOrNull() as? String)?.toIntOrNull()
            if (type == "poll" && option != null) {
                onLayerEvent(com.fentavio.peltedor.analytics.PeltedorEvent.StoryPollAnswered, story, item.peltedorLayer.toComponentAt(item, option))
            } else if (type == "product_tag_preview") {
                (item.peltedorLayer as? com.fentavio.peltedor.data.PeltedorProductTagLayer)?.let { openProductSheet(sheet.StoryBottomSheet.productOf(it), item) }
            } else if (type == "rating" && option != null) {
                onLayerEvent(com.fentavio.peltedor.analytics.PeltedorEvent.StoryRated, story, item.peltedorLayer.toComponentAt(item, option))
            } else {
                val event = when (item.peltedorLayer) {
                    is com.fentavio.peltedor.data.PeltedorImageLayer -> com.fentavio.peltedor.analytics.PeltedorEvent.StoryImageButtonActionClicked
                    is com.fentavio.peltedor.data.PeltedorButtonActionLayer -> com.fentavio.peltedor.analytics.PeltedorEvent.StoryButtonActionClicked
                    is com.fentavio.peltedor.data.PeltedorProductCardLayer -> com.fentavio.peltedor.analytics.PeltedorEvent.StoryProductCardClicked
                    is com.fentavio.peltedor.data.PeltedorSwipeActionLayer -> com.fentavio.peltedor.analytics.PeltedorEvent.StorySwipeActionClicked
                    else -> com.fentavio.peltedor.analytics.PeltedorEvent.StoryCTAClicked
                }
                onLayerEvent(event, story, item.peltedorLayer.toStoryComponent(item))
                (item.peltedorLayer as? com.fentavio.peltedor.data.PeltedorProductCardLayer)?.let { openProductSheet(sheet.StoryBottomSheet.productOf(it), item) }
            }
        }
        // a comment sent or its field closed, a product tag's panel tapped (TapClickListener kind 1)
        onUserReaction = { kind, _, component, payload, _ ->
            val story = stories[index]
            when (kind) {
                app.tracking.PeltedorEventType.CommentSent -> {
                    lastComment = (payload?.get("text") as? kotlinx.serialization.json.JsonPrimitive)?.content ?: lastComment
                    onLayerEvent(com.fentavio.peltedor.analytics.PeltedorEvent.StoryCommentSent, story, component)
                }
                app.tracking.PeltedorEventType.ProductTagClicked -> onLayerEvent(com.fentavio.peltedor.analytics.PeltedorEvent.StoryProductTagClicked, story, component)
                else -> onLayerEvent(com.fentavio.peltedor.analytics.PeltedorEvent.StoryCommentInputClosed, story, component)
            }
        }
        // a layer the user drags (the rating slider) holds the story until it is let go (ContentFactory 1:
        // the group view's resume)
        onUserInteractionStarted = { pause() }
        onUserInteractionEnded = { app.peltedor.ui4.ContentFactory(root, 1)() }
        onUserTouchEvent = { e -> onTouch(e) }
        // A long video's parts (the page hands them on as JSON, [[marker, end fraction], ...]) draw its seek bar in
        // segments (StoryGestureHandler 1).
        onMetadataPartsReady = { json ->
            app.peltedor.ui4.StoryGestureHandler(root, 1)(kotlinx.serialization.json.Json.parseToJsonElement(json).jsonArray.map {
                Pair(it.jsonArray[0].jsonPrimitive.int, it.jsonArray[1].jsonPrimitive.float)
            })
        }
        // What a page reports beyond these the viewer leaves as it was: its own clock runs the story. A page whose
        // layers take over 500 ms to load shows the group view's spinner until they are loaded (ContentFactory 2 and
        // 12).
        onLayerLoadBegin = { app.peltedor.ui4.ContentFactory(root, 2)() }
        onAllLayersLoaded = { app.peltedor.ui4.ContentFactory(root, 12)() }
        onLayerLoadFail = {}
        onBufferStart = {}
        onBufferEnd = {}
        onNextClick = {}
        onSessionTimeUpdated = {}
        onCompleted = {}
        // the shown page's wishlist changes go to the app (setCallbacks hands this to the page): the event, the
        // product and the answer, which hears the app's updated product or its failure result
        onWishlistUpdate = { event, product, answer -> (answer as? (Any?) -> Unit)?.let { wishlistUpdate(event, product, it, it) } }
    }

    /** The shown story's page (the page list's page at [index]), once the list has laid it out. */
    internal val layers: peltedor.view.StoryLayerView get() = pages.findPageAt(index)!!

    /**
     * The viewer's group list (StoryGroupView2): a dismissed group closes the viewer; it pages through the bar's
     * groups, and the group an animated scroll ends on is [pagedTo]: this viewer closes for it.
     */
    private val groupList = app.peltedor.ui4.StoryGroupView2(activity).apply {
        onDismissed = { close() }
        onTransitionStarted = { pause() }
        onTransitionProgress = { f -> root.translationX = -f * root.width }
        onTransitionEnded = { if (pagedTo == null) { root.translationX = 0f; resume() } }
    }

    /** The bar's groups as the pager holds them (GroupsObserver 0 leaves redirect groups out). */
    private var pagerGroups: Any? by app.peltedor.ui4.GroupsObserver(ArrayList(), app.peltedor.ui4.StoryGroupListController(groupList))

    /** The group the viewer paged to (the bar opens it once this viewer has closed). */
    internal var pagedTo: StoryGroupItem? = null
        private set

    /** The last sideways swipe: to the left the next group, to the right the one before. */
    private var lastSwipe: GestureType? = null

    /** Starts the animated scroll to the group [step] away; false when there is none (or the viewer closed). */
    private fun toGroup(step: Int, finished: StoryGroupItem? = null): Boolean {
        if (closed) return false
        if (groupList.isAnimating) return true
        return groupList.scrollToGroup(groupList.selectedPeltedorGroupIndex + step, finished)
    }

    /**
     * The touch state of the player (the group view's actionManager, built by ContentFactory kind 3): setting its
     * story picks the tap handler; its callbacks run on the group view, whose requests the viewer answers.
     */
    internal val player: app.peltedor.ui4.PlayerState get() = root.actionManager

    init {
        // A sideways swipe pages through the groups (set before the player's touch state is built, which takes it).
        root.onSwipeHorizontal = { toGroup(if (lastSwipe == GestureType.SwipeRight) -1 else 1) }
        pagerGroups = groups
        groupList.peltedorTracker = root.tracker
        groupList.selectedPeltedorGroupIndex = groupList.peltedorGroupItems.indexOf(group).coerceAtLeast(0)
        groupList.onGroupSelected = { i -> pagedTo = groupList.peltedorGroupItems[i]; close() }
        // What the group view's actions do in this viewer.
        root.onPauseRequested = { pause() }
        root.onResumeRequested = { resume() }
        root.onPreviousRequested = { previous() }
        root.onControlsToggleRequested = {
            controls.visibility = if (controls.visibility == android.view.View.VISIBLE) android.view.View.INVISIBLE else android.view.View.VISIBLE
        }
        root.onDismissRequested = { close() }
        root.onNextRequested = { next() }
        // The footer's seek bar (ViewActionAdapter 5 and 6, ReferenceDispatchLambda 20): the time stands while dragged.
        root.onSeekStartedRequested = { handler.removeCallbacks(tick) }
        root.onUserSeekRequested = { position -> shownAt = android.os.SystemClock.uptimeMillis() - position }
        root.onSeekEndedRequested = { handler.removeCallbacks(tick); handler.post(tick) }
        root.onSeekRequested = { ms -> seekBy(ms) }
        root.onOverlayVisibilityRequested = { visible -> controls.visibility = if (visible) android.view.View.VISIBLE else android.view.View.INVISIBLE }
        // A pull-down past its end (ViewActionAdapter 13) dismisses the group: GroupDismissListener reports Dismissed
        // to the stories server, then the group list's onDismissed closes the viewer; a shorter one springs back
        // (ViewActionAdapter 14) and the story plays on.
        root.onPullDown = {
            groupList.peltedorTracker = root.tracker
            app.peltedor.ui4.GroupDismissListener(root, groupList).onAnimationEnd(null)
        }
        root.onClosed = { close() }
        // Once the shown story's layers are all added (a layer's duration may set the story's), its time starts over
        // (StoryGestureHandler, last kind).
        root.onRestartProgressRequested = { restartProgress() }
        root.peltedorRecycler.onProgress = { played, duration -> pages.findPageAt(index)?.setLayerTimeRange(played, duration) }
        pages.onAllLayersAdded = app.peltedor.ui4.StoryGestureHandler(root, 2)
    }

    /** The story shown (index into the group's enabled stories). */
    var index: Int = stories.indexOfFirst { it.storyId == startStoryId }.coerceAtLeast(0)
        private set
    private var closed = false
    private var shownAt = 0L
    private val tick: Runnable = object : Runnable {
        override fun run() {
            val duration = durationOf(stories[index])
            val played = android.os.SystemClock.uptimeMillis() - shownAt
            segment(index)?.onTimeUpdated(played, duration)
            // The story, its page's layers and a long video's seek bar and time follow the clock through
            // SeekListener progress update.
            app.peltedor.ui4.SeekListener(root, 1)(played.coerceAtMost(duration), duration)
            if (played >= duration) next() else handler.postDelayed(this, 50)
        }
    }

    val storyTitle: CharSequence get() = (header.headerView.binding.titleView as TextView).text

    fun show() {
        root.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(pages, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The header: the viewer's clock fills its segments; its close button runs ContentFactory 10 (reports
        // Closed, then the group view's onClosed closes).
        header.onTimeCompleted = { next() }
        header.onGroupCompleted = { endGroup() }
        header.onTimeUpdated = app.peltedor.ui4.SeekListener(root, 1)
        header.onStoryClicked = app.peltedor.ui4.ContentFactory(root, 10)
        header.onClosed = { app.peltedor.ui4.ContentFactory(root, 10)() }
        header.peltedorGroupItem = group
        root.headerHolder = header
        root.addView(headerFrame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        root.addView(controls, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        root.addView(root.loadingView.layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.setOnTouchListener { v, e ->
            onTouch(e)
            if (e.actionMasked == MotionEvent.ACTION_UP) v.performClick()
            true
        }
        dialog.setContentView(root)
        dialog.setOnDismissListener { finish(watchedAll = index >= stories.size - 1 && segment(stories.size - 1)?.progress == 1f) }
        if (stories.isEmpty()) { onClosed(false); return }
        val host = PeltedorDialogFragment().apply {
            internalPeltedorDialog = WeakReference(this@StoryGroupViewer.dialog)
            internalRootView = WeakReference(root)
            // The fragment takes the dialog's dismiss listener over and hands the dismissal on here.
            onFragmentDismiss = { finish(watchedAll = index >= stories.size - 1 && segment(stories.size - 1)?.progress == 1f) }
        }
        if (activity is FragmentActivity) {
            host.show(activity.supportFragmentManager, "peltedor_story_viewer")
        } else {
            dialog.show()
        }
        showStory(index)
    }

    /** The next story; after the last one the viewer pages to the bar's next group, after the last group it closes. */
    fun next() {
        handler.removeCallbacks(tick)
        segment(index)?.onTimeUpdated(1, 1)
        if (index >= stories.size - 1) endGroup() else showStory(index + 1)
    }

    private fun endGroup() {
        if (!toGroup(1, group)) close()
    }

    /** The story before; on the first one it starts that story again. */
    fun previous() {
        handler.removeCallbacks(tick)
        segment(index)?.onTimeUpdated(0, 1)
        showStory((index - 1).coerceAtLeast(0))
    }

    fun close() {
        handler.removeCallbacks(tick)
        if (dialog.isShowing) dialog.dismiss() else finish(watchedAll = true)
    }

    private fun showStory(i: Int) {
        index = i
        for (s in 0 until i) segment(s)?.onTimeUpdated(1, 1)
        val story = stories[i]
        header.peltedorCurrentIndex = group.stories.indexOf(story)
        longVideo.peltedorItem = story
        player.peltedorItem = story
        root.peltedorRecycler.peltedorCurrentIndex = i
        val url = story.imageUrl ?: story.thumbnailUrl
        val focal = group.style?.focal
        // A group's style may set a focal point: the picture is cropped around it (FocalTransformation).
        if (url != null && focal != null) {
            com.bumptech.glide.Glide.with(image.context).load(url).transform(peltedor.ui.FocalTransformation(focal)).into(image)
        } else if (url != null) {
            app.image.ImageLoader.loadCenterCrop(url, image)
        }
        // A video story plays over its picture; the video of the story before stops.
        stopVideo()
        story.videoUrl?.let { playVideo(it) }
        // The story's page comes on (StoryListView index); its layers load on its StoryLayerView when the list binds
        // it, or, on a page already shown (the same story again), from the start here.
        pages.peltedorCurrentIndex = i
        pages.findPageAt(i)?.run { reset(); startStory(story) }
        shownAt = android.os.SystemClock.uptimeMillis()
        pausedAt = null
        root.state = app.peltedor.ui4.PlaybackState.Started
        handler.post(tick)
    }

    private var pausedAt: Long? = null

    private fun playVideo(url: String) {
        val player = androidx.media3.exoplayer.ExoPlayer.Builder(activity).build()
        val focal = group.style?.focal
        player.addListener(app.stories.ui.PlayerListener(object : app.badge.VideoPlayerHolder {
            override val view = video
            override val onVideoSizeChanged: (app.badge.PlaceholderView?, androidx.media3.common.VideoSize) -> Unit =
                { view, size -> view?.bind(size, focal) }
        }, 1))
        video.loadVideo(player, url)
        videoPlayer = player
    }

    private fun stopVideo() {
        videoPlayer?.release()
        videoPlayer = null
        if (video.visibility == android.view.View.VISIBLE) video.detach()
    }

    /**
     * A touch goes to the story gesture handler (StoryGestureHandler kind 0): a press held 200 ms is a long press
     * (peltedor.LongPressTask: the story holds until the finger lifts); a move past 30 px is a swipe, horizontal
     * within 45 degrees, else up or down, handed to the tap handler's swipe branch (StoryEventAdapter 3: down drags
     * the viewer and, released past 350 px, closes it); a lift with no gesture is a tap (a second one within 350 ms a
     * double tap) for the tap handler.
     */
    private fun onTouch(e: MotionEvent) {
        val state = player.view
        state.onLongPress = { player.onPause() }
        state.onClick = { point -> tap(point) }
        state.onDoubleClick = { point -> tap(point) }
        state.onSwipe = { gesture, from, to, distance -> lastSwipe = gesture; StoryEventAdapter(player.tapHandler, 3)(gesture, from, to, distance) }
        // a sideways swipe's end does nothing more; a long press's end lets the story go on
        state.onSwipeEnd = { if (state.currentGesture == GestureType.LongPress) player.onResume() }
        val heldLong = state.currentGesture == GestureType.LongPress
        app.peltedor.ui4.StoryGestureHandler(root, 0)(e)
        if (e.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (heldLong) player.onResume()
            root.translationY = 0f
        }
    }

    /** A tap at [point]: the tap handler's press and release there. */
    private fun tap(point: Pair<Float, Float>) {
        val handler = player.tapHandler
        handler.onPress(point)
        handler.onRelease(point)
    }

    /** The last comment the user sent from a story's comment layer. */
    internal var lastComment: String? = null
        private set

    /** Whether the shown story is held (a long press, or a layer the user drags). */
    internal val isPaused: Boolean get() = pausedAt != null

    /** Opens the product card's sheet over the story (one at a time); the story is held while it shows. */
    private fun openProductSheet(product: com.fentavio.peltedor.data.managers.product.STRProductItem?, item: com.fentavio.peltedor.data.PeltedorLayerItem) {
        if (productSheet?.isShowing == true) return
        product ?: return
        // the stories server hears the product selected (ProductLambda kind 1)
        app.peltedor.ui4.ProductLambda(root, item)(product)
        pause()
        val bottomSheet = sheet.StoryBottomSheet(activity)
        val panel = app.peltedor.product.ProductPanelView(activity, product) { bought, quantity ->
            onAddToCart(bought, quantity)
            bottomSheet.dismiss()
        }
        // The layer's product settings (purchase row, wishlist pill, icon and texts) as the story data gives them.
        item.peltedorProductLayerItem?.let { panel.layer = it }
        // The sheet's wishlist pill asks the app through the shown page, as the feed's sheet does its page.
        panel.onWishlist = { p, ok, fail ->
            val event = if (p.wishlist == true) com.fentavio.peltedor.analytics.PeltedorEvent.StoryWishlistRemoved else com.fentavio.peltedor.analytics.PeltedorEvent.StoryWishlistAdded
            val answer: (Any?) -> Unit = { r -> if (r is com.fentavio.peltedor.data.managers.product.STRWishlistEventResult) fail(r) else ok(r) }
            pages.findPageAt(index)?.onWishlistUpdate?.invoke(event, p, answer)
        }
        bottomSheet.setOnDismissListener { productSheet = null; productPanel = null; if (!closed) resume() }
        productSheet = bottomSheet
        productPanel = panel
        bottomSheet.showContent(panel)
    }

    /** Holds the shown story: its time stops until [resume]. */
    private fun pause() {
        if (root.state == app.peltedor.ui4.PlaybackState.Started) root.state = app.peltedor.ui4.PlaybackState.Paused
        handler.removeCallbacks(tick)
        videoPlayer?.pause()
        if (pausedAt == null) pausedAt = android.os.SystemClock.uptimeMillis()
    }

    private fun resume() {
        if (closed) return
        root.state = app.peltedor.ui4.PlaybackState.Started
        pausedAt?.let { shownAt += android.os.SystemClock.uptimeMillis() - it }
        pausedAt = null
        videoPlayer?.play()
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /** The shown story's played time back to its start; a held story stays held. */
    private fun restartProgress() {
        if (closed || index !in stories.indices) return
        shownAt = android.os.SystemClock.uptimeMillis()
        if (pausedAt != null) pausedAt = shownAt
        segment(index)?.onTimeUpdated(0, 1)
        handler.removeCallbacks(tick)
        if (pausedAt == null) handler.post(tick)
    }

    /** Moves the shown story's played time by [ms] (within the story). */
    private fun seekBy(ms: Long) {
        if (index !in stories.indices) return
        val now = android.os.SystemClock.uptimeMillis()
        val played = (now - shownAt + ms).coerceIn(0L, durationOf(stories[index]))
        shownAt = now - played
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    private fun finish(watchedAll: Boolean) {
        if (closed) return
        closed = true
        root.state = app.peltedor.ui4.PlaybackState.Idle
        handler.removeCallbacks(tick)
        productSheet?.dismiss()
        stopVideo()
        pages.resetStories()
        onClosed(watchedAll)
    }

    private fun durationOf(item: PeltedorItem): Long = item.duration?.takeIf { it > 0 } ?: 7000L
}
