package com.fenmetix.crypto.nft.nft_premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmetix.crypto.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * TEMP nft_discover_ai (missing from the first commit; written from HomeActivityCallback kind 0 and
 * NftPremiumClickListener): the sheet telling a user that NFT Premium is now active.
 */
class NFTPremiumActivatedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.nft_premium_activated)
            setPadding(48, 48, 48, 48)
        }
}
