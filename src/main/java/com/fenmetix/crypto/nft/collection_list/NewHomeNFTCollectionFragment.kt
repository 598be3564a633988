package com.fenmetix.crypto.nft.collection_list

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import zenrevo.NewHomeNftCollectionLambda

/**
 * The new home's NFT tab. NewHomeEventHandler(.2) kind 14 makes it with the home tab's collections under
 * "extra_key_nft_collections"; zenrevo.NewHomeNftCollectionLambda fills [adapter] (kind 1) and shows messages
 * (kind 0); chart.ui.CallbackAdapter's other kind opens a collection's page with source "home".
 */
class NewHomeNFTCollectionFragment : Hilt_NewHomeNFTCollectionFragment() {

    val adapter = NftCollectionListAdapter(::openCollectionDetails)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_home_nft_collections, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_new_home_nft_collections).adapter = adapter
        NewHomeNftCollectionLambda(1, this).invoke(collections())
    }

    private fun collections(): List<NFTCollectionModel> {
        val args = arguments ?: return emptyList()
        val list = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelableArrayList("extra_key_nft_collections", NFTCollectionModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelableArrayList("extra_key_nft_collections")
        }
        return list.orEmpty()
    }

    /** As chart.ui.CallbackAdapter opens it from the new home: no portfolio, holdings not selected. */
    fun openCollectionDetails(collectionId: String) {
        val extras = Bundle().apply {
            putString("nft_collection_id", collectionId)
            putString("source", "home")
            putString("portfolio_id", null)
            putBoolean("select_holdings", false)
        }
        startActivity(Intent(requireContext(), NFTCollectionDetailsActivity::class.java).putExtras(extras))
    }
}
