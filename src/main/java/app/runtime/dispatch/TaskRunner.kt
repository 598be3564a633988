package app.runtime.dispatch

import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import android.view.View
import app.brinonex.OverlayViewHolder
import app.tasks3.ActionTask
import app.analytics.hideView

// Kind 23 (the feed page sidebar's fade-in start) and kinds 16 and 17 (the vertical feed's hydration and load-failed
// callbacks, posted by FeedCallbackAdapter under its other name for this class, app.ui.TaggedRunnable); the other
// kinds wait in TaskRunner.2.kt (src/pending) with their classes. Kinds 21 (an overlay row shown), 20 (the feed header
// shown) and 22 (the feed page cart button) are posted by nothing. Kind 19 is a feed page part's fade-in start.
// Runs one of several bundled actions, chosen by [kind], on [target] with [payload].
class TaskRunner(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    /**
     * Each kind casts target and payload to fixed types, and a mismatch throws ClassCastException.
     * Any kind outside 0 to 28, negatives included, falls to the typeface branch.
     */
    override fun run() {
        when (kind) {
            // The exit-strategy portfolio's list shown after a load (LorreVikPortfolioFragment posts it)
            2 -> {
                val fragment = target as com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
                val viewModel = payload as usergoal2.LorreVikViewModel
                // Runs only while the fragment is added, because binding is dereferenced with !!.
                if (fragment.isAdded) {
                    val binding = fragment.binding!!
                    binding.portfoliosShimmersItems.hideView()
                    // Saved list state is restored at most once and then dropped, so later runs
                    // keep the current scroll position.
                    viewModel.savedListState?.let {
                        binding.listView.layoutManager?.onRestoreInstanceState(it)
                        viewModel.savedListState = null
                    }
                    // ActionTask runs 200 ms later on the list view's queue.
                    binding.listView.postDelayed(ActionTask(binding, 14), 200L)
                }
            }
            20 -> {
                val holder = target as app.brinonex.VerticalFeedHolder
                val loader = payload as View
                loader.visibility = View.VISIBLE
            }
            21 -> {
                val holder = target as OverlayViewHolder
                val items = payload as View
                items.visibility = View.VISIBLE
            }
            22 -> {
                val result = target as app.brinonex.PeltedorVerticalFeedView2
                result.updateCartVisibility(payload as Int?)
            }
            23 -> {
                val holder = target as app.brinonex.BrinoNexHolder
                val data = payload as android.view.View
                data.visibility = android.view.View.VISIBLE
            }
            16 -> {
                val view = target as STRVerticalFeedView
                val products = payload as List<Nothing>
                view.peltedorVerticalFeedProductListener?.verticalFeedHydration(view, products)
            }
            17 -> {
                val view = target as STRVerticalFeedView
                val message = payload as String
                view.peltedorVerticalFeedListener?.verticalFeedLoadFailed(view, message)
            }
            // A feed page part's fade-in start (app.brinonex.OverlayPart, also named
            // brinonex.StoryVisibilityHolder): shown, its view visible.
            19 -> {
                val holder = target as app.brinonex.OverlayPart
                val session = payload as View
                holder.visibilityState = app.peltedor.VisibilityState.SHOW
                session.visibility = View.VISIBLE
            }
        }
    }
}
