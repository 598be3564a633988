/*
 * Binds one tips-and-tricks item to its data-binding layout, flushing bindings at once so the page
 * shows the model immediately.
 */
package com.fenmetix.crypto.home.more.tips_and_tricks

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemTipsAndTricksBinding
import com.fenmetix.crypto.models_kt.TipsAndTricks

class BgViewHolder(val binding: ItemTipsAndTricksBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(model: TipsAndTricks) {
        binding.model = model
        binding.executePendingBindings()
    }

}
