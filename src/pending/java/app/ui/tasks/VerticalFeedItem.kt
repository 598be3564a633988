/*
 * Represents one header item of the vertical story feed: constructing it inflates the header
 * layout, checks its required child views and adds the root to parent. Assigning peltedorItem or
 * peltedorCurrentIndex runs StoryPropertyObserver, which reads the binding, config, storyGroup and
 * the lazily created state and progress timer held here. ObservableProperty does not report its
 * initial null, so nothing runs until the first assignment. fadeIn and fadeOut animate a view's
 * alpha over 200 ms.
 */
package app.ui.tasks

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.format.PortfolioHelpers
import app.locale.LocaleStrings
import app.brinonex.ProgressTimer
import app.brinonex.ViewHideRunnable
import app.peltedor.VisibilityState
import app.peltedor.layers.LayerAttachAdapter
import app.peltedor.listeners.ReferenceDispatchLambda
import app.ui.binding.SwipeItemBinding
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import touch.TouchFunctionReference

class VerticalFeedItem(
    val parent: ViewGroup,
    val config: PeltedorVerticalFeedConfig,
    val localizationManager: LocaleStrings
) {

    /**
     * Mode 0 casts values to PeltedorItem and mode 1 casts them to Int, so each delegate must back
     * a property of the matching type.
     */
    @Suppress("PropertyName")
    internal val storyProperty = StoryPropertyObserver<PeltedorItem>(this)

    @Suppress("PropertyName")
    internal val indexProperty = StoryPropertyObserver<Int>(this, 1)

    internal var peltedorItem: PeltedorItem? by storyProperty
    var peltedorCurrentIndex: Int? by indexProperty

    var state: VisibilityState = VisibilityState.SHOW
        private set

    /**
     * The layout is inflated without attaching, and the root is added to parent only after every
     * required child is found.
     */
    internal val binding: SwipeItemBinding = PortfolioHelpers.inflateView(parent, R.layout.svf_story_header, null, false).let { rootView ->
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.svf_header_view
        val headerView = com.google.android.play.core.appupdate.b_2.r(rootView, R.id.svf_header_view) as RelativeLayout?
        if (headerView != null) {
            missingId = R.id.svf_footer_view
            val footerView = com.google.android.play.core.appupdate.b_2.r(rootView, R.id.svf_footer_view) as LinearLayout?
            if (footerView != null) {
                missingId = R.id.svf_title_container
                val titleView = com.google.android.play.core.appupdate.b_2.r(rootView, R.id.svf_title_container) as LinearLayout?
                if (titleView != null) {
                    missingId = R.id.svf_swipe
                    val swipeView = com.google.android.play.core.appupdate.b_2.r(rootView, R.id.svf_swipe) as TextView?
                    if (swipeView != null) {
                        return@let SwipeItemBinding(rootView as FrameLayout, headerView, footerView, titleView, swipeView)
                    }
                }
            }
        }
        // Reached when any lookup yields null; missingId names the first one absent, for example
        // svf_footer_view when the header exists but the footer does not.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
        .also {
            parent.addView(it.root)
        }

    /**
     * Built on the first access to value, which StoryPropertyObserver triggers when an item or
     * index is assigned.
     */
    val stateLazy = lazy {
        ChartBinding(this@VerticalFeedItem)
    }

    private val progressBarViewLazy = lazy {
        ProgressTimer(this)
    }

    internal val progressBarView by progressBarViewLazy

    internal var storyAnimator: TouchFunctionReference? = null
    internal var storyIconAnimator: ReferenceDispatchLambda? = null
    internal var titleAnimator: TouchFunctionReference? = null
    internal var footerAnimator: TouchFunctionReference? = null
    internal var progressAnimator: ReferenceDispatchLambda? = null

    var scope: LayerAttachAdapter? = null
    /**
     * Set from outside; the observer reads it for the title text and for the pager description.
     */
    var storyGroup: i0_2? = null

    fun fadeOut(view: View) {
        // Cancelling first keeps a running fade in the other direction from overriding this one.
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(200)
            .withStartAction(com.airbnb.lottie.B_2(this, 7))
            .withEndAction(ViewHideRunnable(view, 5))
    }

    fun fadeIn(view: View) {
        view.animate().cancel()
        view.animate().alpha(1.0f).setDuration(200)
            .withStartAction(ViewFadeAction(0, this, view))
    }

    fun isVideoStory(): Boolean =
        peltedorItem?.j == StoryType.LongVideo || peltedorItem?.j == StoryType.Video
}
