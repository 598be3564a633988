/*
 * Shows a bottom sheet built by NftPremiumActivatedInfoBindingInflater with two actions: one
 * dismisses the sheet, the other passes the tap to CallbackDispatcher with type 7.
 */
package com.fenmetix.crypto.nft.nft_premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks2.CallbackDispatcher
import app.nft.premium.NftPremiumActivatedInfoBindingInflater
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * What NFT Premium includes; its button closes it, its link opens the help article (CallbackDispatcher type 7).
 */
class NFTPremiumActivatedInfoBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NftPremiumActivatedInfoBindingInflater(inflater)
        binding.actionClose.setOnClickListener { dismiss() }
        // A new CallbackDispatcher bound to this fragment is made on every tap and is called with
        // the tapped view.
        binding.actionLearnMore.setOnClickListener { CallbackDispatcher(this, 7)(it) }
        return binding.root
    }
}
