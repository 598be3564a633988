package com.fenmetix.crypto.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants

/**
 * TEMP account_billing_ads (missing from the first commit; written from its callers HomeActivityTask,
 * AdsMoreClickListener, TurnOnPremiumDialogCallback): offers Premium in place of ads. Close dismisses it;
 * the action records [deeplinkType] as the purchase source and opens the purchase screen.
 */
class TurnOnPremiumDialog(val deeplinkType: DeeplinkType? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_turn_on_pro, container, false)
        // The first commit's TurnOnPremiumDialogCallback: kind 0 closes, kind 1 records the ad as the purchase source.
        view.findViewById<View>(R.id.action_close).setOnClickListener { ads.actions.TurnOnPremiumDialogCallback(this, 0).invoke(it) }
        view.findViewById<View>(R.id.action).setOnClickListener {
            ads.actions.TurnOnPremiumDialogCallback(this, 1).invoke(it)
            startActivity(PurchaseActivity.getIntent(requireContext(), PurchaseConstants.Source.pro_suggestion))
            dismiss()
        }
        return view
    }
}
