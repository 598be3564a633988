/*
 * Bottom sheet dialog that reads a purchase source and a coin from its arguments and shows two
 * buttons, one handled by a HideAdsClickListener and one by an AdvertiseClickListener, each given
 * this fragment.
 */
package com.fenmetix.crypto.coin_details.coin_info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.R
import listeners.AdvertiseClickListener
import listeners.HideAdsClickListener

class AdsMoreDialogFragment : BaseBottomSheetDialogFragment() {

    lateinit var source: PurchaseConstants.Source
    lateinit var coin: Coin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lateinit fields stay unset unless the source key is present, and a missing KEY_COIN
        // returns early after source is set, so reading coin without that argument throws
        // UninitializedPropertyAccessException.
        if (arguments != null && requireArguments().containsKey("EXTRA_KEY_SOURCE")) {
            source = requireArguments().get("EXTRA_KEY_SOURCE") as PurchaseConstants.Source
            coin = requireArguments().getParcelable("KEY_COIN") ?: return
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dialog_ads_more, container, false)
        view.findViewById<TextView>(R.id.btnHideThisAd)
                .setOnClickListener(HideAdsClickListener(this, 12))
        view.findViewById<TextView>(R.id.btnContactUs)
                .setOnClickListener(AdvertiseClickListener(this, 11))
        return view
    }
}
