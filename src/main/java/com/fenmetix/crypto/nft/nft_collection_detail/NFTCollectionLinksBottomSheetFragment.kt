package com.fenmetix.crypto.nft.nft_collection_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks2.CallbackDispatcher
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Written from its caller (app.bindings.NftDetailsCallback kind 3): the NFT collection's relevant links in a
 * sheet, one row each (the page's link chip layout); a tap is app.callbacks2.CallbackDispatcher kind 3 (logs
 * nft_collection_link_clicked, opens the link).
 */
class NFTCollectionLinksBottomSheetFragment(private val relevantUrls: List<NFTCollectionUrlModel>) :
    BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            relevantUrls.filter { !it.url.isNullOrEmpty() }.forEach { link ->
                val row = inflater.inflate(R.layout.item_nft_collection_url, this, false) as TextView
                row.text = link.name
                row.setOnClickListener { CallbackDispatcher(this@NFTCollectionLinksBottomSheetFragment, 3).invoke(link) }
                addView(row)
            }
        }
}
