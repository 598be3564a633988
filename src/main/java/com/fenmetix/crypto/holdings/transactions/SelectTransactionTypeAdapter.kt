package com.fenmetix.crypto.holdings.transactions

import addtransaction.SelectionTypeViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.loyalty.rewards.RewardsDiffCallback
import com.fenmetix.crypto.databinding.ItemTransactionTypeBinding
import com.fenmetix.crypto.models_kt.TransactionType

/**
 * The transaction type picker's rows. Every row shares [selectedTypes]: a row shows its check mark while its type
 * is in it, and a tap toggles it there (ActionClickListener kind 10).
 */
class SelectTransactionTypeAdapter(private val selectedTypes: ArrayList<TransactionType>) :
    ListAdapter<TransactionType, SelectionTypeViewHolder>(RewardsDiffCallback<TransactionType>(3)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionTypeViewHolder =
        SelectionTypeViewHolder(ItemTransactionTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false), selectedTypes)

    override fun onBindViewHolder(holder: SelectionTypeViewHolder, position: Int) {
        val type = getItem(position)
        holder.binding.transactionType = type
        holder.binding.isSelected = selectedTypes.contains(type)
        holder.binding.executePendingBindings()
    }
}
