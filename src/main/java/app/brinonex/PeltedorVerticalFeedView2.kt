/*
 * A RelativeLayout page that plays one story group in a vertical feed: it inflates a fixed layout,
 * checks that each required holder exists, builds a binding from them and mounts the header,
 * sidebar, footer, cart, center and layer recycler parts into those holders. Group, index and
 * story changes run through a chain of observable delegates: setting the group pushes it to the
 * parts and pulls the index from the layer recycler, and the index then resolves the shown story.
 * Playback is a three-state machine (Idle, Started, Paused) that guards startStory, pauseStory,
 * resume and loadCurrentItem, and each transition pauses or resumes the current layer's views and
 * the footer's playback timer together. User actions such as sharing, action clicks, cart and
 * product sheets, seeking and dismissing report an event to peltedorTracker, often with a JSON
 * payload built from the current group and story.
 */
package app.brinonex

import action.StorylyActionManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import binding.ReelsViewBinding
import app.dispatch2.CartController
import app.dispatch2.InteractiveSheetDialog
import cartbutton.StorylyCartView
import app.story2.StoryStickerHolder
import clipboard.ClipboardHelper
import com.fenmetix.crypto.R
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorItemMedia
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import counter.StoryCounterHolder
import footer.ReelsFooterView
import app.ui.tasks.SegmentProgressBar
import imageshare.ImageShareHelper
import intent.ShareIntentFactory
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import peltedor.view.VerticalFeedRecyclerView
import layers.LayerEvent
import lists.getOrNull
import app.locale.LocaleStrings
import app.peltedor.product.ItemFunction
import product.ProductSheetView
import com.fentavio.peltedor.ShareType
import app.tracking.PeltedorEventType
import app.tracking.PeltedorTracker
import util.ScreenUtils
import app.peltedor.VisibilityState
import kotlin.properties.Delegates

/**
 * Implements VerticalFeedViewHost through overrides for binding, config, cart, tracker and the
 * playback calls. The lateinit callbacks must be assigned before the header close, an action
 * click, dismiss or syncGroupItems run, or Kotlin throws UninitializedPropertyAccessException.
 */
