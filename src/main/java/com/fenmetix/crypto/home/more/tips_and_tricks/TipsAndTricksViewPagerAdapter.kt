/*
 * Feeds a list of tips and tricks to a RecyclerView, inflating one data-bound page per item and
 * binding the item at each position.
 */
package com.fenmetix.crypto.home.more.tips_and_tricks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemTipsAndTricksBinding
import com.fenmetix.crypto.models_kt.TipsAndTricks

class TipsAndTricksViewPagerAdapter(private var list: List<TipsAndTricks>) :
    RecyclerView.Adapter<BgViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the whole list and redraws every item, since no per-item change is computed.
     */
    fun setList(list: List<TipsAndTricks>) {
        this.list = list
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: BgViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgViewHolder {
        val binding = ItemTipsAndTricksBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BgViewHolder(binding)
    }
}
