/*
 * Fills an open-position row from an OpenPosition. The row shows the coin icon, the margin amount
 * and value, the side, and the entry, mark and liquidation prices. It also shows the pair and the
 * profit or loss, as an amount in the account currency and as a percent. Views are found once when
 * the holder is made. Each bind call overwrites every label and the click listener, so a reused
 * holder shows only its latest position.
 */
package com.fenmetix.crypto.portfolio.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.TextDrawable
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.util.widgets.ColoredTextView

class OpenPositionHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {

    private val coinIcon: ImageView = itemView.findViewById(R.id.image_coin_icon)
    private val amountLabel: TextView = itemView.findViewById(R.id.label_amount)
    private val marginValueLabel: TextView = itemView.findViewById(R.id.label_margin_value)
    private val sideLabel: ColoredTextView = itemView.findViewById(R.id.label_side)
    private val entryPriceLabel: TextView = itemView.findViewById(R.id.label_entry_price_value)
    private val markPriceLabel: TextView = itemView.findViewById(R.id.label_mark_price_value)
    private val liqPriceLabel: TextView = itemView.findViewById(R.id.label_liq_price_value)
    private val pairLabel: TextView = itemView.findViewById(R.id.label_pair_value)
    private val pnlAmountLabel: ColoredTextView = itemView.findViewById(R.id.label_pnl_amount)
    private val pnlPercentLabel: ColoredTextView = itemView.findViewById(R.id.label_pnl_percent)

    fun bind(item: OpenPosition) {
        with(item) {
            val url = getCoinImgUrl()
            // The placeholder is built from the coin symbol and handed to the loader together with
            // the image URL.
            val placeHolder = TextDrawable.createPlaceholder(itemView.context, getCoinSymbol())
            PicassoUtil.loadOffline(url, placeHolder, coinIcon)

            amountLabel.text = FormatterUtils.formatCleanPriceWithSymbol(getMarginAmount(), getCoinSymbol())
            // The second argument carries only a sign: -1.0 for a short position and 1.0
            // otherwise. The PnL labels below pass a real value in the same slot.
            sideLabel.setText(getSideDisplayValue(itemView.context), if (isShort()) -1.0 else 1.0)
            marginValueLabel.text = getMarginValue()
            entryPriceLabel.text = FormatterUtils.formatCleanPrice(getEntryPrice())
            markPriceLabel.text = FormatterUtils.formatCleanPrice(getMarketPrice())
            liqPriceLabel.text = FormatterUtils.formatCleanPrice(getLiquidationPrice())
            pairLabel.text = getPair()

            // Both PnL labels take the percent as their second argument, so the amount label
            // follows the percent's sign rather than the amount's.
            pnlAmountLabel.setText(
                FormatterUtils.formatCleanPriceWithSymbol(getProfitLossAmount(), getAccountCurrency()),
                getProfitLossPercent()
            )
            pnlPercentLabel.setTextWithIcon(
                FormatterUtils.formatPercent(getProfitLossPercent(), true),
                getProfitLossPercent()
            )

            // The listener is set again on each bind, so a recycled row opens details for the coin
            // of the position it now shows.
            itemView.setOnClickListener {
                it.context.startActivity(
                    CoinDetailsActivity.createIntent(it.context, getCoinId())
                )
            }
        }
    }
}
