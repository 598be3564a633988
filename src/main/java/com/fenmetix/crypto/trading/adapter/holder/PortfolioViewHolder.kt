/*
 * Shows one trade portfolio as a row with icon, name and balance in the chosen currency, and
 * passes taps to a caller-supplied listener with that portfolio. Views are looked up once when the
 * holder is built. The loading group is switched only by showLoading and hideLoading, never by
 * bind, so a recycled row keeps its last loading visibility until one of them is called.
 */
package com.fenmetix.crypto.trading.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.util.FormatterUtils

class PortfolioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val name: TextView = itemView.findViewById(R.id.label_portfolio_name)
    private val balance: TextView = itemView.findViewById(R.id.label_balance)
    private val balanceValue: TextView = itemView.findViewById(R.id.label_balance_value)
    private val icon: ImageView = itemView.findViewById(R.id.image_portfolio_icon)

    /**
     * A ConstraintLayout Group changes the visibility of all its referenced views together.
     */
    private val loadingGroup: Group = itemView.findViewById(R.id.group_generating_address)

    fun bind(
        currency: Constants.Currency,
        userSettings: UserSettings,
        tradePortfolio: TradePortfolio,
        listener: (TradePortfolio) -> Unit
    ) {
        // The icon is loaded at 50dp converted to pixels, the same as the exchange rows.
        PicassoUtil.loadOfflineResize(
            tradePortfolio.metadata.icon, Utils.dpToPx(itemView.context, 50), 0, icon
        )
        name.text = tradePortfolio.name
        balance.text = "${itemView.context.getString(R.string.label_balance)}:"
        balanceValue.text = FormatterUtils.formatPriceWithSign(
            tradePortfolio.getBalance(currency, userSettings),
            currency
        )
        // The listener is set again on each bind, so a recycled row reports the portfolio it
        // currently shows rather than an earlier one.
        itemView.setOnClickListener {
            listener(tradePortfolio)
        }
    }

    fun hideLoading() {
        loadingGroup.visibility = View.GONE
    }

    fun showLoading() {
        loadingGroup.visibility = View.VISIBLE
    }

}