internal class PeltedorVerticalFeedView2(
    context: Context,
    internal val peltedorTracker: PeltedorTracker,
    override val config: PeltedorVerticalFeedConfig,
    private val localizationManager: LocaleStrings
) : RelativeLayout(context), VerticalFeedViewHost {

    /**
     * Assigned once in init from the views found by id. The lazy parts that read binding (header,
     * sidebar and center) are first touched only after this assignment.
     */
    override val binding: ReelsViewBinding

    override val localization: LocaleStrings get() = localizationManager

    /**
     * Moves only as follows: startStory sets Started, pauseStory goes from Started to Paused,
     * resume goes from Paused to Started, and reset returns to Idle.
     */
    private var playbackState: PlaybackState = PlaybackState.Idle

    // Stories that were held back and are put back into the group on sync, keyed by position
    internal val pendingItems: LinkedHashMap<Int, PeltedorItem> = LinkedHashMap()

    /**
     * The group is handed to the sidebar, header, layer recycler and progress bars first, and the
     * index is read back from the recycler only after setupGroupItem has run on the new group.
     * That read sets peltedorCurrentIndex, whose observer then resolves the story.
     */
    override var peltedorGroupItem: StoryGroupItem? by Delegates.observable(null) { _, _, newValue ->
        reelsSidebarView.strGroupItem = newValue
        peltedorHeaderView.peltedorGroupItem = newValue
        reelsLayerContainerView.setupGroupItem(newValue)
        reelsFooterView.progressBarsView.storyGroup = newValue
        peltedorCurrentIndex = reelsLayerContainerView.peltedorCurrentIndex
    }

    /**
     * This is the middle link of the chain. Each index change updates the progress bars and the
     * header, then looks the story up in the group's stories, which in turn sets peltedorItem.
     */
    private var peltedorCurrentIndex: Int? by Delegates.observable(null) { _, _, newValue ->
        reelsFooterView.progressBarsView.currentIndex = newValue
        peltedorHeaderView.peltedorCurrentIndex = newValue
        peltedorItem = peltedorGroupItem?.stories?.getOrNull(newValue)
    }

    /**
     * Only the footer follows this change directly. The center view, sidebar and action manager
     * receive the story only through bindPeltedorItems.
     */
    override var peltedorItem: PeltedorItem? by Delegates.observable(null) { _, _, newValue ->
        reelsFooterView.peltedorItem = newValue
    }

    override val tracker: PeltedorTracker get() = peltedorTracker

    /** The story the page shows (its cart and layer handlers read it). */
    internal fun peltedorItemOf(): PeltedorItem? = peltedorItem

    /** The story index the page's layers moved to (FeedTouchLambda kind 1). */
    internal fun updateCurrentIndex(index: Int) {
        // The recycler's index is written before the page's own index, so that both hold the same
        // value by the time the index observer updates the parts and the story.
        reelsLayerContainerView.peltedorCurrentIndex = index
        peltedorCurrentIndex = index
    }

    /** After a layer interaction (LayerInteractionLambda kind 0): the story's parts take its items again. */
    internal fun refreshItems() = bindPeltedorItems()

    /**
     * Created on first use, from bindPeltedorItems or stopActions.
     */
    internal val actionManager: StorylyActionManager by lazy {
        StorylyActionManager(context, config, localizationManager)
    }
    private val peltedorHeaderView: VerticalFeedHolder by lazy {
        VerticalFeedHolder(binding.stHeaderViewHolder, config, localizationManager)
    }
    private val reelsSidebarView: BrinoNexHolder by lazy {
        BrinoNexHolder(binding.reelsSidebarViewHolder, config)
    }
    private val reelsFooterView: ReelsFooterView by lazy {
        ReelsFooterView(context, config, localizationManager)
    }
    private val peltedorCartView: StorylyCartView by lazy {
        StorylyCartView(context, config, localizationManager)
    }
    private val peltedorCenterView: StoryStickerHolder by lazy {
        StoryStickerHolder(binding.stCenterViewHolder, localizationManager)
    }
    private val reelsGroupPlayIconView: ReelsGroupPlayIconView by lazy {
        ReelsGroupPlayIconView(context)
    }
    private val reelsGroupVideoDurationView: ReelsGroupVideoDurationView by lazy {
        ReelsGroupVideoDurationView(context, localizationManager)
    }
    /**
     * Built by PeltedorInitFactory with this page as its host. The cast throws ClassCastException
     * if the factory returns any other view type.
     */
    private val reelsLayerContainerView: VerticalFeedRecyclerView by lazy {
        PeltedorInitFactory(context, this).invoke() as VerticalFeedRecyclerView
    }
    /**
     * Runs only the delayed impression report. reset clears its queue, so a pending impression
     * does not fire for a page that has been reset.
     */
    private val impressionHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Assigned in init once the badge holder has been found.
     */
    private val cartBadgeView: StoryCounterHolder

    // Set once the first start request has been skipped
    private var shouldAutoStart: Boolean = false

    internal var peltedorGroupItems: List<StoryGroupItem>? = null

    internal var tempPeltedorGroupItem: StoryGroupItem? = null

    /**
     * Each assignment, including null, schedules a cart view update with the item count. A null
     * cart or a null item list gives a null count.
     */
    override var cart: STRCart? = null
        set(value) {
            field = value
            setCartView(value?.items?.size)
        }

    /**
     * These lateinit callbacks are read on the close, action, dismiss and sync paths, and throw if
     * they are read before the owner sets them.
     */
    internal lateinit var onClosed: () -> Unit
    internal lateinit var onPeltedorActionClicked: (Story) -> Unit
    internal lateinit var onDismissed: () -> Unit
    internal lateinit var onStoryLayerInteraction: (group: com.fentavio.peltedor.StoryGroup, story: Story, component: com.fentavio.peltedor.StoryComponent) -> Unit
    internal lateinit var onStoryConditionCheck: (story: PeltedorItem) -> Boolean
    /**
     * Invoked on every startStory that passes its guards, not once per group.
     */
    internal var onPeltedorGroupStart: ((StoryGroupItem) -> Unit)? = null
    internal var onProductsRequested: ((PeltedorLayerItem, List<String>, (List<STRProductItem>) -> Unit) -> Unit)? =
        null
    /**
     * The product sheet forwards to this callback with a null layer item.
     */
    internal var onWishlistUpdate: ((PeltedorLayerItem?, STRProductItem?, (STRProductItem?) -> Unit, (String?) -> Unit) -> Unit)? =
        null

    init {
        // No parent is passed to the inflater, so the XML root's own layout params are not
        // applied. The root is added to this page afterwards.
        val view = LayoutInflater.from(context).inflate(R.layout.st_reels_view, null, false)
        // Each required child is looked up by id. A missing one throws NullPointerException
        // carrying the resource name, which stops construction before any part is wired.
        val centerHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_center_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_center_view_holder))
        val durationHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.reels_video_duration_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.reels_video_duration_view_holder))
        val playIconHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.reels_video_play_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.reels_video_play_view_holder))
        val cartHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_cart_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_cart_view_holder))
        val footerHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_footer_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_footer_view_holder))
        // The loading progress bar and the overlay layout are only checked for presence; they are
        // not kept in the binding.
        if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_loading_progress_bar) as ProgressBar? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_loading_progress_bar))
        }
        val headerHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_header_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_header_view_holder))
        // Throws ClassCastException if the layout's root is not a RelativeLayout.
        val rootLayout = view as RelativeLayout
        val sidebarHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.reels_sidebar_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.reels_sidebar_view_holder))
        val cartBadgeHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_cart_badge_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_cart_badge_holder))
        if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_overlay_layout) as RelativeLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_overlay_layout))
        }
        val layerHolder = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_layer_view_holder) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.st_layer_view_holder))

        binding = ReelsViewBinding(
            rootLayout,
            centerHolder,
            durationHolder,
            playIconHolder,
            cartHolder,
            footerHolder,
            headerHolder,
            sidebarHolder,
            cartBadgeHolder,
            layerHolder
        )

        addView(rootLayout)
        // The reflective constructor call yields FrameLayout params of -1 by -1, which is
        // MATCH_PARENT in both directions, so the layer recycler fills its holder.
        val layoutParams: ViewGroup.LayoutParams = FrameLayout.LayoutParams::class.java
            .getConstructor(Int::class.java, Int::class.java)
            .newInstance(-1, -1)
        layerHolder.addView(reelsLayerContainerView, layoutParams)
        // The recycler reports its own events through the same tracker as the page.
        reelsLayerContainerView.peltedorTracker = peltedorTracker
        // The page itself is left out of the accessibility tree and carries an empty description,
        // so its children are not announced as one unit.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        cartBadgeView = StoryCounterHolder(cartBadgeHolder, context)
        // Closing from the header calls the lateinit onClosed, which must already be set.
        peltedorHeaderView.headerAction = { onClosed() }
        peltedorHeaderView.binding.primaryView.setOnClickListener(app.account.ClickRouter(peltedorHeaderView, 21))
        // The sidebar (BrinoNexHolder, as PeltedorInitFactory mode 1 sets it up): its share button opens
        // the story's share sheet (mode 2), whose share goes through shareStory; a like is tracked (the page's Liked event).
        reelsSidebarView.onShareRequest = {
            var activity = context
            while (activity !is android.app.Activity && activity is android.content.ContextWrapper) activity = activity.baseContext
            share.ShareSheet(peltedorItem?.shareType, peltedorItem?.type, activity as android.app.Activity, config.share, null, localizationManager).apply {
                hasCloseButton = false
                onShare = { shareStory(ShareType.Link) }
            }.show()
        }
        reelsSidebarView.sidebarAction = HostAction(this, 14)
        footerHolder.addView(reelsFooterView.binding.root)
        // The footer's time bar (a video story's) reports to the page: its end ends the story, a drag holds the story and
        // seeks it, each tick moves the story's time.
        reelsFooterView.onComplete = { onStoryEnded() }
        reelsFooterView.onUserSeekStarted = { pauseStory() }
        reelsFooterView.onUserSeekEnded = { resume() }
        reelsFooterView.onUserSeek = { onSeeked(it) }
        reelsFooterView.onTimeUpdated = { time, duration -> updatePlaybackTimes(time, duration) }
        playIconHolder.addView(reelsGroupPlayIconView.view)
        durationHolder.addView(reelsGroupVideoDurationView.binding.root)
        cartHolder.addView(peltedorCartView.view)
        // A tap anywhere on the cart holder tracks CartViewClicked and then opens the cart without
        // a layer.
        cartHolder.setOnClickListener {
            onCartClicked()
        }
    }

    /** The story list's onPause (a swipe between stories holds the story). */
    override fun onPause() = pauseStory()

    /** The shown story's time (the story list's onSessionTimeUpdated). */
    override fun onItemSessionTimeUpdated(time: Long) {
        peltedorItem?.currentTime = time
    }

    /** The feed (CustomAlertsRecycler) hears the shown story's end here: it moves the page on. */
    internal var onStoryCompleted: (() -> Unit)? = null

    /** The shown story's layers ran to their end (the story list's onCompleted). */
    override fun onItemCompleted() {
        onStoryCompleted?.invoke()
    }

    /**
     * Works on the whole footer root. Any state other than SHOW fades the footer in.
     */
    fun toggleFooter() {
        val footerView = reelsFooterView
        if (footerView.visibilityState == VisibilityState.SHOW) {
            footerView.fadeOut(footerView.binding.root)
        } else {
            footerView.fadeIn(footerView.binding.root)
        }
    }

    /**
     * Tracks Complete only while Started, so a paused or idle page records nothing. onStoryEnded,
     * by contrast, tracks Complete unconditionally.
     */
    fun reportCompleted() {
        if (playbackState == PlaybackState.Started) {
            peltedorTracker.trackEvent(PeltedorEventType.Complete, peltedorGroupItem, peltedorItem)
            reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.complete()
        }
    }

    /**
     * Mirrors hideOverlays step for step with opposite flags: here the duration label is hidden
     * while the other parts are shown. It ends with resume, which acts only from Paused, so
     * showing the overlays on an idle page does not start playback.
     */
    fun showOverlays() {
        reelsGroupVideoDurationView.animateVisibility(false)
        reelsGroupPlayIconView.animateVisibility()
        reelsFooterView.fadeIn(reelsFooterView.binding.infoLayout)
        peltedorHeaderView.animateVisibility(true)
        reelsSidebarView.animateVisibility(true)
        reelsLayerContainerView.setLayerVisibility(true)
        resume()
    }

    fun hideOverlays() {
        reelsGroupVideoDurationView.animateVisibility(true)
        reelsGroupPlayIconView.animateVisibility()
        reelsFooterView.fadeOut(reelsFooterView.binding.infoLayout)
        peltedorHeaderView.animateVisibility(false)
        reelsSidebarView.animateVisibility(false)
        reelsLayerContainerView.setLayerVisibility(false)
        pauseStory()
    }

    /**
     * For a video story the footer timer is rewound to start at 0 with the story's duration. Then
     * the current layer view receives LayerEvent(0L, 2), and Complete is tracked whatever the
     * playback state is.
     */
    fun onStoryEnded() {
        val duration = peltedorItem?.duration
        if (reelsFooterView.isVideoStory()) {
            reelsFooterView.playbackTimer.setDuration(0L, duration)
        }
        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)
            ?.layerContainer?.send(LayerEvent(0L, 2))

        peltedorTracker.trackEvent(PeltedorEventType.Complete, peltedorGroupItem, peltedorItem)
    }

    /**
     * Runs from the delayed handler, so it reads the group and the story at fire time, not at the
     * time it was scheduled.
     */
    private fun reportImpression() {
        val groupItem = peltedorGroupItem
        val currentItem = peltedorItem
        // Each layer's productMap values are collections of product lists, so two flattens are
        // needed. For example, layers with maps {a:[p1,p2]} and {b:[p3]} give [[[p1,p2]],[[p3]]],
        // then [[p1,p2],[p3]], then [p1,p2,p3].
        val products = peltedorItem?.media?.layers
            ?.mapNotNull { it?.peltedorLayer }
            ?.map { it.productMap.values }
            ?.flatten()
            ?.flatten()

        val payload = buildJsonObject {
            // When there are no products, the key is omitted and the impression is sent with an
            // empty object.
            if (!products.isNullOrEmpty()) {
                putJsonArray("products") {
                    products.forEach { add(it.toJson()) }
                }
            }
        }

        peltedorTracker.trackEvent(PeltedorEventType.Impression, groupItem, currentItem, peltedorData = payload)
    }

    private fun onCartClicked() {
        peltedorTracker.trackEvent(PeltedorEventType.CartViewClicked, peltedorGroupItem, peltedorItem, cart = cart)
        openCart(null)
    }

    /**
     * Adds progressCount new segment bars and gives every bar the same weight of 1/(old count +
     * added). For example, 3 existing bars and 2 added give each bar a weight of 0.2. Bars are
     * added only when the current bar has a play time; the index is recomputed either way.
     */
    private fun updateProgressBars(progressCount: Int) {
        val progressBarsView = reelsFooterView.progressBarsView
        val progressBars = progressBarsView.mediaProgressBars

        // The current bar's play time is copied onto the bars view before the bar list grows.
        val currentTime = progressBars.getOrNull(progressBarsView.currentIndex)?.currentPlayTime

        if (currentTime != null) {
            progressBarsView.currentPlayTime = currentTime
            val newProgressCount = progressBars.size + progressCount
            // All bars share this one params instance. The height of -2 (WRAP_CONTENT) is replaced
            // below by the height dimension.
            val layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f / newProgressCount)
            val root = progressBarsView.root
            layoutParams.setMargins(
                root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_start),
                root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_top),
                root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_end),
                root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_margin_bottom)
            )
            layoutParams.height = root.resources.getDimensionPixelSize(R.dimen.st_progress_bar_height)

            for (i in 0 until progressCount) {
                val segmentProgressBar = SegmentProgressBar(
                    ContextThemeWrapper(root.context, R.style.PeltedorVerticalFeedDialog),
                    progressBarsView.config
                )
                progressBars.add(segmentProgressBar)
                root.addView(segmentProgressBar)
            }

            for (progressBar in progressBars) {
                progressBar.layoutParams = layoutParams
            }
        }

        // Inserted stories can shift the shown story's position, so the index is looked up again.
        // If the story is not in the list, indexOf gives -1.
        peltedorCurrentIndex = peltedorGroupItem?.stories?.indexOf(peltedorItem)
    }

    /**
     * The footer's drag calls this between pauseStory and resume, so the seek normally happens
     * while Paused. Seeked is tracked in every state, with current_time falling back to 0 when the
     * story or its time is missing.
     */
    fun onSeeked(seekPosition: Long) {
        val currentTime = peltedorItem?.currentTime ?: 0L
        val payload = buildJsonObject {
            put("current_time", currentTime)
            put("target_time", seekPosition)
        }
        peltedorTracker.trackEvent(PeltedorEventType.Seeked, peltedorGroupItem, peltedorItem, peltedorData = payload)

        // An idle page tracks the seek but does not move the layer or the timer. Otherwise the
        // layer receives the target time and the footer timer restarts from that position.
        if (playbackState == PlaybackState.Paused || playbackState == PlaybackState.Started) {
            reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)
                ?.layerContainer?.send(LayerEvent(seekPosition, 2))
            val playbackTimer = reelsFooterView.playbackTimer
            playbackTimer.reset()
            playbackTimer.setDuration(seekPosition, playbackTimer.peltedorItem?.duration)
        }
    }

    /**
     * Fed by the footer's onTimeUpdated. The story keeps the latest time and duration, and the
     * current layer view receives the same range.
     */
    fun updatePlaybackTimes(startTime: Long, duration: Long) {
        peltedorItem?.currentTime = startTime
        peltedorItem?.duration = duration
        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)
            ?.setLayerTimeRange(startTime, duration)
    }

    /**
     * Returns with no event when the index, the story at that index or the group is null. The
     * story is read from the group by the page's index, not from peltedorItem.
     */
    override fun shareStory(shareType: ShareType) {
        val index = peltedorCurrentIndex ?: return
        val peltedorItem = peltedorGroupItem?.stories?.get(index) ?: return
        val groupItem = peltedorGroupItem ?: return

        val shareConfig = config
        val storyId = peltedorItem.storyId
        // The placeholders are replaced case-sensitively. For example,
        // "s/{story_group_id}/{story_id}" with group g1 and story s9 becomes "s/g1/s9".
        val shareUrl = shareConfig.share.shareUrl.orEmpty()
            .replace("{story_id}", storyId, false)
            .replace("{story_group_id}", groupItem.groupId, false)

        val shareIntent = ShareIntentFactory(context, 1).linkShare(shareUrl)

        // The branch is chosen by ordinal, not by the enum constant, so reordering ShareType's
        // constants changes which branch runs.
        when (shareType.ordinal) {
            0 -> shareIntent.share(storyId)
            // Captures the current layer view as a bitmap and shares it as an image, with the logo
            // flag taken from the share config.
            1 -> {
                val bitmap: Bitmap? = reelsLayerContainerView
                    .findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.captureBitmap()
                ImageShareHelper(ShareIntentFactory(context, 1), bitmap)
                    .shareImage(storyId, shareConfig.share.isAppLogoVisible)
            }
            2 -> ClipboardHelper.copy(context, "shareUrl", shareUrl)
            // Shares the captured image only when an app id is configured; without one, nothing is
            // shared, but the event below is still tracked.
            3 -> {
                val facebookAppId = shareConfig.share.facebookAppID
                if (facebookAppId != null) {
                    val bitmap: Bitmap? = reelsLayerContainerView
                        .findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.captureBitmap()
                    ImageShareHelper(ShareIntentFactory(context, 1), bitmap)
                        .shareToFacebookStory(facebookAppId, shareConfig.share.isAppLogoVisible)
                }
            }
            // Ordinals 4 to 7 each hand the link to one fixed app package. Any other ordinal does
            // nothing.
            4 -> shareIntent.shareTo("com.instagram.android")
            5 -> shareIntent.shareTo("com.whatsapp")
            6 -> shareIntent.shareTo("com.twitter.android")
            7 -> shareIntent.shareTo("com.facebook.katana")
            else -> {
            }
        }

        // LinkShared is tracked for every share type that gets past the early returns, including
        // the branches that do nothing.
        peltedorTracker.trackEvent(PeltedorEventType.LinkShared, peltedorGroupItem, peltedorItem)
    }

    /**
     * Ad groups never forward the click to onPeltedorActionClicked, but the click is still tracked.
     */
    fun onActionClicked(
        layer: PeltedorLayerItem?,
        clickUrl: String?,
        peltedorProductItems: List<STRProductItem>?
    ) {
        // clickUrl is always written to the current media, so a null value replaces any earlier
        // URL. Only the first product, if there is one, replaces media.product; a null or empty
        // list leaves it as it was.
        val media: PeltedorItemMedia? = peltedorItem?.media
        media?.clickUrl = clickUrl
        if (peltedorProductItems != null) {
            val peltedorProductItem = peltedorProductItems.firstOrNull()
            if (peltedorProductItem != null) {
                peltedorItem?.media?.product = peltedorProductItem
            }
        }

        if (peltedorGroupItem?.type != StoryGroupType.Ad) {
            peltedorItem?.let { peltedorItem ->
                onPeltedorActionClicked(peltedorItem.toStory())
            }
        }

        val groupItem = peltedorGroupItem
        val currentItem = peltedorItem
        // click_url is always present in the payload, as a JSON null when clickUrl is null.
        // products holds only the first product.
        val payload = buildJsonObject {
            put("click_url", clickUrl)
            if (peltedorProductItems != null) {
                val peltedorProductItem = peltedorProductItems.firstOrNull()
                if (peltedorProductItem != null) {
                    putJsonArray("products") {
                        add(peltedorProductItem.toJson())
                    }
                }
            }
        }

        peltedorTracker.trackEvent(
            PeltedorEventType.ActionClicked,
            groupItem,
            currentItem,
            layer = layer,
            peltedorData = payload
        )
    }

    /**
     * Stores the value in the story's lastUpdated field; a null value leaves the field unchanged.
     */
    fun updateStoryDuration(duration: Long?) {
        if (duration != null) {
            peltedorItem?.lastUpdated = duration
        }
    }

    /**
     * Shows or hides the footer, header and sidebar together with the visibility flag.
     */
    fun onVideoVisibilityChanged(visible: Boolean) {
        reelsGroupPlayIconView.animateVisibility()
        if (visible) {
            reelsFooterView.fadeIn(reelsFooterView.binding.root)
        } else {
            reelsFooterView.fadeOut(reelsFooterView.binding.root)
        }
        peltedorHeaderView.animateVisibility(visible)
        reelsSidebarView.animateVisibility(visible)
    }

    /**
     * Writes the label only while the footer is hidden. Minutes are not wrapped into hours: 125400
     * ms gives 125.4 s, so 5 seconds and 2 minutes, shown as "2:05", while 3725000 ms shows as
     * "62:05". A null duration uses the unknown-duration string inside the same format.
     */
    fun updateVideoDurationText(storyDuration: Long?) {
        if (reelsFooterView.visibilityState == VisibilityState.HIDE) {
            val textView = reelsGroupVideoDurationView.binding.durationTextView
            val localization = reelsGroupVideoDurationView.localizationManager
            val text = if (storyDuration == null) {
                localization.getString(R.string.st_long_video_duration_unknown)
            } else {
                val seconds = (storyDuration / 1000f % 60f).toInt()
                val minutes = (storyDuration / 1000f / 60f).toInt()
                "$minutes:" + if (seconds < 10) "0$seconds" else seconds.toString()
            }
            textView.text = localization.getString(R.string.st_long_video_time_format, text)
        }
    }

    /**
     * Posted to the view's queue, so the update runs later on the main thread and reads whichever
     * story is shown at that time.
     */
    private fun setCartView(cartItemsCount: Int?) {
        post {
            updateCartVisibility(cartItemsCount)
        }
    }

    internal fun updateCartVisibility(cartItemsCount: Int?) {
        val cartView = peltedorCartView
        val peltedorItem = peltedorItem
        // The cart view is visible only when a story exists, that story's isDismissed is true and
        // the cart is enabled in config. The item count is set in every case.
        val visibility = if (peltedorItem == null || !peltedorItem.isDismissed || !config.product.isCartEnabled) {
            View.GONE
        } else {
            View.VISIBLE
        }
        cartView.view.visibility = visibility
        peltedorCartView.cartItemCount = cartItemsCount
    }

    /**
     * Does nothing while Idle, and only acts when the group's selected story is a video or long
     * video. It flips the play icon, timer and layer directly and never changes playbackState, so
     * pauseStory and resume do not see this toggle.
     */
    fun togglePlayPause() {
        if (playbackState == PlaybackState.Idle) {
            return
        }

        when (peltedorGroupItem?.selectedStory?.type) {
            StoryType.Video, StoryType.LongVideo -> {
                val playIconView = reelsGroupPlayIconView
                if (playIconView.visibilityState == VisibilityState.SHOW) {
                    playIconView.fadeOut(playIconView.view)
                } else {
                    playIconView.fadeIn(playIconView.view)
                }

                val playbackTimer = reelsFooterView.playbackTimer
                if (playbackTimer.isRunning) {
                    playbackTimer.isRunning = false
                    playbackTimer.countdownTimer?.pause()
                } else {
                    playbackTimer.isRunning = true
                    playbackTimer.countdownTimer?.resume()
                }

                var isPlaying: Boolean? = null
                reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.let { peltedorLayer ->
                    if (peltedorLayer.isPlaying) {
                        peltedorLayer.isPlaying = false
                        peltedorLayer.layerContainer?.let { layerContainer ->
                            synchronized(layerContainer.views) {
                                layerContainer.views.values.forEach { it.pause() }
                            }
                        }
                    } else {
                        peltedorLayer.isPlaying = true
                        peltedorLayer.layerContainer?.send(ItemFunction.resumeAllSessions)
                    }
                    isPlaying = peltedorLayer.isPlaying
                }

                // Resumed or Paused is tracked only when a current layer view exists to report its
                // new playing state.
                isPlaying?.let {
                    val eventType = if (it) PeltedorEventType.Resumed else PeltedorEventType.Paused
                    peltedorTracker.trackEvent(eventType, peltedorGroupItem, peltedorItem)
                }
            }
            else -> {
            }
        }
    }

    /**
     * pauseStory runs first, so Paused is tracked only if the page was Started. The timer and the
     * layer view are then reset; the layer is found by the page's index rather than the
     * recycler's.
     */
    override fun pause() {
        pauseStory()
        reelsFooterView.playbackTimer.reset()
        reelsLayerContainerView.findLayerView(peltedorCurrentIndex)?.reset()
    }

    /**
     * Returns to Idle without tracking, so a later resume does nothing until startStory runs
     * again. The pending impression is cancelled first, so it cannot report for a page that has
     * been reset.
     */
    fun reset() {
        impressionHandler.removeCallbacksAndMessages(null)
        binding.rootView.setBackgroundResource(0)
        playbackState = PlaybackState.Idle
        reelsFooterView.playbackTimer.reset()
        peltedorCartView.reset()
        reelsGroupVideoDurationView.animateVisibility(false)
        reelsGroupPlayIconView.animateVisibility()

        // The current layer's views are paused before the layer view itself is reset.
        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.let { peltedorLayer ->
            peltedorLayer.isPlaying = false
            peltedorLayer.layerContainer?.let { layerContainer ->
                synchronized(layerContainer.views) {
                    layerContainer.views.values.forEach { it.pause() }
                }
            }
        }
        reelsLayerContainerView.findLayerView(peltedorCurrentIndex)?.reset()
    }

    /**
     * Acts only from Paused. An idle page or one that is already playing is left alone, so
     * repeated resumes from closing sheets do not track extra Resumed events.
     */
    override fun resume() {
        if (playbackState != PlaybackState.Paused) {
            return
        }

        playbackState = PlaybackState.Started

        peltedorTracker.trackEvent(PeltedorEventType.Resumed, peltedorGroupItem, peltedorItem)

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.let { peltedorLayer ->
            peltedorLayer.isPlaying = true
            peltedorLayer.layerContainer?.let { layerContainer ->
                synchronized(layerContainer.views) {
                    layerContainer.views.values.forEach { it.resume() }
                }
            }
        }

        val playbackTimer = reelsFooterView.playbackTimer
        playbackTimer.isRunning = true
        playbackTimer.countdownTimer?.resume()

        reelsGroupPlayIconView.animateVisibility()
    }

    /**
     * A call while Started does nothing. The first call after construction or after releaseLayers
     * only arms shouldAutoStart and returns, so the second call is the one that starts. A call
     * while Paused also restarts and tracks Viewed again.
     */
    fun startStory() {
        if (playbackState == PlaybackState.Started) {
            return
        }

        if (!shouldAutoStart) {
            shouldAutoStart = true
            return
        }

        playbackState = PlaybackState.Started

        peltedorTracker.trackEvent(PeltedorEventType.Viewed, peltedorGroupItem, peltedorItem)

        // Only the Video type waits 2000 ms before the impression; every other type, including
        // LongVideo, waits 1000 ms.
        val delay = if (peltedorItem?.type == StoryType.Video) {
            2000L
        } else {
            1000L
        }
        impressionHandler.postDelayed({
            reportImpression()
        }, delay)

        // Every story that starts is pinned unless its group is Live.
        peltedorItem?.isPinned = peltedorGroupItem?.type != StoryGroupType.Live

        peltedorGroupItem?.let {
            onPeltedorGroupStart?.invoke(it)
        }

        val duration = peltedorItem?.duration
        if (reelsFooterView.isVideoStory()) {
            reelsFooterView.playbackTimer.setDuration(0L, duration)
        }

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.let { peltedorLayer ->
            peltedorLayer.isPlaying = true
            peltedorLayer.layerContainer?.send(ItemFunction.startAllSessions)
        }
    }

    /**
     * Returns the recycler to index 0 and requests a layout from the main queue. It clears
     * shouldAutoStart so the next start request is skipped again, then calls reset. The page's own
     * index is not changed here.
     */
    fun releaseLayers() {
        val layerContainerView = reelsLayerContainerView
        layerContainerView.peltedorCurrentIndex = 0
        Handler(Looper.getMainLooper()).post {
            layerContainerView.requestLayout()
        }
        shouldAutoStart = false
        reset()
    }

    /**
     * Pushes the current story to the footer, center view and action manager, and the group to the
     * sidebar. Nothing here follows later story changes automatically.
     */
    fun bindPeltedorItems() {
        reelsFooterView.peltedorItem = peltedorItem
        peltedorCenterView.peltedorItem = peltedorItem
        reelsSidebarView.strGroupItem = peltedorGroupItem
        actionManager.peltedorItem = peltedorItem
    }

    /**
     * Also creates the action manager through its lazy initializer if it has not been used yet.
     */
    fun stopActions() {
        reelsLayerContainerView.horizontalScrollActive = false
        actionManager.stop()
    }

    /**
     * A non-empty cart opens the cart view; otherwise the first layer of the current story opens
     * an interactive sheet, and with neither nothing opens. The story is paused first and resumed
     * when either view closes, or straight away when neither opens.
     */
    fun openCart(layer: PeltedorLayerItem?) {
        pauseStory()

        // The product layer is taken from the first story layer that has one. The layer argument
        // is used only for tracking, never to choose what opens.
        val peltedorSelectedItem = peltedorGroupItem?.stories?.getOrNull(peltedorCurrentIndex)
        val productLayer: PeltedorLayer? = peltedorSelectedItem?.media?.layers
            ?.mapNotNull { it?.peltedorLayer }
            ?.firstOrNull()

        val currentCart = cart
        if (currentCart != null && !currentCart.items.isNullOrEmpty()) {
            val cart = cart ?: return
            // The resume callback passed here lets closing the cart restart playback that was
            // paused above.
            val cartView = CartController(
                context,
                config,
                cart,
                productLayer,
                { resume() }
            )
            cartView.onUpdateCart = { updatedCart ->
                peltedorTracker.trackEvent(
                    PeltedorEventType.CartUpdated,
                    peltedorGroupItem,
                    peltedorItem,
                    layer = layer,
                    cart = updatedCart
                )
            }
            cartView.onGoToCheckout = { updatedCart ->
                peltedorTracker.trackEvent(
                    PeltedorEventType.CheckoutButtonClicked,
                    peltedorGroupItem,
                    peltedorItem,
                    layer = layer,
                    cart = updatedCart
                )
            }
            val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams::class.java
                .getConstructor(Int::class.java, Int::class.java)
                .newInstance(-1, -1)
            // The controller is added as a full-size child, since -1 by -1 means MATCH_PARENT.
            addView(cartView, layoutParams)
            // Posted so that the fetch runs from the main queue after the view has been added.
            cartView.post {
                cartView.fetchCartContent()
            }
            return
        }

        if (productLayer != null) {
            InteractiveSheetDialog(
                context,
                config.strConfig,
                productLayer.payload,
                { resume() },
                localizationManager
            ).show()
        } else {
            resume()
        }
    }

    /**
     * Returns without tracking when the layer has no peltedorLayer. A null product list is sent as
     * an empty array and shown as an empty sheet.
     */
    fun openProductSheet(layer: PeltedorLayerItem, peltedorProducts: List<STRProductItem>?) {
        // The event is tracked before the story is paused, so ProductSheetOpened precedes Paused
        // in the event stream.
        val peltedorLayer = layer.peltedorLayer ?: return

        val groupItem = peltedorGroupItem
        val currentItem = peltedorItem
        val payload = buildJsonObject {
            putJsonArray("products") {
                peltedorProducts?.forEach { add(it.toJson()) }
            }
        }
        peltedorTracker.trackEvent(
            PeltedorEventType.ProductSheetOpened,
            groupItem,
            currentItem,
            layer = layer,
            peltedorData = payload,
            cart = cart
        )

        pauseStory()

        val productSheet = ProductSheetView(
            context,
            peltedorProducts ?: emptyList(),
            config,
            { resume() },
            peltedorLayer,
            localizationManager
        )
        productSheet.onProductSelected = { product ->
            peltedorTracker.trackEvent(PeltedorEventType.ProductSelected, peltedorGroupItem, peltedorItem, layer = layer)
        }
        productSheet.onBuyNowClick = { updatedCart ->
            peltedorTracker.trackEvent(
                PeltedorEventType.BuyNowClicked,
                peltedorGroupItem,
                peltedorItem,
                layer = layer,
                cart = updatedCart
            )
        }
        productSheet.onBuyNowSuccess = { updatedCart ->
            peltedorTracker.trackEvent(
                PeltedorEventType.BuyNowSucceeded,
                peltedorGroupItem,
                peltedorItem,
                layer = layer,
                cart = updatedCart
            )
            peltedorLayer.payload
        }
        // The sheet's callbacks report with the layer that opened it, except the wishlist
        // callback, which passes null.
        productSheet.onAddToCart = CartUpdateAction(this, layer, 1)
        productSheet.onWishlistUpdate = { product, onSuccess, onFail ->
            onWishlistUpdate?.invoke(null, product, onSuccess, onFail)
        }
        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams::class.java
            .getConstructor(Int::class.java, Int::class.java)
            .newInstance(-1, -1)
        addView(productSheet, layoutParams)
        // Posted so that the product fetch runs after the sheet has been added to the page.
        productSheet.post {
            productSheet.fetchProductContent()
        }
    }

    /**
     * Pending stories are inserted in map order, and each insert shifts the items after it, so
     * every key is a position counted after the earlier inserts. For example, pending {1:A, 3:B}
     * into [x,y,z] gives [x,A,y,z] and then [x,A,y,B,z]. A key above the list's current size makes
     * add throw.
     */
    override fun syncGroupItems() {
        val initialSize = pendingItems.size
        for ((index, story) in pendingItems) {
            peltedorGroupItem?.stories?.add(index, story)
        }

        val iterator = pendingItems.entries.iterator()
        // Entries that are not processed and pass onStoryConditionCheck leave the pending map; the
        // rest stay pending.
        while (iterator.hasNext()) {
            val story = iterator.next().value
            if (!story.isProcessed && onStoryConditionCheck(story)) {
                iterator.remove()
            }
        }

        peltedorGroupItem?.stories?.removeAll(ItemFunction.isNotMuted)

        // For example, 3 pending entries with 2 removed give addedCount 2, which rebuilds the
        // recycler and adds 2 progress bars.
        val addedCount = initialSize - pendingItems.size
        if (addedCount > 0) {
            reelsLayerContainerView.setupGroupItem(peltedorGroupItem)
            // The no-argument Handler binds to the calling thread's looper and throws if that
            // thread has none. The 100 ms delay comes before the bars are resized.
            Handler().postDelayed({
                updateProgressBars(addedCount)
            }, 100L)
        }
    }

    /**
     * Acts only from Idle and returns when there is no story, which is why goToNextItem calls
     * reset first.
     */
    fun loadCurrentItem() {
        if (playbackState != PlaybackState.Idle) {
            return
        }

        val peltedorItem = peltedorItem ?: return

        // A story without media is reported as ParseFailed, with its group id, story id and parse
        // error in one string, and the page skips to the next story after 400 ms.
        if (peltedorItem.media == null) {
            val groupItem = peltedorGroupItem
            val payload = buildJsonObject {
                put(
                    "error",
                    "StoryLazyParseFailed-sg:${peltedorGroupItem?.groupId ?: ""}-s:${peltedorItem.storyId}-error:${peltedorItem.parseError}"
                )
            }
            peltedorTracker.trackEvent(PeltedorEventType.ParseFailed, groupItem, peltedorItem, peltedorData = payload)

            Handler(Looper.getMainLooper()).postDelayed({
                goToNextItem()
            }, 400L)

            return
        }

        if (peltedorItem.type == StoryType.LongVideo) {
            bindPeltedorItems()
        }

        // The story view is as wide as the screen, matches the parent's height and is centered
        // horizontally.
        val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenSize().width(), -1)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        binding.peltedorView.layoutParams = layoutParams

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.startStory(peltedorItem)
    }

    /**
     * For example, with 5 stories, index 3 moves to 4, while index 4 gives 5, equal to the size,
     * and nothing happens. A null index gives a null next index, which differs from a non-null
     * size, so in that case the branch still runs.
     */
    override fun goToNextItem() {
        val nextIndex = reelsLayerContainerView.peltedorCurrentIndex?.plus(1)
        if (nextIndex != peltedorGroupItem?.stories?.size) {
            // reset first returns the page to Idle; without it, loadCurrentItem's Idle guard would
            // stop the next story from loading.
            reset()
            reelsLayerContainerView.peltedorCurrentIndex = reelsLayerContainerView.peltedorCurrentIndex?.plus(1)
            peltedorCurrentIndex = reelsLayerContainerView.peltedorCurrentIndex
            loadCurrentItem()
        }
    }

    /**
     * Tracks Dismissed with back_button_pressed set to true, then hands control to the lateinit
     * onDismissed.
     */
    fun dismiss() {
        val groupItem = peltedorGroupItem
        val currentItem = peltedorItem
        val payload = buildJsonObject {
            put("back_button_pressed", JsonPrimitive(true))
        }
        peltedorTracker.trackEvent(PeltedorEventType.Dismissed, groupItem, currentItem, peltedorData = payload)

        onDismissed()
    }

    /**
     * Acts only from Started, so pause calls on an idle or already paused page track no events.
     */
    fun pauseStory() {
        if (playbackState != PlaybackState.Started) {
            return
        }

        playbackState = PlaybackState.Paused

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.peltedorCurrentIndex)?.let { peltedorLayer ->
            peltedorLayer.isPlaying = false
            peltedorLayer.layerContainer?.let { layerContainer ->
                synchronized(layerContainer.views) {
                    layerContainer.views.values.forEach { it.pause() }
                }
            }
        }

        // The footer timer is stopped together with the layer views, keeping the time bar in step
        // with playback.
        val playbackTimer = reelsFooterView.playbackTimer
        playbackTimer.isRunning = false
        playbackTimer.countdownTimer?.pause()

        peltedorTracker.trackEvent(PeltedorEventType.Paused, peltedorGroupItem, peltedorItem)
    }
}
