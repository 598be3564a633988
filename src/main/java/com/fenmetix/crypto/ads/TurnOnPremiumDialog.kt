package com.fenmetix.crypto.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import navigation.Paywall

/**
 * TEMP account_billing_ads (missing from the first commit; written from its callers HomeActivityTask,
 * AdsMoreClickListener, TurnOnPremiumDialogCallback): offers Premium in place of ads. Close dismisses it
 * (callback kind 0); the action opens the paywall for [deeplinkType] (kind 1's setPurchaseSource, which
 * stands for Paywall.open).
 */
class TurnOnPremiumDialog(val deeplinkType: DeeplinkType? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_turn_on_pro, container, false)
        view.findViewById<View>(R.id.action_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.action).setOnClickListener { deeplinkType?.let { Paywall.open(it) } }
        return view
    }
}
