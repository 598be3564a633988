package com.fenmetix.crypto.portfolio_v2.custom_view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.PageBinding
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.R

// The merged bindings' inflaters of this package's views (their R8-merged inflate(inflater, parent) overloads)
// and the profit text they share.

/** transaction_holdings_header_field merged into [parent]: title (content), info icon (secondary), value (tertiary). */
internal fun inflateHoldingsHeaderField(inflater: LayoutInflater, parent: ViewGroup): ScreenLayoutBinding {
    inflater.inflate(R.layout.transaction_holdings_header_field, parent)
    return ScreenLayoutBinding(parent, parent.findViewById(R.id.holdings_header_info),
        parent.findViewById(R.id.holdings_header_title), parent.findViewById(R.id.holdings_header_value), 15)
}

/** profit_loss_insights_row merged into [parent]: info icon, value, percent, title. */
internal fun inflateProfitLossRow(inflater: LayoutInflater, parent: ViewGroup): PageBinding {
    inflater.inflate(R.layout.profit_loss_insights_row, parent)
    return PageBinding(parent, parent.findViewById(R.id.profit_loss_row_info), parent.findViewById(R.id.profit_loss_row_value),
        parent.findViewById(R.id.profit_loss_row_percent), parent.findViewById(R.id.profit_loss_row_title), 15)
}

/** [text] in the profit colour when [profit] is not negative, the loss colour else. */
internal fun TextView.setProfitText(profit: Double, text: String) {
    this.text = text
    setTextColor(ContextCompat.getColor(context, if (profit >= 0) R.color.shared_ui_profit else R.color.shared_ui_loss))
}
