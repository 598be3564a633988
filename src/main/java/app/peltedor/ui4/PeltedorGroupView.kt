package app.peltedor.ui4

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart

// The view a story group plays in (ProductArrayWriter and the ui4 callbacks that wait in
// src/pending). The viewer (StoryGroupViewer) builds its screen on it:
// the group, the SDK's config (its language and country go with products the group reports), the cart the app
// confirmed and the story shown.
internal class PeltedorGroupView(
    context: Context,
    val config: STRConfig,
    val peltedorGroupItem: StoryGroupItem,
    private val shownStory: () -> PeltedorItem?,
) : FrameLayout(context) {
    /** The cart the app last confirmed while the group plays. */
    var cart: STRCart? = null

    /** Reports what the user does in the group to the stories server (the bar gives it its instance token). */
    var tracker: app.tracking.PeltedorTracker = app.tracking.PeltedorTracker(context, null)

    /** The story shown now. */
    fun findPeltedorItem(): PeltedorItem? = shownStory()

    /** The story shown, under the name ProductLambda reads. */
    val peltedorItem: PeltedorItem? get() = shownStory()

    /** The story shown, under the name StoryGestureHandler reads (its layers may set its duration). */
    val currentLayerItem: PeltedorItem? get() = shownStory()

    /** The story shown, under the name LayerInteractionLambda kind 1 reads. */
    fun peltedorItemOf(): PeltedorItem? = shownStory()

    /** A reaction on a layer of the shown story (LayerInteractionLambda kind 1), then the viewer's group sync. */
    var onStoryLayerInteraction: (com.fentavio.peltedor.StoryGroup, com.fentavio.peltedor.Story, com.fentavio.peltedor.StoryComponent) -> Unit = { _, _, _ -> }
    var syncGroupItems: () -> Unit = {}

    /** The group's tracker, under the name ProductLambda reads. */
    val peltedorTracker: app.tracking.PeltedorTracker get() = tracker

    /** Where the group's playback is (the viewer sets it as it plays, holds and closes). */
    var state: PlaybackState = PlaybackState.Idle

    // What the viewer does for ViewActionAdapter (the player's and footer's callbacks).
    var onPauseRequested: () -> Unit = {}
    var onResumeRequested: () -> Unit = {}
    var onStoryCompletedRequested: () -> Unit = {}
    var onSeekStartedRequested: () -> Unit = {}
    var onSeekEndedRequested: () -> Unit = {}
    var onPreviousRequested: () -> Unit = {}
    var onControlsToggleRequested: () -> Unit = {}
    var onDismissRequested: () -> Unit = {}

    /** Runs when the group is closed by its close button, after Closed is reported (ContentFactory 10). */
    var onClosed: () -> Unit = {}

    /** Runs when a touch on the group ends (ContentFactory 11). */
    var onTouchUp: () -> Unit = {}
    var onRestartProgressRequested: () -> Unit = {}

    /**
     * The player's touch state (StoryGestureHandler reads it as the group view's action manager),
     * built once by ContentFactory kind 3 with its callbacks bound to this view.
     */
    val actionManager: PlayerState by lazy { ContentFactory(this, 3)() as PlayerState }

    /** A horizontal swipe on the group (the player's onSwipeHorizontal, taken when the touch state is built). */
    var onSwipeHorizontal: () -> Any = {}

    // What the viewer does for the player's callbacks (ReferenceDispatchLambda kinds 22 to 26).
    var onNextRequested: (Boolean) -> Unit = {}
    var onSeekRequested: (Long) -> Unit = {}
    var onOverlayVisibilityRequested: (Boolean) -> Unit = {}
    var onSwipeUpRequested: (Pair<*, *>) -> Unit = {}

    /** Told the distance while the group is pulled down (ReferenceDispatchLambda kind 25 then moves the view). */
    var onSwipeDown: (Float) -> Unit = {}

    /**
     * The group view's parts: the list the stories show in (the gesture detection measures it) is the group view
     * itself; the footer's holder is where a long video's seek controls go (the viewer places it); the centre holder
     * takes a story's sticker (ContentFactory kind 8; the viewer places none).
     */
    class Binding(val listView: android.view.View, val stFooterViewHolder: FrameLayout, val stCenterViewHolder: FrameLayout)

    val binding = Binding(this, FrameLayout(context), FrameLayout(context))

    /** The story header (the viewer's; ContentFactory kinds 0 and 14 show and hide it while Started). */
    lateinit var headerHolder: app.peltedor.ui2.PeltedorHeaderContainer

    /** The SDK's strings (the footer's controls read theirs). */
    val localizationManager = app.locale.LocaleStrings(context.applicationContext)

    /** The spinner shown while a story's layers load (ContentFactory 2 and 12; the viewer places it). */
    class LoadingView(val layout: android.view.View) {
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
    }

    val loadingView = LoadingView(android.widget.ProgressBar(context).apply { visibility = INVISIBLE })

    /** The footer's seek controls (a long video's), built once by ContentFactory kind 9. */
    val footerView: app.peltedor.ui.StoryItemView by lazy { ContentFactory(this, 9)() as app.peltedor.ui.StoryItemView }

    /** The group's story pages (SeekListener hands the shown page its progress). */
    val peltedorRecycler = PageRecycler()

    /** The group's story pages: the viewer shows the current one in its layered story view. */
    class PageRecycler {
        /** The index of the story shown. */
        var peltedorCurrentIndex: Int? = null

        /** What the shown page does with a progress update (played ms, duration ms). */
        var onProgress: (Long, Long) -> Unit = { _, _ -> }

        /** The page at [index]: only the shown one is laid out. */
        fun findPageAt(index: Int?): Page? = if (index != null && index == peltedorCurrentIndex) Page() else null

        inner class Page {
            fun updateProgress(date: Long, duration: Long) = onProgress(date, duration)
        }
    }

    /** Where the user dragged the footer's seek bar to, in ms of the story (ReferenceDispatchLambda kind 20). */
    var onUserSeekRequested: (Long) -> Unit = {}

    fun onUserSeek(position: Long) = onUserSeekRequested(position)

    /** Asks the app for the products of a story of the group (SeekListener kind 0 calls it). */
    var onProductsRequested: ((StoryGroupItem, PeltedorItem) -> Unit)? = null

    /** Told that the user pulled the group down to close it (true) before it shrinks away. */
    var onPullDown: (Boolean) -> Unit = {}

    fun pause() = onPauseRequested()

    fun resume() = onResumeRequested()

    fun onStoryCompleted() = onStoryCompletedRequested()

    fun onSeekStarted() = onSeekStartedRequested()

    fun onSeekEnded() = onSeekEndedRequested()

    fun onPreviousClick() = onPreviousRequested()

    /** On to the next story (a tap past the left quarter; true when the user asked). */
    fun onNextClick(byUser: Boolean) = onNextRequested(byUser)

    /** Moves the shown story's played time by [ms]. */
    fun onSeek(ms: Long) = onSeekRequested(ms)

    /** Shows or hides the story's controls. */
    fun onOverlayVisibilityChange(visible: Boolean) = onOverlayVisibilityRequested(visible)

    /** A swipe up from [from] (a story's swipe-up link). */
    fun onSwipeUp(from: Pair<*, *>) = onSwipeUpRequested(from)

    /** A pull-down moves the view itself: a spring-back still running (ViewActionAdapter 14) stops first. */
    fun prepareSwipe() = animate().cancel()

    fun onControlsVisibilityToggle() = onControlsToggleRequested()

    /** Plays the shown story's time again from its start (once its layers are all added). */
    fun restartProgress() = onRestartProgressRequested()

    /** Closes the group (after a pull-down's shrink). */
    fun dismiss() = onDismissRequested()
}
