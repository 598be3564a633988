/*
 * Binds any list item through one holder type: viewType is ignored, so every row is a
 * MultiTypeViewHolder on a SwipeItemBinding that receives the adapter's listener, and diffing uses
 * RewardsDiffCallback(5).
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.holders.BaseViewHolder
import app.loyalty.rewards.RewardsDiffCallback
import app.newhome.TopWalletsCallback
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.SwipeItemBinding

internal class WatchlistAdapter(val listener: TopWalletsCallback) : ListAdapter<Any, BaseViewHolder<*, Any>>(RewardsDiffCallback(5)) {

    public override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {

        // The holder gets the raw item and does all of the binding itself.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {

        return MultiTypeViewHolder(SwipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
    }

}
