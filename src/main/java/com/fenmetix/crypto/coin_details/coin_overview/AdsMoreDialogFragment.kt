package com.fenmetix.crypto.coin_details.coin_overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks2.AdsMoreBindingInflater
import app.callbacks2.AdsMoreClickListener
import app.purchase.DeeplinkType
import com.fenmetix.crypto.models.Coin
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The ad options sheet an ad's "more" opens: hide this ad (a free user is offered Pro) or contact
 * us. [coin] is the coin page the ad was on, [adType] the ad's place, both reported with the
 * choice.
 */
class AdsMoreDialogFragment(val coin: Coin?, val adType: DeeplinkType?) : BottomSheetDialogFragment() {

    constructor() : this(null, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (savedInstanceState != null) dismissAllowingStateLoss()
        val binding = AdsMoreBindingInflater.inflateFunction(inflater)
        binding.btnHideThisAd.setOnClickListener(AdsMoreClickListener(this, 0))
        binding.btnContactUs.setOnClickListener(AdsMoreClickListener(this, 1))
        return binding.root
    }
}
