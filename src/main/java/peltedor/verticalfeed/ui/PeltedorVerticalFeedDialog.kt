/*
 * Full-screen dialog that hosts the vertical story feed. It lazily builds the feed view and a
 * one-time hint view, places them in its inflated layout and wires the caller's callbacks into the
 * feed view. The item list and the cart are delegated properties that push each new value to the
 * feed view. Pause, resume, focus changes and back presses all act on the group at the feed's
 * selected index, and awaitingFocus records that playback must restart once the window regains
 * focus. closeFeed removes any overlay view and posts the dismiss, and unless state is kept it
 * then posts a feed teardown.
 */
package peltedor.verticalfeed.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.context.PreferenceStore
import app.dialog.PeltedorBaseDialog
import app.dispatch3.DispatchLambda2
// The feed hint view (app.loading.LoadingView here) is app.reels.CustomView.
import app.reels.CustomView as LoadingView
import app.locale.LocaleStrings
import app.brinonex.CustomAlertsRecycler
import app.peltedor.listeners.ReferenceDispatchLambda
import app.tasks3.ActionTask
import app.tracking.PeltedorTracker
import app.ui.binding.SwitchLayoutBinding
import app.ui.factory.ViewFactory
import com.fenmetix.crypto.R
import com.fentavio.peltedor.PlayMode
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

