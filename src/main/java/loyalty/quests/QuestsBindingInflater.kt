/*
 * Inflates the loyalty quests screen and wraps its views in a FragmentLoyaltyQuestsBinding. It
 * checks for the quest list first and then the loading animation. If one is absent, it throws a
 * NullPointerException naming the first missing view's full resource name. The root view is passed
 * twice, filling both the root slot and the pull-to-refresh slot.
 */
package loyalty.quests

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentLoyaltyQuestsBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.simform.refresh.SSPullToRefreshLayout

object QuestsBindingInflater : (LayoutInflater) -> FragmentLoyaltyQuestsBinding {
    override fun invoke(p0: LayoutInflater): FragmentLoyaltyQuestsBinding {
        // Inflating with no parent means the root's XML layout params are not applied here.
        val v: View = p0.inflate(R.layout.fragment_loyalty_quests, null, false)
        val rvQuests =
            androidx.viewbinding.ViewBindings.findChildViewById<View>(v, R.id.rv_quests) as RecyclerView?
        if (rvQuests != null) {
            val loadingAnimation =
                androidx.viewbinding.ViewBindings.findChildViewById<View>(v, R.id.loading_animation) as LottieAnimationView?
            if (loadingAnimation != null) {
                // The root view doubles as the swipe-to-refresh layout
                val layout = v as SSPullToRefreshLayout
                return FragmentLoyaltyQuestsBinding(layout, rvQuests, loadingAnimation, layout)
            }
            val resName: String = v.resources.getResourceName(R.id.loading_animation)
            // This is reached only when the list exists but the animation does not.
            throw NullPointerException("Missing required view with ID: " + resName)
        }
        val resName2: String = v.resources.getResourceName(R.id.rv_quests)
        throw NullPointerException("Missing required view with ID: " + resName2)
    }
}
