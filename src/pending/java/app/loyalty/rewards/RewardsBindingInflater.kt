package app.loyalty.rewards

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentLoyaltyRewardsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.GradientTextView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.google.android.play.core.appupdate.b_2

/**
 * Inflates fragment_loyalty_rewards and checks eight views in a fixed order. Only the root,
 * progressFragmentRewards and listRewards are kept in the binding.
 */
object RewardsBindingInflater : (LayoutInflater) -> FragmentLoyaltyRewardsBinding {

    override fun invoke(inflater: LayoutInflater): FragmentLoyaltyRewardsBinding {
        // The root is inflated with no parent, so its layout params come from the fragment
        // container when it is attached later.
        val root = inflater.inflate(R.layout.fragment_loyalty_rewards, null, false)
        // Tracks the id of the first required view that is missing
        var missingId = R.id.button_rewards_see_all
        // Views checked here but not kept still have to exist in the layout, or inflation fails.
        if ((b_2.r(root, R.id.button_rewards_see_all) as AppCompatButton?) != null) {
            missingId = R.id.progress_border
            if ((b_2.r(root, R.id.progress_border) as GradientProgressBar?) != null) {
                missingId = R.id.text_attention
                if ((b_2.r(root, R.id.text_attention) as GradientTextView?) != null) {
                    missingId = R.id.image_shaps_icon
                    if ((b_2.r(root, R.id.image_shaps_icon) as AppCompatImageView?) != null) {
                        missingId = R.id.layout_reward_congrats
                        if ((b_2.r(root, R.id.layout_reward_congrats) as ConstraintLayout?) != null) {
                            missingId = R.id.layout_reward_tips
                            // progressFragmentRewards is taken from the layout_reward_tips id.
                            // Callback mode 1 toggles the visibility of this view.
                            val progressFragmentRewards = b_2.r(root, R.id.layout_reward_tips) as FrameLayout?
                            if (progressFragmentRewards != null) {
                                missingId = R.id.list_rewards
                                val listRewards = b_2.r(root, R.id.list_rewards) as RecyclerView?
                                if (listRewards != null) {
                                    missingId = R.id.text_description
                                    if ((b_2.r(root, R.id.text_description) as AppCompatTextView?) != null) {
                                        // The cast requires the layout's root to be a
                                        // ConstraintLayout; otherwise it throws a
                                        // ClassCastException.
                                        return FragmentLoyaltyRewardsBinding(
                                            rootView = (root as ConstraintLayout),
                                            progressFragmentRewards = progressFragmentRewards,
                                            listRewards = listRewards
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the last lookup attempted, which is the first one that
        // returned null.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }
}
