package com.fenmetix.crypto.nft.nft_collection_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.NftCollectionLinksBindingInflater
import app.callbacks2.CallbackDispatcher
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Written from its caller (app.bindings.NftDetailsCallback kind 3): the NFT collection's relevant links in a
 * sheet (the first commit's NftCollectionLinksBindingInflater), one row each (the page's link chip layout); a tap is
 * app.callbacks2.CallbackDispatcher kind 3 (logs nft_collection_link_clicked, opens the link).
 */
class NFTCollectionLinksBottomSheetFragment(private val relevantUrls: List<NFTCollectionUrlModel>) :
    BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NftCollectionLinksBindingInflater(inflater)
        val links = relevantUrls.filter { !it.url.isNullOrEmpty() }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = links.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nft_collection_url, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val link = links[position]
                (holder.itemView as TextView).text = link.name
                holder.itemView.setOnClickListener { CallbackDispatcher(this@NFTCollectionLinksBottomSheetFragment, 3).invoke(link) }
            }
        }
        return binding.root
    }
}
