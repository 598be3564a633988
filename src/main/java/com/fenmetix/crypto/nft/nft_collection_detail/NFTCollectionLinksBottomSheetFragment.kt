/*
 * Shows a collection's links in a bottom sheet, leaving out any link without a url. The list is
 * built once in onCreateView from the constructor's list, through an inline adapter.
 */
package com.fenmetix.crypto.nft.nft_collection_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.NftCollectionLinksBindingInflater
import app.callbacks2.CallbackDispatcher
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.IconLabelBinding
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The NFT collection's relevant links in a sheet (NftCollectionLinksBindingInflater), one MultiTypeViewHolder2 kind
 * 11 row each (logo and name); a tap is app.callbacks2.CallbackDispatcher kind 3 (logs nft_collection_link_clicked,
 * opens the link).
 */
class NFTCollectionLinksBottomSheetFragment(private val relevantUrls: List<NFTCollectionUrlModel>) :
    BottomSheetDialogFragment() {

    /**
     * The no-argument constructor lets the system re-create the sheet, but the links are then
     * empty.
     */
    constructor() : this(emptyList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A sheet restored from saved state has lost its links, since constructor arguments are
        // not saved, so it closes itself.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        val binding = NftCollectionLinksBindingInflater(inflater)
        // Links with a null or empty url are dropped before counting, so getItemCount and binding
        // see only openable links.
        val links = relevantUrls.filter { !it.url.isNullOrEmpty() }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<MultiTypeViewHolder2>() {
            override fun getItemCount() = links.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder2 {
                // The row layout's root must be a ConstraintLayout, or this cast throws.
                val row = inflater.inflate(R.layout.item_nft_collection_link, parent, false) as ConstraintLayout
                val rowBinding = IconLabelBinding(row, row.findViewById(R.id.iv_nft_collection_link_logo), row.findViewById(R.id.tv_nft_collection_link_name), 0)
                // Every holder gets a dispatcher bound to this sheet, so taps can act through the
                // fragment.
                return MultiTypeViewHolder2(rowBinding, CallbackDispatcher(this@NFTCollectionLinksBottomSheetFragment, 3))
            }

            // Binding uses the filtered list, so positions match getItemCount.
            override fun onBindViewHolder(holder: MultiTypeViewHolder2, position: Int) = holder.bind(links[position])
        }
        return binding.root
    }
}
