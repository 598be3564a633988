/*
 * Inflates the loyalty reward detail layout with no parent and looks up each view by id once,
 * during construction, so every field is ready as soon as inflate returns.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** Views of activity_loyalty_reward_detail.xml (LoyaltyRewardDetailActivity). */
class ActivityLoyaltyRewardDetailBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * These fields have non-null types, so if an id is missing from the layout, findViewById
     * returns null and construction fails.
     */
    val actionBack: View = rootView.findViewById(R.id.action_reward_detail_back)
    val imageReward: ImageView = rootView.findViewById(R.id.image_reward_detail)
    val textTitle: TextView = rootView.findViewById(R.id.text_reward_detail_title)
    val textDescription: TextView = rootView.findViewById(R.id.text_reward_detail_description)
    val textSparks: TextView = rootView.findViewById(R.id.text_reward_detail_sparks)
    val actionButton: TextView = rootView.findViewById(R.id.action_reward_detail_get)
    val progressBarButton: View = rootView.findViewById(R.id.progress_reward_detail_get)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Because there is no parent, the root gets no layout params from a container and is not
         * attached to anything.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityLoyaltyRewardDetailBinding(inflater.inflate(R.layout.activity_loyalty_reward_detail, null, false))
    }
}