internal class PeltedorVerticalFeedDialog(
    context: Context,
    peltedorTracker: PeltedorTracker,
    config: PeltedorVerticalFeedConfig,
    localizationManager: LocaleStrings,
    groupShown: ((Any?) -> Unit)?,
    actionClicked: ((Any?) -> Unit)?,
    layerInteraction: Function<*>?,
    conditionCheck: ReferenceDispatchLambda?,
    productsRequested: ((Any?, Any?) -> Any?)?,
    wishlistUpdate: ((Any?, Any?, Any?, Any?) -> Unit)?,
) : PeltedorBaseDialog(context, R.style.PeltedorVerticalFeedDialog) {

    /**
     * Read only in onAttachedToWindow. On API 28 and later, a true value applies the window flag
     * and status bar color set there.
     */
    private val isFullscreen: Lazy<*> = lazy(ViewFactory(context, 19))

    /**
     * Starts as an empty list, so getPeltedorGroupItems2 has a value before any assignment.
     */
    private var peltedorGroupItems: List<Any>? by FeedItemsProperty<List<Any>>(ArrayList(), this)

    /**
     * Starts null, and each assignment, including null, is passed to the feed view's setCart.
     */
    internal var cart: STRCart? by FeedItemsProperty<STRCart>(this)

    private val feedViewLazy: Lazy<*>
    private val loadingViewLazy: Lazy<*>

    internal var playMode: PlayMode? = null
    /**
     * Overlay view placed in tertiaryView above the feed. closeFeed removes it, and while it is
     * set, onWindowFocusChanged does not resume playback.
     */
    internal var currentView: View? = null
    /**
     * Set when playback was paused by lost focus or by a close that keeps state. It is cleared
     * only when the group resumes on regained focus.
     */
    private var awaitingFocus: Boolean = false

    internal val binding: SwitchLayoutBinding

    init {
        // The screen's size, which the feed's lists lay out their neighbour pages by (DimenConverter.screenRectPx).
        app.peltedor.ui3.DimenConverter.initScreenRect(context)
        // Nothing is built until the first getFeedView call, which happens later in this init
        // block.
        this.feedViewLazy = lazy(DispatchLambda2(context, config, localizationManager, this, 4))
        this.loadingViewLazy = lazy(ViewFactory(context, 20))
        val preferences = lazy(ViewFactory(context, 21))

        val window = getWindow()
        if (window != null) {
            // A zero color is fully transparent, so only the inflated layout draws.
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        this.binding = SwitchLayoutBinding.inflate(getLayoutInflater())
        val rootView = this.binding.rootView as FrameLayout
        setContentView(rootView)

        val feedView = getFeedView()
        val tertiaryView = this.binding.tertiaryView as FrameLayout
        // Width and height of -1 make the feed fill its container.
        tertiaryView.addView(feedView, -1, -1)

        // All three end-of-feed hooks close the feed without a window animation and clear its
        // state.
        feedView.onClosed = FeedCallbackAction(this, 0)
        feedView.onCompleted = FeedCallbackAction(this, 1)
        feedView.onDismissed = FeedCallbackAction(this, 2)
        feedView.onProductsRequested = productsRequested
        feedView.onWishlistUpdate = wishlistUpdate
        feedView.onPeltedorActionClicked = actionClicked
        feedView.onPeltedorGroupShown = groupShown
        feedView.setPeltedorTracker(peltedorTracker)
        feedView.setBackgroundLayout(tertiaryView)
        feedView.onStoryLayerInteraction = layerInteraction
        feedView.onStoryConditionCheck = conditionCheck

        // The hint view is shown only until the "seen" flag has been stored
        val seen = (preferences.value as PreferenceStore).getValue("seen")
        // Anything other than a stored true, including a missing value, counts as not seen. The
        // flag is written before the hint is added, so dialogs that later read the same store skip
        // the hint.
        if ((seen as? Boolean) != true) {
            (preferences.value as PreferenceStore).putValue(true, "seen")
            val loadingView = getLoadingView()
            val paramTypes = arrayOf(Int::class.java, Int::class.java)
            // The layout params are built by reflection on the (int, int) constructor, and -1, -1
            // makes the hint cover the whole root view.
            val constructor = ViewGroup.LayoutParams::class.java.getConstructor(*paramTypes)
            val layoutParams = constructor.newInstance(-1, -1)
            rootView.addView(loadingView, layoutParams)
        }
    }

    /**
     * Pauses the feed's current group, then pauses the action manager of the selected group if a
     * view is bound at that index.
     */
    override fun pause() {
        getFeedView().pauseCurrentGroup()
        val feedView = getFeedView()
        val group = feedView.getGroupViewAt(feedView.selectedPeltedorGroupIndex)
        if (group != null) {
            group.actionManager.pause()
        }
    }

    /**
     * Stops the selected group's actions before resuming it, looking the group up again for the
     * second call.
     */
    override fun resume() {
        val feedView = getFeedView()
        val group = feedView.getGroupViewAt(feedView.selectedPeltedorGroupIndex)
        if (group != null) {
            group.stopActions()
        }
        val feedView2 = getFeedView()
        val group2 = feedView2.getGroupViewAt(feedView2.selectedPeltedorGroupIndex)
        if (group2 != null) {
            group2.resume()
        }
    }

    /**
     * If windowAnimations is given, it replaces the window's animation style before the posted
     * dismiss runs. keepFeedState pauses playback and sets awaitingFocus instead of emptying the
     * feed.
     */
    fun closeFeed(windowAnimations: Int?, keepFeedState: Boolean) {
        if (keepFeedState) {
            this.awaitingFocus = true
            getFeedView().pauseCurrentGroup()
        }

        val view = this.currentView
        if (view != null) {
            val tertiaryView = this.binding.tertiaryView as FrameLayout
            tertiaryView.removeView(view)
            // Playback resumes once the overlay is gone, even when keepFeedState has just paused
            // it.
            resume()
            this.currentView = null
        }

        if (windowAnimations != null) {
            val window = getWindow()
            if (window != null) {
                window.setWindowAnimations(windowAnimations)
            }
        }

        // Both tasks are posted to the main looper, so they run after this call returns and in the
        // order they were posted.
        // (R8's app.tasks.DispatchRunnable is app.tasks3.ActionTask: its kind 16 dismisses this dialog.)
        Handler(Looper.getMainLooper()).post(ActionTask(this, 16))

        // When state is kept, the feed's items and layout manager stay in place for a later show.
        if (keepFeedState) {
            return
        }
        val feedView = getFeedView()
        // Posted after the dismiss task, so the main looper empties the feed only after the dialog
        // has been asked to close.
        Handler(Looper.getMainLooper()).post(GroupUpdateRunnable(feedView, 1))
    }

    fun setPeltedorGroupItems(arrayList: ArrayList<Any>) {
        this.peltedorGroupItems = arrayList
    }

    fun getPeltedorGroupItems2(): List<Any> {
        return this.peltedorGroupItems as List<Any>
    }

    /**
     * The first call creates the hint view, and later calls return the same instance, so its
     * parent shows whether init attached it.
     */
    fun getLoadingView(): LoadingView {
        return this.loadingViewLazy.value as LoadingView
    }

    fun getFeedView(): CustomAlertsRecycler {
        return this.feedViewLazy.value as CustomAlertsRecycler
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Animates the hint only when init attached it to the root view.
        if (getLoadingView().parent != null) {
            val loadingView = getLoadingView()
            val loadingBinding = loadingView.binding
            val secondaryView = loadingBinding.secondaryView as ImageView
            val rotation = ObjectAnimator.ofFloat(secondaryView, "rotation", 0.0f, 15.0f)
            // A repeatCount of -1 loops forever, and repeatMode 2 reverses each cycle, so the
            // image swings between 0 and 15 degrees every 500 ms.
            rotation.repeatCount = -1
            rotation.repeatMode = 2
            rotation.duration = 500L

            val secondaryView2 = loadingBinding.secondaryView
            val translationY = ObjectAnimator.ofFloat(secondaryView2, "translationY", 0.0f, -100.0f)
            translationY.repeatCount = -1
            translationY.repeatMode = 2
            translationY.duration = 500L

            val thirdView = loadingBinding.tertiaryView as ImageView
            // This animator has no reverse mode, so each 1000 ms cycle restarts. It moves up 200,
            // down to 200 and back to 0, while alpha fades out and back in over the same
            // keyframes.
            val transY = ObjectAnimator.ofFloat(thirdView, "translationY", 0.0f, -200.0f, 200.0f, 0.0f)
            transY.duration = 1000L
            transY.repeatCount = -1

            val transAlpha = ObjectAnimator.ofFloat(thirdView, "alpha", 1.0f, 0.0f, 0.0f, 1.0f)
            transAlpha.duration = 1000L
            transAlpha.repeatCount = -1

            val isSet = AnimatorSet().apply {
                playTogether(transY, transAlpha)
            }

            val isSet2 = AnimatorSet().apply {
                playTogether(rotation, translationY)
            }

            // Uses the hint view's own set, so FeedCallbackAction can cancel these endless
            // animators before it fades the hint.
            val animatorSet = loadingView.animatorSet
            animatorSet.playTogether(*arrayOf(isSet, isSet2))
            animatorSet.start()
        }

        // Because of short-circuiting, isFullscreen is only resolved on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28 && isFullscreen.value as Boolean) {
            val window = getWindow()
            if (window != null) {
                window.addFlags(2)
            }
            val window2 = getWindow()
            if (window2 != null) {
                window2.setStatusBarColor(-16777216)
            }
        }
    }

    override fun onBackPressed() {
        val feedView = getFeedView()
        val group = feedView.getGroupViewAt(feedView.selectedPeltedorGroupIndex)
        if (group != null) {
            // The selected group is dismissed before the base back handling runs.
            group.dismiss()
        }
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Playback restarts only when focus returns with no overlay in currentView and nothing in
        // secondaryView. Otherwise awaitingFocus stays set for a later focus change.
        if (this.awaitingFocus && hasWindowFocus) {
            if (this.currentView == null) {
                val secondaryView = this.binding.secondaryView as FrameLayout
                if (secondaryView.getChildCount() == 0) {
                    val feedView = getFeedView()
                    val group = feedView.getGroupViewAt(feedView.selectedPeltedorGroupIndex)
                    if (group != null) {
                        group.resume()
                    }
                    this.awaitingFocus = false
                }
            }
        } else if (!hasWindowFocus) {
            // Any loss of focus pauses the group and marks it to be resumed.
            getFeedView().pauseCurrentGroup()
            this.awaitingFocus = true
        }
    }
}
