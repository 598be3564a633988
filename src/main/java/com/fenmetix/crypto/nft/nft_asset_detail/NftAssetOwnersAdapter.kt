package com.fenmetix.crypto.nft.nft_asset_detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel

/**
 * Written from its caller (NftAssetDetailsHandler kind 1: `ownersAdapter.value.setItems(list)`): the NFT
 * asset page's previous owners, each with the transaction's kind and date, newest first.
 */
class NftAssetOwnersAdapter : RecyclerView.Adapter<NftAssetOwnersAdapter.Holder>() {

    private val items = ArrayList<NFTAssetTransactionModel>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val owner: TextView = view.findViewById(R.id.tv_nft_asset_owner_address)
        val type: TextView = view.findViewById(R.id.tv_nft_asset_owner_type)
        val date: TextView = view.findViewById(R.id.tv_nft_asset_owner_date)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<NFTAssetTransactionModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_asset_owner, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.owner.text = item.owner
        holder.type.text = item.type
        holder.date.text = item.date
    }
}
