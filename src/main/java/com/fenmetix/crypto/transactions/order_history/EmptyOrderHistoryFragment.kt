package com.fenmetix.crypto.transactions.order_history

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import com.fenmetix.crypto.widgets.DescMainButton

class EmptyOrderHistoryFragment : AddPortfolioFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The add-portfolio layout no longer holds every view of the older one: a view it lacks is skipped.
        // Same layout reuse as the open-orders empty state, but with the no-order-history message;
        // all connect and add actions are hidden.
        view.findViewById<TextView?>(R.id.label_description)?.text = requireContext().getString(R.string.label_connect_exchange_info)
        view.findViewById<TextView?>(R.id.label_recommended)?.text = requireContext().getString(R.string.label_no_order_history)
        view.findViewById<TextView?>(R.id.label_type)?.visibility = View.GONE
        view.findViewById<TextView?>(R.id.label_not_synced)?.visibility = View.GONE
        view.findViewById<TextView?>(R.id.label_connect)?.visibility = View.GONE
        view.findViewById<DescMainButton?>(R.id.action_connect_wallet)?.visibility = View.GONE
        view.findViewById<DescMainButton?>(R.id.action_connect_other)?.visibility = View.GONE
        view.findViewById<TextView?>(R.id.action_add_manual_portfolio)?.visibility = View.GONE
    }
}
