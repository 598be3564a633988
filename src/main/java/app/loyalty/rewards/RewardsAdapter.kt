/*
 * Builds the rows of the rewards list. Each new row's layout is inflated, its five required child
 * views are looked up in a fixed order, and they are wrapped in a RewardItemBinding that goes to
 * an ItemViewHolder together with the click callback. Binding hands the item at a position to that
 * holder. List updates are diffed by RewardsDiffCallback in mode 0, which matches rewards by id
 * and compares their contents with equals.
 */
package app.loyalty.rewards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemViewHolder
import app.holders.BaseViewHolder
import app.ui.binding.RewardItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings

/**
 * There is one view type, so onCreateViewHolder ignores viewType and every row gets the same
 * layout.
 */
class RewardsAdapter(private val onClickListener: RewardsFragmentCallback) : ListAdapter<LoyaltyRewardModel, RecyclerView.ViewHolder>(RewardsDiffCallback<LoyaltyRewardModel>(0)) {

    /**
     * The holder is cast to BaseViewHolder before binding, so any other holder class would throw
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder<*, Any>).bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attachToRoot leaves attaching to the RecyclerView, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loyalty_reward, parent, false)
        // Tracks the id of the first required view that is missing
        var missingId = R.id.image_reward
        // missingId is moved forward before each lookup, so at the throw it names the first view
        // that was not found; for example, with the title text absent it holds
        // text_view_reward_title.
        val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.image_reward)
        if (imageView != null) {
            missingId = R.id.image_spark_icon
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_spark_icon)
            if (iconView != null) {
                missingId = R.id.text_view_reward_title
                val textFirst = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_reward_title)
                if (textFirst != null) {
                    missingId = R.id.text_view_reward_description
                    val textSecond = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_reward_description)
                    if (textSecond != null) {
                        missingId = R.id.label_sparks_count
                        val textThird = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.label_sparks_count)
                        if (textThird != null) {
                            // The cast requires the layout's top element to be a ConstraintLayout.
                            val binding = RewardItemBinding(view as ConstraintLayout, imageView, iconView, textFirst, textSecond, textThird)
                            return ItemViewHolder(binding, onClickListener)
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
