/*
 * Hosts a scrollable list of story groups and opens them in a full-screen vertical feed dialog,
 * either when a group in the list is tapped or when openStory is called. Assigning
 * peltedorVerticalFeedInit triggers a fetch through reelsDataManager. Loaded groups arrive through
 * loadData and updateData, which notify the listener and fill the list. Any openStory request made
 * before data exists is queued and replayed in loadData. showPreview builds or reuses the dialog,
 * locks portrait through updateOrientation and shows the feed; onPeltedorDismissed undoes this,
 * and the isInterrupted flag set by pauseStory decides whether the dialog, ads and cart callback
 * survive the dismissal. Saved state keeps the prior orientation and the open group id, so the
 * feed can be reopened after restore.
 */
package com.fentavio.peltedor.verticalfeed.core

import app.util3.CountFormatter.Companion.toVerticalFeedComponent
import app.util3.CountFormatter.Companion.toVerticalFeedEvent
import app.util3.CountFormatter.Companion.toVerticalFeedGroup
import app.util3.CountFormatter.Companion.toVerticalFeedItem
import app.context.initializeResources
import app.tracking.PeltedorEventType
import app.tracking.PeltedorTracker
import app.tracking.VisibilityChecker
import com.fenmetix.crypto.R
import di.activity.ComponentManager
import app.ads.AdViewManager
import network.DataSource
import app.reels.ReelsDataManager
import request.RequestType
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.FragmentActivity
import app.context.LoadCompletedStore as LoadCompletedEventSharedPreferences
import app.context.OnScreenEventStore as OnScreenEventSharedPreferences
import app.context.SeenStateStore as SeenStateSharedPreferencesManager
import app.values.isStillValid
import app.peltedor.OpenStoryRequest
import com.fentavio.peltedor.PlayMode
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.ad.PeltedorAdViewProvider
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.PeltedorData as DataSourceItems
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.storylypresenter.PeltedorDialogFragment
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedInit
import com.fentavio.peltedor.verticalfeed.listener.PeltedorVerticalFeedListener
import com.fentavio.peltedor.verticalfeed.listener.PeltedorVerticalFeedProductListener
import app.reels.ReelsInstanceSetting
import app.reels.ReelsListRecyclerView
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.locale.LocaleStrings as LocalizationManager
import app.logging.PeltedorLog
import app.badge.Size
import app.badge.SizeResolver

/**
 * Holds one feed instance. The list view is created lazily once settings exist. The dialog,
 * fragment, orientation and interruption fields below are shared between the open, pause, resume
 * and dismiss paths, so they must be updated in the order those methods already use.
 */
