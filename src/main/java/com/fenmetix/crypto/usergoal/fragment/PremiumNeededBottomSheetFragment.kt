package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.databinding.FragmentAiPricesPremiumNeededBinding

/**
 * The sheet the exit strategy's target setup shows when a free account asks for more targets than its plan
 * allows (SetupLorreVikDetailsFragment.showPremiumNeededSheet; SetupLorreVikDetailsHandler dismisses it by its
 * simple class name). Its button opens the plans and closes the sheet; the targets stay as they were.
 */
class PremiumNeededBottomSheetFragment :
    Hilt_PremiumNeededBottomSheetFragment<FragmentAiPricesPremiumNeededBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.actionButton.setOnClickListener {
            startActivity(PurchaseActivity.getIntent(requireContext(), PurchaseConstants.Source.portfolio))
            dismissAllowingStateLoss()
        }
    }
}
