/*
 * Wires the gifts page's two buttons. Redeem shows GiftRedeemBottomSheetFragment on this
 * fragment's child fragment manager under the tag gift_redeem. History pushes GiftHistoryFragment
 * through the host activity.
 */
package com.fenmetix.crypto.gift.fragment

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.databinding.FragmentGiftGetStartedBinding
import com.fenmetix.crypto.home.HomeActivity

/**
 * The gifts page. Redeem opens the redeem sheet, history the list of the account's gifts.
 */
class GiftGetStartedFragment : Hilt_GiftGetStartedFragment<FragmentGiftGetStartedBinding>({ FragmentGiftGetStartedBinding.inflate(it) }) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionGiftRedeem.setOnClickListener { GiftRedeemBottomSheetFragment().show(childFragmentManager, "gift_redeem") }
        // The cast throws ClassCastException unless the hosting activity is a HomeActivity.
        binding.actionGiftHistory.setOnClickListener { (requireActivity() as HomeActivity).addFragment(GiftHistoryFragment()) }
    }
}
