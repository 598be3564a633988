package com.fenmetix.crypto.home.alerts.custom_alert_action

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.models.Coin

/**
 * The create-alert actions of the alerts tab, under its list and in its create sheet; it reads the coin from
 * "EXTRA_KEY_COIN" and "EXTRA_FROM_BOTTOM_SHEET". A price-limit, a volume and a total-market-cap action (the
 * last one only without a coin), each opening CreateAlertActivity with its "alert_type" and the coin. The quick
 * alert (QuickAlertActivity) and the NFT floor-price alert are not offered here.
 */
class CustomAlertActionsFragment : Hilt_CustomAlertActionsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_custom_alert_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val coin = arguments?.getParcelable<Coin>("EXTRA_KEY_COIN")
        // A coin's alerts compare that coin, so the total market cap is offered only without one.
        if (coin != null) view.findViewById<View>(R.id.market_cap_button).visibility = View.GONE
        view.findViewById<View>(R.id.price_limit_button).setOnClickListener { openCreateAlert(AlertType.PriceLimit, coin) }
        view.findViewById<View>(R.id.volume_button).setOnClickListener { openCreateAlert(AlertType.Volume, coin) }
        view.findViewById<View>(R.id.market_cap_button).setOnClickListener { openCreateAlert(AlertType.TotalMarketCap, coin) }
    }

    /** Opens the alert form of [type] for [coin]; the sheet this shows in closes behind it. */
    private fun openCreateAlert(type: AlertType, coin: Coin?) {
        val args = Bundle()
        args.putSerializable("alert_type", type)
        if (coin != null) {
            args.putParcelable("EXTRA_KEY_COIN", coin)
        }
        val intent = Intent(requireContext(), CreateAlertActivity::class.java)
        intent.putExtras(args)
        startActivity(intent)
        if (arguments?.getBoolean("EXTRA_FROM_BOTTOM_SHEET") == true) {
            (parentFragment as? DialogFragment)?.dismiss()
        }
    }
}
