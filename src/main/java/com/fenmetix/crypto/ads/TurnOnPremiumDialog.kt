package com.fenmetix.crypto.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ads.actions.TurnOnPremiumDialogCallback
import ads.actions.TurnOnProBindingInflater
import app.billing.BillingManager
import app.purchase.DeeplinkType
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants

/**
 * Offers Premium in place of ads. Cancel dismisses it (callback kind 0); Turn Pro records [deeplinkType]
 * as the purchase source (kind 1) and opens the purchase screen; a purchase that succeeds while it is
 * shown reloads the ads and dismisses it (kind 2).
 */
class TurnOnPremiumDialog(val deeplinkType: DeeplinkType? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TurnOnProBindingInflater(inflater)
        binding.ivCancel.setOnClickListener { TurnOnPremiumDialogCallback(this, 0).invoke(it) }
        binding.btnTurnPro.setOnClickListener {
            TurnOnPremiumDialogCallback(this, 1).invoke(it)
            startActivity(PurchaseActivity.getIntent(requireContext(), PurchaseConstants.Source.pro_suggestion))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // purchaseSuccess keeps its last value: only a success after the dialog opened closes it.
        var seen = BillingManager.purchaseSuccess.value != null
        BillingManager.purchaseSuccess.observe(viewLifecycleOwner) {
            if (seen || it == null) seen = false else TurnOnPremiumDialogCallback(this, 2).invoke(null)
        }
    }
}
