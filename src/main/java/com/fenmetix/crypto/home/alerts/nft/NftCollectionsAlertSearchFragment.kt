/*
 * Connects a search field and a result list to NftCollectionsAlertSearchViewModel. Each text
 * change is handed to CallbackDispatcher kind 4, and each list the view model publishes replaces
 * the private Adapter's contents. The holders get select, which builds a new floor-price alert
 * model from the chosen collection and ends the host activity with that model as its result. The
 * adapter keeps no state beyond the last list it was given.
 */
package com.fenmetix.crypto.home.alerts.nft

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nft.model2.NftCollectionDto
import clicks.ClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import nftalerts.NftSearchViewHolder
import search.NftCollectionsAlertSearchBinding

/**
 * The NFT collection search of the create-alert screen (NFTCollectionAlertSearchActivity): the text typed searches the
 * collections, and the one picked goes back to the alert form as a new floor-price alert's model on it
 * ("extra_create_edit_alert_model", which CreateAlertResultHandler applies).
 */
class NftCollectionsAlertSearchFragment : Hilt_NftCollectionsAlertSearchFragment<NftCollectionsAlertSearchBinding>() {

    /**
     * viewModels() scopes it to this fragment, so the results outlive a configuration change but
     * not the fragment itself.
     */
    val viewModel: NftCollectionsAlertSearchViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        val adapter = Adapter(::select)
        binding.rvNftCollectionsSearch.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNftCollectionsSearch.adapter = adapter
        binding.ivNftCollectionsSearchBack.setOnClickListener(ClickListener(this, 6))
        // A null Editable is passed on as an empty string, so the dispatcher always receives a
        // String.
        binding.searchInput.doAfterTextChanged { app.news.CallbackDispatcher(this, 4).onTextChanged(it?.toString().orEmpty()) }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
        // destroyed view's adapter is never fed.
        viewModel.results.observe(viewLifecycleOwner) { adapter.submit(it) }
    }

    private fun select(collection: NftCollectionDto) {
        // The constructor arguments are positional: the collection's priceUsd, name, symbol and
        // logo, copied into the alert's own currency model.
        val currency = NFTCollectionCurrencyModel(collection.currency.priceUsd, collection.currency.name, collection.currency.symbol, collection.currency.logo)
        // creation = true makes this a new alert rather than an edit. Parameters not named here
        // keep CreateOrEditAlertModel's defaults. The collection id goes both into nftCollection
        // and into intentNFTCollectionId.
        val model = CreateOrEditAlertModel(
            currency = collection.currency.symbol,
            alertType = AlertType.NftFloorPrice,
            alertTypeTitle = collection.name,
            nftCollection = NFTCollectionAlertModel(collection.id, collection.name, collection.logo, collection.address, collection.floorPrice, currency),
            creation = true,
            intentNFTCollectionId = collection.id,
        )
        val activity = requireActivity()
        // The model travels as a Parcelable extra under the key the caller reads, and finish()
        // right after returns control to the caller.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_create_edit_alert_model", model))
        activity.finish()
    }

    private class Adapter(val onSelect: (NftCollectionDto) -> Unit) : RecyclerView.Adapter<NftSearchViewHolder>() {
        private var items: List<NftCollectionDto> = emptyList()

        fun submit(list: List<NftCollectionDto>) {
            items = list
            // Every new list redraws all rows, since no diff is computed.
            notifyDataSetChanged()
        }

        /**
         * Each holder receives onSelect, and that is the only path by which select gets a
         * collection.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NftSearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_collection_search, parent, false), onSelect)

        override fun onBindViewHolder(holder: NftSearchViewHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount() = items.size
    }
}
