package com.fenmetix.crypto.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemChoosingOpportunityBinding
import com.fenmetix.crypto.models_kt.AccountCheck

/**
 * The exchange account checks (AccountCheck) a user picks from; the toggle is two-way bound to the check's
 * `selected`, and each change is handed to [onChanged].
 */
class ChoosingOpportunityAdapter(
    var items: List<AccountCheck>,
    private val onChanged: (AccountCheck) -> Unit
) : RecyclerView.Adapter<ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder>() {

    inner class ChoosingOpportunityItemViewHolder(val binding: ItemChoosingOpportunityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /** A tap on the row flips its toggle (which runs [addClick]). */
        fun itemClick(view: View) {
            binding.toggleButtonFragmentAddFuture.performClick()
        }

        /** The toggle has set the check's `selected` through the binding. */
        fun addClick(view: View) {
            binding.model?.let(onChanged)
        }
    }

    /** The accounts to pick from (ChoosingOpportunityFragment's check list). */
    fun setList(list: List<AccountCheck>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoosingOpportunityItemViewHolder =
        ChoosingOpportunityItemViewHolder(ItemChoosingOpportunityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChoosingOpportunityItemViewHolder, position: Int) {
        holder.binding.model = items[position]
        holder.binding.holder = holder
        holder.binding.executePendingBindings()
    }
}
