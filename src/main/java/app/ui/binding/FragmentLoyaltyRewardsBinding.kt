/*
 * Holds the rewards tab's constraint root, its loading frame and its rewards list.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of fragment_loyalty_rewards.xml that the rewards tab uses (RewardsBindingInflater). */
class FragmentLoyaltyRewardsBinding(
    val rootView: ConstraintLayout,
    val progressFragmentRewards: FrameLayout,
    val listRewards: RecyclerView
) : ViewBinding {
    /**
     * rootView is also public, so callers may read it directly instead of through here.
     */
    override fun getRoot(): View = rootView
}
