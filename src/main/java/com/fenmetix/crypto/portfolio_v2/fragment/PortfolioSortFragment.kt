package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.alerts.volume.RadioCheckedListener
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder

/**
 * Picks the order of the portfolio list. A new order is saved (key_portfolio_selection_sort_order)
 * before [onOrderSelected] hears of it, then the sheet closes.
 */
class PortfolioSortFragment(var onOrderSelected: ((PortfolioSortOrder) -> Unit)? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolio_sort, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val group = view.findViewById<RadioGroup>(R.id.sort_options)
        group.check(when (PortfolioSortOrder.valueOf(AppPreferences.getPortfolioSortOrder())) {
            PortfolioSortOrder.Z_TO_A -> R.id.sort_z_to_a_checkbox
            PortfolioSortOrder.A_TO_Z -> R.id.sort_a_to_z_checkbox
            PortfolioSortOrder.LOW_TO_HIGH -> R.id.sort_low_to_high_checkbox
            PortfolioSortOrder.HIGH_TO_LOW -> R.id.sort_high_to_low_checkbox
            PortfolioSortOrder.DEFAULT -> R.id.sort_default_checkbox
        })
        // the shared radio listener, kind 9: the order kept, the caller told, the sheet closed
        group.setOnCheckedChangeListener(RadioCheckedListener(this, 9))
    }
}