@Keep
internal abstract class STRVerticalFeedView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by openStory(Uri), to the last URI it parsed successfully.
     */
    private var deepLinkPayload: Uri? = null
    /**
     * True from pauseStory until resumeStory or showPreview clears it. While true,
     * onPeltedorDismissed keeps the dialog, ads and cart callback and skips saving seen state.
     */
    private var isInterrupted = false
    /**
     * Set true in showPreview just before the dialog is shown, and false in onPeltedorDismissed.
     * openStory refuses to open while it is true, and onWindowFocusChanged skips its seen-state
     * fetch.
     */
    var isPeltedorPlaying = false
    /**
     * The activity's requested orientation, captured before the first forced portrait switch. Null
     * means there is nothing to restore.
     */
    private var previousRequestedOrientation: Int? = null
    /**
     * Recorded by updateOrientation only when a group opens while the configuration is not
     * portrait. onSaveInstanceState turns it into a group id for reopening.
     */
    var previousSelectedPeltedorGroupIndex: Int? = null
    var reelsDialog: PeltedorVerticalFeedDialog? = null
    private var reelsDialogFragment: PeltedorDialogFragment? = null
    var settings: ReelsInstanceSetting? = null
    var peltedorVerticalFeedAdViewProvider: PeltedorAdViewProvider? = null
    var peltedorVerticalFeedListener: PeltedorVerticalFeedListener? = null
    var peltedorVerticalFeedProductListener: PeltedorVerticalFeedProductListener? = null
    /**
     * The latest openStory call that arrived before data was ready; a newer call replaces it.
     * loadData replays it, and it is cleared only when openStory reaches showPreview.
     */
    private var waitingOpenRequest: OpenStoryRequest? = null

    /**
     * Any assignment, even one with an equal value, triggers a full PeltedorData fetch through
     * refresh().
     */
    var peltedorVerticalFeedInit: PeltedorVerticalFeedInit by Delegates.observable(
        PeltedorVerticalFeedInit("")
    ) { _, _, _ ->
        refresh()
    }

    /**
     * These stores are lazy, so each is built from the context on first use by the tracking or
     * dismiss paths.
     */
    private val seenStateSharedPreferencesManager by lazy { SeenStateSharedPreferencesManager(context) }
    private val onScreenEventSharedPreferences by lazy { OnScreenEventSharedPreferences(context) }
    private val loadCompletedEventSharedPreferences by lazy { LoadCompletedEventSharedPreferences(context) }

    /**
     * The scheduler is the result of invoking FeedSetupLambda, cast to StoryGroupAdScheduler. A
     * result of another type throws ClassCastException the first time adViewManager is read.
     */
    val adViewManager: AdViewManager by lazy {
        AdViewManager(context).apply { adScheduler = app.peltedor.FeedSetupLambda(this@STRVerticalFeedView, 0)() as app.ads.StoryGroupAdScheduler }
    }
    /**
     * This and the next two objects are each built by invoking FeedFactoryLambda with a different
     * integer and casting the result. Each one is created once, on first access.
     */
    val reelsDataManager: ReelsDataManager by lazy {
        app.peltedor.FeedFactoryLambda(context, this@STRVerticalFeedView, 1)() as ReelsDataManager
    }
    val visibilityChecker: VisibilityChecker by lazy {
        app.peltedor.FeedFactoryLambda(context, this@STRVerticalFeedView, 0)() as VisibilityChecker
    }
    val reelsTracker: PeltedorTracker by lazy {
        app.peltedor.FeedFactoryLambda(context, this@STRVerticalFeedView, 2)() as PeltedorTracker
    }
    val localizationManager: LocalizationManager by lazy { LocalizationManager(context) }

    /**
     * Replacing the value releases the players of the previous list view; setupView relies on this
     * when it sets the field to null. Only this class can assign it.
     */
    var _reelsListRecyclerView: ReelsListRecyclerView? by Delegates.observable(null) { _, oldValue, _ ->
        oldValue?.releasePlayers()
    }
        private set

    private val sizeResolver by lazy { SizeResolver(this@STRVerticalFeedView) }

    var activity: WeakReference<Activity>? = null

    /**
     * Splitting is turned off, so a multi-touch gesture stays with one child. The activity is
     * looked up once here and again in setupView.
     */
    init {
        initializeResources(context)
        isMotionEventSplittingEnabled = false
        activity = WeakReference(ComponentManager.findActivity(context))
        setupEmojiCompat()
    }

    /**
     * Returns null until settings is assigned. Otherwise it creates the list view once and caches
     * it in _reelsListRecyclerView. Tapping a group calls showPreview with that group's index,
     * which is the normal way the feed opens from the list.
     */
    val reelsListRecyclerView: ReelsListRecyclerView?
        get() {
            val settings = settings ?: return null
            return _reelsListRecyclerView ?: ReelsListRecyclerView(
                context,
                peltedorVerticalFeedInit.config,
                settings,
                reelsTracker,
                localizationManager
            ).also { recyclerView ->
                recyclerView.onPeltedorGroupSelected = { _, groupIndex ->
                    showPreview(groupIndex)
                }
                _reelsListRecyclerView = recyclerView
            }
        }

    /**
     * Passes the current pixel width and height to sizeResolver. setupView later reads the
     * resolved size to fix the view's layout params.
     */
    fun resolveSize() {
        sizeResolver.resolve(
            peltedorVerticalFeedInit.config,
            peltedorVerticalFeedInit.config.peltedorStyle,
            Size(this.width, this.height),
            true
        )
    }

    /**
     * Tracking runs first, on the calling thread. The listener notification and the replay of any
     * queued openStory request run afterwards on the main thread, so the replay sees data the
     * caller has already stored.
     */
    fun loadData(
        groupItems: List<StoryGroupItem>,
        requestType: RequestType,
        source: DataSource,
        startTime: Long
    ) {
        trackOnScreenEvent()
        trackLoadCompletedEvent(source, startTime, requestType)
        // The conversion happens before posting, so the posted block reports a list that later
        // changes to groupItems do not affect.
        val storyGroupList = groupItems.map { it.toStoryGroup() }
        Handler(Looper.getMainLooper()).post {
            peltedorVerticalFeedListener?.verticalFeedLoaded(
                this@STRVerticalFeedView,
                storyGroupList.map { it.toVerticalFeedGroup() },
                source
            )
            // If the replayed openStory fails its checks, it returns without clearing
            // waitingOpenRequest, so the same request is replayed again on the next load.
            waitingOpenRequest?.let {
                openStory(it.storyGroupId, it.storyId, it.play, it.internalCall)
            }
        }
        // A fallback product update is only started after a full PeltedorData load that has
        // fallback products. When it ends, the open dialog's feed adapter is redrawn.
        if (reelsDataManager.fallbackProducts().isNotEmpty() && requestType == RequestType.PeltedorData) {
            fetchData(
                requestType = RequestType.ProductFallbackUpdate,
                onEnd = {
                    reelsDialog?.getFeedView()?.adapter?.notifyDataSetChanged()
                }
            )
        }
    }

    /**
     * Thin wrapper over reelsDataManager.fetch. onEnd runs from the manager's completion callback,
     * and a null onEnd makes that callback do nothing.
     */
    internal fun fetchData(
        requestType: RequestType,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        reelsDataManager.fetch(requestType, onStart) {
            onEnd?.invoke()
        }
    }

    /**
     * Reached from the dialog fragment's dismiss callback or the plain dialog's dismiss listener.
     * Playback in the list resumes in both cases.
     */
    fun onPeltedorDismissed() {
        reelsListRecyclerView?.resumePlayback()
        // Only a real close, not a pause, saves the dialog's groups as unseen items, refreshes
        // seen state, and destroys and forgets every prepared ad view.
        if (!isInterrupted) {
            seenStateSharedPreferencesManager.saveUnseenItems(
                reelsDialog?.getPeltedorGroupItems2()?.filterIsInstance<StoryGroupItem>() ?: emptyList()
            )
            reelsDataManager.fetch(RequestType.SeenStateUpdate)
            val adViewManager = adViewManager
            for (adView in adViewManager.adViews) {
                adView.destroy()
            }
            adViewManager.adViews.clear()
        }

        // Fragments are dismissed and the orientation is restored on both paths, so a paused feed
        // also gives the activity back its prior orientation.
        reelsDialogFragment?.dismissAllFragments()
        reelsDialogFragment = null
        revertOrientation()
        isPeltedorPlaying = false
        peltedorVerticalFeedListener?.verticalFeedDismissed(this@STRVerticalFeedView)
        // After a pause the dialog object is kept, so resumeStory can show it again with the same
        // groups. A real close drops it and stops cart updates from reaching it.
        if (!isInterrupted) {
            reelsDialog = null
            reelsDataManager.productCacheService.cartState.get().onCartUpdated = null
        }
    }

    /**
     * Forwards a feed event after converting each model to its vertical feed form. Null group,
     * story or component arguments stay null.
     */
    fun onVerticalFeedEvent(
        event: PeltedorEvent,
        storyGroup: StoryGroup?,
        story: Story?,
        storyComponent: StoryComponent?
    ) {
        peltedorVerticalFeedListener?.verticalFeedEvent(
            this@STRVerticalFeedView,
            event.toVerticalFeedEvent(),
            storyGroup?.toVerticalFeedGroup(),
            story?.toVerticalFeedItem(),
            storyComponent?.toVerticalFeedComponent()
        )
    }

    /**
     * Cart-changing events go to verticalFeedUpdateCartEvent together with the success and failure
     * callbacks. Every other event goes to the plain verticalFeedEvent.
     */
    fun onVerticalFeedProductEvent(
        event: PeltedorEvent,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit,
        cart: STRCart?,
        change: STRCartItem?
    ) {
        when (event) {
            PeltedorEvent.StoryProductUpdated,
            PeltedorEvent.StoryProductAdded,
            PeltedorEvent.StoryProductRemoved -> {
                val successCallback: (Any?) -> Unit = { onSuccess(it) }
                // If cart or change is null, the elvis return leaves the whole method before the
                // listener is called, so neither onSuccess nor onFail runs.
                peltedorVerticalFeedProductListener?.verticalFeedUpdateCartEvent(
                    this,
                    event.toVerticalFeedEvent(),
                    cart ?: return,
                    change ?: return,
                    successCallback,
                    onFail
                )
            }
            else -> peltedorVerticalFeedProductListener?.verticalFeedEvent(
                this,
                event.toVerticalFeedEvent()
            )
        }
    }

    /**
     * Called from the dialog's group callback set in setupDialog. Because of the elvis, only the
     * first call stores the activity's orientation. Example: an activity requesting landscape
     * keeps landscape as the stored value on later calls, even though portrait is set each time.
     */
    fun updateOrientation(groupIndex: Int) {
        previousRequestedOrientation = previousRequestedOrientation ?: activity?.get()?.requestedOrientation
        // The group index is kept only when the current configuration is not portrait; only then
        // does onSaveInstanceState record a group id.
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            previousSelectedPeltedorGroupIndex = groupIndex
        }
        (activity?.get())?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Restores the stored orientation once and clears it, so a second call changes nothing.
     */
    private fun revertOrientation() {
        previousRequestedOrientation?.let {
            activity?.get()?.requestedOrientation = it
        }
        previousRequestedOrientation = null
    }

    /**
     * Closes the feed with false as the second closeFeed argument. pauseStory below passes true
     * instead, and sets isInterrupted first so the dismissal that follows keeps state.
     */
    fun closeStory(animationResId: Int? = null) {
        reelsDialog?.closeFeed(animationResId, false)
    }

    fun pauseStory(animationResId: Int? = null) {
        isInterrupted = true
        reelsDialog?.closeFeed(animationResId, true)
    }

    /**
     * Does nothing unless pauseStory ran before. The reopen is posted to the main thread and
     * skipped if the feed is already playing. isPaused makes showPreview reuse the dialog's
     * current groups at its selected index instead of reordering them.
     */
    fun resumeStory(animationResId: Int? = null) {
        if (!isInterrupted) return
        isInterrupted = false
        val reelsDialog = reelsDialog ?: return
        Handler(Looper.getMainLooper()).post {
            if (!isPeltedorPlaying) {
                reelsDialog.getFeedView().selectedPeltedorGroupIndex.let {
                    showPreview(
                        selectedIndex = it,
                        animationResId = animationResId,
                        isPaused = true
                    )
                }
            }
        }
    }

    /**
     * Posts a FeedActionRunnable built from the arguments and returns at once. The result is
     * always true and only means the work was posted.
     */
    @JvmOverloads
    fun openStory(
        storyGroupId: String,
        storyId: String? = null,
        play: PlayMode = PlayMode.Default
    ): Boolean {
        Handler(Looper.getMainLooper()).post(app.peltedor.FeedActionRunnable(this, storyGroupId, storyId, play, 0))
        return true
    }

    // Query parameters:
    // "g" is groupId
    // "s" is storyId
    // "play" is playMode
    fun openStory(payload: Uri): Boolean {
        // Reads the query parameters listed above. A missing "g" returns false without posting
        // anything. A missing "play" is passed to PlayMode.getFromValue as "default". Example: a
        // URI with g=abc and s=x posts group abc and story x.
        val urlQuerySanitizer = UrlQuerySanitizer(payload.toString())

        val groupId = urlQuerySanitizer.getValue("g") ?: return false
        val storyId = urlQuerySanitizer.getValue("s")

        val playMode = PlayMode.getFromValue(urlQuerySanitizer.getValue("play") ?: "default")
        deepLinkPayload = payload
        Handler(Looper.getMainLooper()).post(app.peltedor.FeedActionRunnable(this, groupId, storyId, playMode, 1))
        return true
    }

    /**
     * The checks run in order: data readiness, then empty data, then already playing, then group
     * lookup, then story lookup. Each failure after the first reports through onStoryShowFailed
     * and returns false.
     */
    fun openStory(
        storyGroupId: String,
        storyId: String?,
        play: PlayMode,
        internalCall: Boolean
    ): Boolean {
        var selectedIndex = 0
        val dataState = reelsDataManager.dataState
        // The group list is mapped with copy() while holding the dataState lock, so the read does
        // not overlap other code that holds the same lock.
        val groupItems: List<StoryGroupItem>? = synchronized(dataState) {
            dataState.value?.storyGroupList?.map { it.copy() }
        }

        // Data is not ready yet, the request is replayed after loading
        if (peltedorVerticalFeedInit.peltedorId.isBlank() || groupItems == null) {
            waitingOpenRequest = OpenStoryRequest(storyGroupId, storyId, play, internalCall)
            return true
        }

        if (groupItems.isEmpty()) {
            onStoryShowFailed("Vertical feed cannot be played due to empty data")
            return false
        }

        if (isPeltedorPlaying) {
            onStoryShowFailed("Vertical feed is already showing")
            return false
        }

        // The group is found by id. Its index is its position in the full list, which Default mode
        // later uses as the selected index.
        val indexedGroup = groupItems.withIndex().firstOrNull { it.value.groupId == storyGroupId }
        if (indexedGroup == null) {
            onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed group")
            return false
        }
        val group = indexedGroup.value
        val enabledStories = group.stories.filter { it.isEnabled }

        // An enabled story with the exact id wins. Otherwise an explicit storyId or Story mode
        // fails; without one, the first unpinned enabled story is used, then the first enabled
        // story. Example: enabled [pinned A, B, C] with a null storyId picks B at index 1. Indexes
        // count enabled stories only.
        val indexedStory = enabledStories.withIndex().firstOrNull { it.value.storyId == storyId }
            ?: run {
                if (storyId != null || play == PlayMode.Story) {
                    onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed item")
                    return false
                }
                enabledStories.withIndex().firstOrNull { !it.value.isPinned }
                    ?: enabledStories.firstOrNull()?.let { IndexedValue(0, it) }
                    ?: run {
                        onStoryShowFailed("Vertical feed cannot be played due to invalid/inactive vertical feed item")
                        return false
                    }
            }
        val story = indexedStory.value

        // Group mode shows only this group. Story mode shows this group cut down to the one story,
        // with count 0. Default mode shows all groups and selects this group's position. Example:
        // Default with the group at position 3 and story index 1 gives selectedIndex 3 and
        // cachedUnseenCount 1. Any other mode shows all groups with selectedIndex 0.
        val storyGroupItems: List<StoryGroupItem> = when (play) {
            PlayMode.Group -> {
                group.cachedUnseenCount = indexedStory.index
                listOf(group)
            }
            PlayMode.Story -> {
                group.stories = mutableListOf(story)
                group.cachedUnseenCount = 0
                listOf(group)
            }
            PlayMode.Default -> {
                group.cachedUnseenCount = indexedStory.index
                selectedIndex = indexedGroup.index
                groupItems
            }
            else -> groupItems
        }
        // Cleared only here, so a request is forgotten only once it reaches showPreview.
        waitingOpenRequest = null
        showPreview(
            selectedIndex = selectedIndex,
            peltedorGroupItems = storyGroupItems,
            play = play
        )
        return true
    }

    /**
     * Only informs the listener; nothing is thrown, and callers return false themselves.
     */
    private fun onStoryShowFailed(errorMessage: String) {
        peltedorVerticalFeedListener?.verticalFeedShowFailed(
            this@STRVerticalFeedView,
            errorMessage
        )
    }

    /**
     * Shared by list taps, openStory and resumeStory. List playback is paused and the interruption
     * flag is cleared before validating the index, so an index of -1 still leaves playback paused.
     */
    internal fun showPreview(
        selectedIndex: Int,
        peltedorGroupItems: List<StoryGroupItem>? = null,
        play: PlayMode? = null,
        animationResId: Int? = null,
        isPaused: Boolean = false
    ) {
        reelsListRecyclerView?.pausePlayback()

        isInterrupted = false

        if (selectedIndex == -1) {
            PeltedorLog.warn("Invalid index to show story.")
            Thread.dumpStack()
            return
        }

        // The dialog is built once and reused until a real dismissal sets reelsDialog to null.
        if (reelsDialog == null) {
            setupDialog()
        }

        // A normal open reorders the explicit items, or else the list's non-null items, around
        // selectedIndex. A resume keeps whatever the dialog already holds, falling back to the
        // list items and then to an empty list.
        val groupItems: List<StoryGroupItem> = if (!isPaused) {
            reelsDataManager.orderStoryGroups(
                selectedIndex,
                peltedorGroupItems
                    ?: reelsListRecyclerView?.peltedorGroupItems?.filterNotNull()
                    ?: emptyList()
            )
        } else {
            reelsDialog?.getPeltedorGroupItems2()?.filterIsInstance<StoryGroupItem>()
                ?: reelsListRecyclerView?.peltedorGroupItems?.filterNotNull()
                ?: emptyList()
        }

        // Ads are prepared for the exact group list and selected index about to be shown, using
        // the ad data from the current PeltedorData.
        adViewManager.prepareAds(
            reelsDataManager.peltedorData.get()?.ad,
            groupItems,
            selectedIndex
        )

        // A caller-supplied animation wins; otherwise the default feed window animation style is
        // used.
        animationResId?.let {
            reelsDialog?.window?.setWindowAnimations(it)
        } ?: run {
            reelsDialog?.window?.setWindowAnimations(R.style.PeltedorVerticalFeedWindowAnimation)
        }

        // With no activity, only an error is logged. With a destroyed or finishing activity, the
        // orientation is restored and nothing is shown, so isPeltedorPlaying stays false.
        activity?.get()?.also { activity ->
            if (activity.isDestroyed || activity.isFinishing) {
                PeltedorLog.warn(
                    "Activity states are isDestroyed:${activity.isDestroyed} isFinishing:${activity.isFinishing}"
                )
                revertOrientation()
            } else {
                isPeltedorPlaying = true
                // A FragmentActivity gets the dialog wrapped in a PeltedorDialogFragment, with
                // setup and dismissal driven by the fragment's callbacks. Any other activity shows
                // the dialog directly, using one-shot listeners.
                if (activity is FragmentActivity) {
                    val dialogFragment = PeltedorDialogFragment()
                    dialogFragment.internalPeltedorDialog = WeakReference(reelsDialog)
                    dialogFragment.internalRootView = WeakReference(reelsDialog?.window?.decorView)
                    // Items, play mode and the selected index are applied when the fragment
                    // starts, not before show.
                    dialogFragment.onFragmentStart = { _, _ ->
                        peltedorVerticalFeedListener?.verticalFeedShown(this@STRVerticalFeedView)
                        reelsDialog?.setPeltedorGroupItems(ArrayList(groupItems))
                        reelsDialog?.playMode = play
                        reelsDialog?.getFeedView()?.selectedPeltedorGroupIndex = selectedIndex
                    }
                    dialogFragment.onFragmentDismiss = {
                        onPeltedorDismissed()
                    }
                    // The fragment is kept so the dismiss helpers and onPeltedorDismissed can
                    // reach it.
                    dialogFragment.show(
                        activity.supportFragmentManager.beginTransaction(),
                        "PeltedorDialogFragment"
                    )
                    reelsDialogFragment = dialogFragment
                } else {
                    // The listener removes itself after running, so a reused dialog does not
                    // repeat this setup on a later show.
                    reelsDialog?.setOnShowListener {
                        peltedorVerticalFeedListener?.verticalFeedShown(this@STRVerticalFeedView)
                        reelsDialog?.setPeltedorGroupItems(ArrayList(groupItems))
                        reelsDialog?.let { dialog ->
                            dialog.playMode = play
                            val groupRecyclerView = dialog.getFeedView()
                            groupRecyclerView.selectedPeltedorGroupIndex = selectedIndex
                            // The selected index is read again when the delayed block runs, so a
                            // selection changed within those 150 ms is the one whose story starts.
                            Handler(Looper.getMainLooper()).postDelayed({
                                groupRecyclerView.getGroupViewAt(groupRecyclerView.selectedPeltedorGroupIndex)?.startStory()
                            }, 150L)
                        }
                        reelsDialog?.setOnShowListener(null)
                    }
                    // Removed after firing, for the same reason as the show listener.
                    reelsDialog?.setOnDismissListener {
                        onPeltedorDismissed()
                        reelsDialog?.setOnDismissListener(null)
                    }
                    reelsDialog?.show()
                }
            }
        } ?: PeltedorLog.error("WeakReference does not hold an Activity")
    }

    /**
     * Falls back to the plain context when no activity is held. The group callback passes the
     * group's index in the dialog list to updateOrientation; indexOf gives -1 for an absent group,
     * and 0 is used only when the dialog or its list is null.
     */
    private fun setupDialog() {
        val dialog = PeltedorVerticalFeedDialog(
            activity?.get() ?: context,
            reelsTracker,
            peltedorVerticalFeedInit.config,
            localizationManager,
            { group ->
                updateOrientation(reelsDialog?.getPeltedorGroupItems2()?.indexOf(group) ?: 0)
            },
            app.peltedor.FeedCallbackAdapter(this, 2), null, null, null, app.peltedor.ProductEventLambda(this, 0)
        )
        // The dialog starts with the current cart and then follows every updateCart through
        // onCartUpdated, which a real dismissal clears.
        dialog.cart = reelsDataManager.productCacheService.cartState.get().cart
        reelsDataManager.productCacheService.cartState.get().onCartUpdated = { cart ->
            dialog.cart = cart
        }
        reelsDialog = dialog
    }

    /**
     * EmojiCompat.get throws IllegalStateException when EmojiCompat has not been initialized; only
     * then is a default config built. If no default config can be created, the method returns
     * without initializing, and the init callbacks do nothing.
     */
    private fun setupEmojiCompat() {
        try {
            EmojiCompat.get().load()
        } catch (e: IllegalStateException) {
            val config: EmojiCompat.Config = androidx.emoji2.text.DefaultEmojiCompatConfig.create(context) ?: return
            config.setReplaceAll(true)
            config.registerInitCallback(
                object : EmojiCompat.InitCallback() {
                    override fun onInitialized() {
                    }

                    override fun onFailed(throwable: Throwable?) {
                    }
                }
            )
            EmojiCompat.init(config)
        }
    }

    /**
     * Rebuilds the list view. Current items are mapped with copy(), or four null slots are used
     * when the list is empty. The old view is removed and its players released through the
     * _reelsListRecyclerView observer. The getter then builds a fresh view, or returns null when
     * settings is missing.
     */
    fun setupView() {
        var groupItems: List<StoryGroupItem?>? = null

        reelsListRecyclerView?.run {
            val copiedGroupItems = peltedorGroupItems.mapNotNull { it?.copy() }
            // Four empty slots when there is no data
            groupItems = if (copiedGroupItems.isEmpty()) (0 until 4).map { null } else copiedGroupItems

            this@STRVerticalFeedView.removeView(this)
        }

        _reelsListRecyclerView = null

        // Stop here in case of no recycler view object exist
        val reelsListRecyclerViewValue = reelsListRecyclerView ?: return
        val reelSettings = settings ?: return

        // Margins are set only when the new view already has FrameLayout params. A horizontal bar
        // gets top and bottom margins; a vertical bar gets start and end margins.
        val recyclerLayoutParams = reelsListRecyclerViewValue.layoutParams as? FrameLayout.LayoutParams
        val barSetting = reelSettings.bar
        if (recyclerLayoutParams != null) {
            if (barSetting.orientation == StoryGroupListOrientation.Horizontal) {
                recyclerLayoutParams.topMargin = barSetting.marginTop
                recyclerLayoutParams.bottomMargin = barSetting.marginBottom
            } else {
                recyclerLayoutParams.marginStart = barSetting.marginStart
                recyclerLayoutParams.marginEnd = barSetting.marginEnd
            }
        }

        val viewLayoutParams = layoutParams
        sizeResolver.size?.apply {
            // A resolved size fixes only the dimensions the resolver owns. Example: a size of 360
            // by 120 with only resolvesHeight sets height 120 and leaves width alone; toInt
            // truncates fractions. With no size, the dimension the resolver owns along the bar's
            // cross axis becomes WRAP_CONTENT.
            if (sizeResolver.resolvesHeight && viewLayoutParams != null) {
                viewLayoutParams.height = this.height.toInt()
            }
            if (sizeResolver.resolvesWidth && viewLayoutParams != null) {
                viewLayoutParams.width = this.width.toInt()
            }
        } ?: run {
            if (barSetting.orientation == StoryGroupListOrientation.Horizontal && sizeResolver.resolvesHeight) {
                viewLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            if (barSetting.orientation == StoryGroupListOrientation.Vertical && sizeResolver.resolvesWidth) {
                viewLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Assigning the params back makes the changed width or height take effect.
        viewLayoutParams?.let {
            this@STRVerticalFeedView.layoutParams = it
        }

        addView(reelsListRecyclerViewValue)

        // Set ContentDescription same of ParentView
        reelsListRecyclerViewValue.contentDescription = this@STRVerticalFeedView.contentDescription
            ?: resources.getString(R.string.peltedor_vertical_feed_description)

        // The activity is looked up again on each rebuild before the list is filled with the
        // captured items, or with an empty list when there were none.
        this.activity = WeakReference(ComponentManager.findActivity(context))
        reelsListRecyclerViewValue.setPeltedorAdapterData(groupItems ?: emptyList())
    }

    /**
     * Empty or missing data becomes four null slots. The style, the list and the open dialog are
     * updated on the main thread, and the style becomes null when reelsData is null.
     */
    fun updateData(reelsData: DataSourceItems?, requestType: RequestType) {
        // Four empty slots when there is no data
        val orderedStoryGroupItems: List<StoryGroupItem?> = reelsData?.storyGroupList
            .orEmpty()
            .ifEmpty {
                (0 until 4).map { null }
            }

        Handler(Looper.getMainLooper()).post {
            peltedorVerticalFeedInit.config.peltedorStyle = reelsData?.style

            reelsListRecyclerView?.setPeltedorAdapterData(orderedStoryGroupItems)

            // A dialog that exists but is not showing stops the block here; the style and list
            // updates above have already been applied.
            reelsDialog?.let { strDialog ->
                if (strDialog.isShowing == false) {
                    return@post
                }
                val playMode = strDialog.playMode ?: PlayMode.Default

                // Only a conditional update in Default mode merges new groups into an open feed.
                // Groups already shown keep their existing objects, and groups missing from the
                // new data stay in place.
                if (requestType == RequestType.ConditionalDataUpdate &&
                    playMode == PlayMode.Default
                ) {
                    val viewGroups = orderedStoryGroupItems.filterNotNull()

                    val shownGroupIds = strDialog.getPeltedorGroupItems2().filterIsInstance<StoryGroupItem>().map { it.groupId }

                    val orderedNewGroups = viewGroups.filter { it.groupId !in shownGroupIds }

                    val clonedShownGroups = strDialog.getPeltedorGroupItems2().filterIsInstance<StoryGroupItem>().map { it }.toMutableList()

                    // Pinned groups keep their position in the shown list
                    val pinnedGroups = clonedShownGroups
                        .withIndex()
                        .filter { it.value.pinned }
                        .map { it.index to it.value }

                    val mixedList = clonedShownGroups
                        .filter { it.pinned.not() }
                        .toMutableList()

                    // Example: shown [A, P pinned at 1, B] and new data [A, C with cachedIndex 0,
                    // B, D without one]. mixedList starts as [A, B], becomes [C, A, B] after C and
                    // [C, A, B, D] after D, and re-inserting P at 1 gives [C, P, A, B, D].
                    for (group in orderedNewGroups) {
                        val cachedIndex = group.cachedIndex
                        // Insert at the cached position, or append when there is none
                        if (cachedIndex == null || cachedIndex >= mixedList.size) {
                            mixedList.add(group)
                        } else {
                            mixedList.add(cachedIndex, group)
                        }
                    }
                    // Pinned groups go back in ascending original index order, which keeps each
                    // one at its old position when the list is long enough; otherwise it is
                    // appended.
                    for (group in pinnedGroups) {
                        if (group.first >= mixedList.size) {
                            mixedList.add(group.second)
                        } else {
                            mixedList.add(group.first, group.second)
                        }
                    }
                    strDialog.setPeltedorGroupItems(ArrayList(mixedList))
                }
            }
        }
    }

    /**
     * Both fragment helpers act only under a FragmentActivity, where a PeltedorDialogFragment may
     * exist.
     */
    fun dismissAllExternalFragment() {
        if (activity?.get() is FragmentActivity) {
            reelsDialogFragment?.dismissAllFragments()
        }
    }

    /**
     * Removes the view added by showExternalActionView and resumes the dialog, then clears
     * currentView so another view can be shown.
     */
    fun dismissExternalActionView() {
        if (isPeltedorPlaying) {
            reelsDialog?.let { dialog ->
                dialog.currentView?.let { view ->
                    (dialog.binding.tertiaryView as FrameLayout).removeView(view)
                    dialog.resume()
                    dialog.currentView = null
                }
            }
        }
    }

    fun dismissExternalFragment() {
        if (activity?.get() is FragmentActivity) {
            reelsDialogFragment?.dismissLatestFragment()
        }
    }

    /**
     * Acts only while the feed is playing and no external view is already shown. The current group
     * and its action manager are paused before the view is added with -1 for both sizes, which is
     * MATCH_PARENT.
     */
    fun showExternalActionView(externalActionView: View) {
        if (isPeltedorPlaying) {
            val dialog = reelsDialog
            if (dialog != null && dialog.currentView == null) {
                dialog.currentView = externalActionView
                dialog.getFeedView().pauseCurrentGroup()
                val groupRecyclerView = dialog.getFeedView()
                groupRecyclerView.getGroupViewAt(groupRecyclerView.selectedPeltedorGroupIndex)?.let {
                    it.actionManager.pause()
                }
                (dialog.binding.tertiaryView as FrameLayout).addView(externalActionView, -1, -1)
            }
        }
    }

    /**
     * Stores the cart first and then notifies, so the dialog from setupDialog sees the new cart;
     * with no open dialog the callback may be null.
     */
    fun updateCart(cart: STRCart) {
        val cartState = reelsDataManager.productCacheService.cartState.get()
        cartState.cart = cart
        cartState.onCartUpdated?.invoke(cart)
    }

    /**
     * An empty list returns only from the onStart lambda, so the ProductDataUpdate fetch still
     * runs without resetting products. Null entries are dropped before the reset.
     */
    fun hydrateProducts(products: List<STRProductItem?>) {
        fetchData(
            requestType = RequestType.ProductDataUpdate,
            onStart = {
                if (products.isEmpty()) {
                    return@fetchData
                }

                reelsDataManager.productCacheService.resetProducts(
                    item = null,
                    productList = products.filterNotNull()
                )
            }
        )
    }

    /**
     * Null entries are skipped; each other item adds its productId to the wishlist.
     */
    fun hydrateWishlist(products: List<STRProductItem?>) {
        for (item in products) {
            val productCacheService = reelsDataManager.productCacheService
            if (item == null) continue
            productCacheService.wishlist.get().add(item.productId)
        }
    }

    /**
     * Also called by the peltedorVerticalFeedInit observer on every assignment.
     */
    fun refresh() {
        fetchData(RequestType.PeltedorData)
    }

    /**
     * Any pending visibility check is removed before a new one is posted 2000 ms later, so
     * repeated attaches leave one pending check.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        visibilityChecker.let { visibilityChecker ->
            visibilityChecker.handler.removeCallbacks(visibilityChecker.visibilityRunnable.value)
            visibilityChecker.handler.postDelayed(visibilityChecker.visibilityRunnable.value, 2000L)
        }
    }

    /**
     * Players are released before detaching. The pending visibility check is cancelled and
     * visibility is reset to false.
     */
    override fun onDetachedFromWindow() {
        _reelsListRecyclerView?.releasePlayers()
        super.onDetachedFromWindow()

        visibilityChecker.let { checker ->
            checker.handler.removeCallbacks(checker.visibilityRunnable.value)
            if (checker.isVisible) checker.isVisible = false
        }
    }

    /**
     * Only a FeedSavedState restores the orientation and reopens a group; any other state goes
     * straight to super. Int.MIN_VALUE is the marker for no stored orientation, and an empty group
     * id means no group to reopen.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val internalPriorityState = state as? FeedSavedState
        when {
            internalPriorityState != null -> {
                super.onRestoreInstanceState(internalPriorityState.superState)
                previousRequestedOrientation =
                    internalPriorityState.orientation.takeUnless { it == Int.MIN_VALUE }

                internalPriorityState.groupId?.run {
                    if (!isInterrupted && this != "") {
                        // openStory queues the request when data is not loaded yet, so the reopen
                        // can happen after the next load.
                        openStory(this, null, PlayMode.Default, false)
                    }
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * A group id is written only when previousSelectedPeltedorGroupIndex is set. An index outside
     * the list, or a missing list, stores an empty id.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superSavedState = super.onSaveInstanceState()

        return FeedSavedState(superSavedState).apply {
            previousSelectedPeltedorGroupIndex?.also {
                val reelsStoryGroupId = reelsListRecyclerView
                    ?.peltedorGroupItems
                    ?.getOrNull(it)
                    ?.groupId
                this.groupId = reelsStoryGroupId ?: ""
            }

            this.orientation = previousRequestedOrientation ?: Int.MIN_VALUE
        }
    }

    /**
     * Re-resolves the size on each size change; setupView applies the resolved size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resolveSize()
    }

    /**
     * While the feed is not open, seen state is refetched and visibility follows focus. List
     * playback follows focus in every case, through the backing field, so no list view is created
     * here.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (isPeltedorPlaying.not()) {

            reelsDataManager.fetch(RequestType.SeenStateUpdate)

            visibilityChecker.updateWindowFocus(hasWindowFocus)
        }

        _reelsListRecyclerView?.run {
            if (hasWindowFocus) {
                resumePlayback()
            } else {
                pausePlayback()
            }
        }
    }

    /**
     * The payload holds the data source, the request type and the elapsed milliseconds since
     * startTime.
     */
    private fun trackLoadCompletedEvent(
        responseDataSource: DataSource,
        startTime: Long,
        requestType: RequestType
    ) { // Skipped when already tracked for this request type and token
        // The event is sent once per request type and peltedorId. It is marked before sending, so a
        // failed send is not retried.
        if (loadCompletedEventSharedPreferences.isCompleted(
                requestType,
                peltedorVerticalFeedInit.peltedorId
            )
        ) {
            return
        }

        loadCompletedEventSharedPreferences.setCompleted(
            startTime,
            requestType,
            peltedorVerticalFeedInit.peltedorId
        )

        val generatedPayload = buildJsonObject {
            put("d_s", responseDataSource.name)
            put("r_t", requestType.name)
            put("p_d", System.currentTimeMillis() - startTime)
        }

        reelsTracker.trackEvent(
            PeltedorEventType.LoadCompleted,
            null,
            null,
            peltedorData = generatedPayload
        )
    }

    /**
     * The stored value must be a Long timestamp. A missing value or one of another type lets the
     * event through, and the new timestamp is stored before the event is sent.
     */
    private fun trackOnScreenEvent() {
        val lastTrackedTime = onScreenEventSharedPreferences.getValue(peltedorVerticalFeedInit.peltedorId) as? Long
        // The OnScreen event is sent at most once per tracking period per peltedorId.
        if (lastTrackedTime != null && lastTrackedTime.isStillValid()) {
            return
        }
        onScreenEventSharedPreferences.putValue(
            System.currentTimeMillis(),
            peltedorVerticalFeedInit.peltedorId
        )
        reelsTracker.trackEvent(PeltedorEventType.OnScreen, null, null)
    }

    /**
     * Fields are written and read in the same order, orientation then groupId, and both
     * constructors must keep that order. The defaults are -1 and an empty id.
     */
    class FeedSavedState : BaseSavedState {
        var orientation = -1
        var groupId: String? = ""

        constructor(parcel: Parcel) : super(parcel) {
            this.orientation = parcel.readInt()
            groupId = parcel.readString()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(this.orientation)
            out.writeString(this.groupId)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so the class exposes the static CREATOR field that Parcelable requires for
         * rebuilding the state.
         */
        companion object CREATOR : Parcelable.Creator<FeedSavedState> {
            override fun createFromParcel(parcel: Parcel): FeedSavedState {
                return FeedSavedState(parcel)
            }

            override fun newArray(size: Int): Array<FeedSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
