/*
 * Inflates the rewards screen layout and checks, in a fixed order, that eight child views exist
 * before building a FragmentLoyaltyRewardsBinding. Only the root, the tips frame and the list are
 * kept in the binding. The other six views are only checked for presence. missingId is advanced
 * before each lookup, so a failed check throws a NullPointerException naming the first absent
 * view. The object is itself a function from LayoutInflater to the binding, so it can be passed
 * wherever such a factory is expected.
 */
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
import androidx.viewbinding.ViewBindings

object RewardsBindingInflater : (LayoutInflater) -> FragmentLoyaltyRewardsBinding {

    override fun invoke(inflater: LayoutInflater): FragmentLoyaltyRewardsBinding {
        // The layout is inflated with no parent, so its root gets no layout params from a
        // container until the caller attaches it.
        val root = inflater.inflate(R.layout.fragment_loyalty_rewards, null, false)
        // Tracks the id of the first required view that is missing
        var missingId = R.id.button_rewards_see_all
        if ((ViewBindings.findChildViewById<AppCompatButton>(root, R.id.button_rewards_see_all)) != null) {
            missingId = R.id.progress_border
            if ((ViewBindings.findChildViewById<GradientProgressBar>(root, R.id.progress_border)) != null) {
                missingId = R.id.text_attention
                if ((ViewBindings.findChildViewById<GradientTextView>(root, R.id.text_attention)) != null) {
                    missingId = R.id.image_shaps_icon
                    if ((ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.image_shaps_icon)) != null) {
                        missingId = R.id.layout_reward_congrats
                        if ((ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout_reward_congrats)) != null) {
                            missingId = R.id.layout_reward_tips
                            // The layout_reward_tips frame is stored as progressFragmentRewards,
                            // and RewardsFragmentCallback in mode 1 shows or hides it for loading.
                            val progressFragmentRewards = ViewBindings.findChildViewById<FrameLayout>(root, R.id.layout_reward_tips)
                            if (progressFragmentRewards != null) {
                                missingId = R.id.list_rewards
                                val listRewards = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list_rewards)
                                if (listRewards != null) {
                                    missingId = R.id.text_description
                                    if ((ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.text_description)) != null) {
                                        // This is reached only after all eight lookups have found
                                        // their views.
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
        // For example, if list_rewards is missing, missingId was set to it just before the list
        // lookup, so the message names list_rewards.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }
}
