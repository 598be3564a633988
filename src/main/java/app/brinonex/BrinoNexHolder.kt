/*
 * Inflates a sidebar layout and binds its seven required child views into a StoryViewBinding,
 * failing at construction if any ID is absent. It then attaches the inflated root to the given
 * container. animateVisibility fades that root in or out over 200 ms and cancels any running fade
 * first. Fading out ends with ViewHideRunnable mode 3, which sets the root to GONE. The remaining
 * public fields are callbacks and state that code outside this class assigns and reads.
 */
package app.brinonex

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch2.PeltedorPropertyObserver
import app.format.PortfolioHelpers
import app.peltedor.ui2.StoryViewBinding
import app.runtime.dispatch.TaskRunner
import app.tasks3.ActionTask
import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import datetime.DispatchLambda

public class BrinoNexHolder(
    public val container: ViewGroup,
    public val config: PeltedorVerticalFeedConfig
) {
    public val binding: StoryViewBinding

    // (typed PeltedorInitFactory by its callers, internal here as its VerticalFeedViewHost is; nothing sets it)
    public var feedState: (() -> Any)? = null
    public var selected: Boolean? = null
    public val lazyHandler = lazy(DispatchLambda(this, 13))
    public var feedGesture: ChartBinding? = null
    // (Set by whoever builds the sidebar, as PeltedorInitFactory mode 1 does: the share button opens the share sheet,
    // a like reports to the page.)
    public var onShareRequest: () -> Any = {}
    public var sidebarAction: (() -> Any)? = null
    internal var strGroupItem: StoryGroupItem? by PeltedorPropertyObserver(this, 13)

    init {
        // The view is inflated with no parent and not attached, so init adds it to the container
        // itself as its last step.
        val inflated = with(PortfolioHelpers) { container.inflateView(R.layout.st_reels_sidebar_view, null, false) }
        // Every lookup falls back to missingView, which throws, so the binding is never built with
        // a null child.
        val listView = inflated.findViewById<LinearLayout>(R.id.rls_main_like_container) ?: inflated.missingView(R.id.rls_main_like_container)
        val shoppingContainer = inflated.findViewById<TextView>(R.id.rls_main_like_count) ?: inflated.missingView(R.id.rls_main_like_count)
        val shoppingCta = inflated.findViewById<ImageView>(R.id.rls_main_like_icon) ?: inflated.missingView(R.id.rls_main_like_icon)
        val shoppingItemImage = inflated.findViewById<ImageView>(R.id.rls_main_liked_icon) ?: inflated.missingView(R.id.rls_main_liked_icon)
        val shoppingItemContainer = inflated.findViewById<LinearLayout>(R.id.rls_main_share_container) ?: inflated.missingView(R.id.rls_main_share_container)
        val shoppingItemSeeAll = inflated.findViewById<TextView>(R.id.rls_main_share_count) ?: inflated.missingView(R.id.rls_main_share_count)
        val pagerPlayPauseButton = inflated.findViewById<ImageView>(R.id.rls_main_share_icon) ?: inflated.missingView(R.id.rls_main_share_icon)

        // The inflated root is cast to FrameLayout; a layout whose root is another type fails here
        // with ClassCastException.
        binding = StoryViewBinding(
            inflated as FrameLayout,
            listView,
            shoppingContainer,
            shoppingCta,
            shoppingItemImage,
            shoppingItemContainer,
            shoppingItemSeeAll,
            pagerPlayPauseButton
        )

        // The sidebar only becomes visible in the container here, after the binding is complete.
        container.addView(inflated)
    }

    /**
     * It returns Nothing, so it can be used on the right of the elvis operator in each lookup, and
     * the message carries the resource name rather than the bare integer ID.
     */
    private fun View.missingView(id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }

    public fun animateVisibility(visible: Boolean) {
        if (visible) {
            var view = binding.root

            // ViewPropertyAnimator skips end actions on cancel, so cancelling here stops an
            // earlier fade-out's GONE action from hiding the view after this fade-in has started.
            view.animate().cancel()
            view.animate().alpha(1.0f).setDuration(200L).withStartAction(TaskRunner(23, this, view))
        } else {
            var view = binding.root

            view.animate().cancel()
            // The GONE end action runs only if alpha actually reaches 0; a later
            // animateVisibility(true) cancels the fade and skips it.
            view.animate().alpha(0.0f).setDuration(200L).withStartAction(ActionTask(this, 25)).withEndAction(ViewHideRunnable(view, 3))
        }
    }
}
