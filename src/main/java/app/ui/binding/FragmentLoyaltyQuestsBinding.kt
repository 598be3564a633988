/*
 * Wraps the quests page, whose root is itself the pull-to-refresh layout, together with its list
 * and its loading animation.
 */
package app.ui.binding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.simform.refresh.SSPullToRefreshLayout

/** Views of fragment_loyalty_quests: the root is also the pull-to-refresh layout. */
class FragmentLoyaltyQuestsBinding(
    private val rootView: SSPullToRefreshLayout,
    val rvQuests: RecyclerView,
    val progressBar: LottieAnimationView,
    val questsSwipeRefreshLayout: SSPullToRefreshLayout,
) : ViewBinding {
    /**
     * Narrows the return type to SSPullToRefreshLayout, so callers get the refresh layout without
     * a cast.
     */
    override fun getRoot(): SSPullToRefreshLayout = rootView
}
