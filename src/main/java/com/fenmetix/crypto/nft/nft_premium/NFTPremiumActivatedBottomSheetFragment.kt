package com.fenmetix.crypto.nft.nft_premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nft.premium.NftPremiumActivatedBindingInflater
import app.nft.premium.NftPremiumClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet telling a user that NFT Premium is now active; "What's included" opens the info sheet over it, "Got
 * it" closes it.
 */
class NFTPremiumActivatedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NftPremiumActivatedBindingInflater(inflater)
        val info = NftPremiumClickListener(this, 0)
        val close = NftPremiumClickListener(this, 1)
        binding.actionInfo.setOnClickListener { info(it) }
        binding.actionClose.setOnClickListener { close(it) }
        return binding.root
    }
}
