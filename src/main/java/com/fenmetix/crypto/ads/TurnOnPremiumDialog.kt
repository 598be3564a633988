package com.fenmetix.crypto.ads

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import paywall.PurchaseSource

/**
 * The premium upsell on ads (written from its callers: AdsMoreClickListener, TurnOnPremiumDialogCallback):
 * close, or get Pro, which records [deeplinkType] as the purchase's source and opens the purchase screen.
 */
class TurnOnPremiumDialog(val deeplinkType: DeeplinkType?) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_turn_on_pro, container, false)
        view.findViewById<View>(R.id.action_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.action).setOnClickListener {
            deeplinkType?.let { PurchaseSource.setPurchaseSource(it) }
            startActivity(Intent(requireContext(), PurchaseActivity::class.java).putExtra("source", deeplinkType?.name))
            dismiss()
        }
        return view
    }
}
