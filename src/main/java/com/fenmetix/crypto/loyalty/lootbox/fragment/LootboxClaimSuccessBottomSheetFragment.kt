package com.fenmetix.crypto.loyalty.lootbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet telling a lootbox reward reached the wallet. The coin, the reward's kind and the transaction that brought
 * it; its button closes it.
 */
class LootboxClaimSuccessBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_lootbox_claim_success, container, false)
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.label_lootbox_claim_title).text =
            getString(R.string.label_lootbox_claimed, args.getString("ARG_COIN_SYMBOL").orEmpty(), args.getString("ARG_SUB_TYPE").orEmpty())
        view.findViewById<TextView>(R.id.label_lootbox_claim_hash).text = args.getString("ARG_TRANSACTION_HASH")
        view.findViewById<View>(R.id.action_lootbox_claim_done).setOnClickListener { dismiss() }
        return view
    }
}
