/*
 * Value-by sheet for the NFT collections tab: it checks the radio for the current basis and passes
 * picks through listener lambdas wired to a sheet-scoped view model.
 */
package com.fenmetix.crypto.nft.nft_collections_tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.nft.model.NFTCollectionsValueBy
import app.ui.binding.RadioGroupBinding
import app.ui.callbacks.NftValueByDialogListener
import com.fenmetix.crypto.R
import nft.collection.NFTCollectionsValueByViewModel

/**
 * The NFT collections tab's value-by sheet: best offer, floor price or last sale, [nftValueBy] checked; a pick goes to
 * [onValueBySelected] and closes the sheet.
 */
class NFTCollectionsTabValueByDialogFragment(
    val nftValueBy: NFTCollectionsValueBy = NFTCollectionsValueBy.BestOffer,
    val onValueBySelected: ((Any?) -> Any?)? = null,
) : Hilt_NFTCollectionsTabValueByDialogFragment<RadioGroupBinding>() {

    /**
     * Scoped to this sheet and created on first access.
     */
    val viewModel: Lazy<ViewModel> = lazy { ViewModelProvider(this)[NFTCollectionsValueByViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored sheet has only the default arguments, with no callback, so it closes instead
        // of showing.
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        (viewModel.value as NFTCollectionsValueByViewModel).liveData.observe(viewLifecycleOwner) {
            NftValueByDialogListener(this, 1).invoke(it)
        }
        // The layout's radio ids are used as they stand: BestOffer checks currentUsd, FloorPrice
        // checks currentEth, and LastPrice checks currentBtc.
        NftValueByDialogListener(this, 0).invoke(
            when (nftValueBy) {
                NFTCollectionsValueBy.BestOffer -> R.id.currentUsd
                NFTCollectionsValueBy.FloorPrice -> R.id.currentEth
                NFTCollectionsValueBy.LastPrice -> R.id.currentBtc
            }
        )
    }
}
