/*
 * Handles a choice in the profit-type dialog. It maps the checked radio id to a code ("h24", "lt",
 * "all", anything else "ch") and stores that code on the adapter and in UserPref. It then retitles
 * the holder's profit column, closes the dialog, re-sorts and refreshes the list.
 */
package com.fenmetix.crypto.portfolio.adapter

import android.app.Dialog
import android.widget.RadioGroup

import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.UserPref

class ProfitTypeCheckedListener(
    private val dialog: Dialog,
    private val holder: PortfolioAdapter.HeaderHolder
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val adapter = holder.adapter as PortfolioAdapter
        adapter.profitType = when (checkedId) {
            R.id.radio_dialog_profit_type_24 -> "h24"
            R.id.radio_dialog_profit_type_last_trade -> "lt"
            R.id.radio_dialog_profit_type_all -> "all"

            else -> "ch"
        }
        holder.profitSortLabel.setTitle(holder.profitTypeLabel)
        UserPref.setProfitTypeChart(adapter.profitType)
        dialog.dismiss()
        adapter.sort()
        adapter.notifyDataSetChanged()
    }
}
