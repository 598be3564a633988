package com.fenmetix.crypto.nft.nft_premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nft.premium.NftPremiumActivatedInfoBindingInflater
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Missing from the first commit; written from its callers (NftPremiumClickListener opens it from the activated
 * sheet) and its binding inflater: what NFT Premium includes; its button closes it.
 */
class NFTPremiumActivatedInfoBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NftPremiumActivatedInfoBindingInflater(inflater)
        binding.actionClose.setOnClickListener { dismiss() }
        return binding.root
    }
}
