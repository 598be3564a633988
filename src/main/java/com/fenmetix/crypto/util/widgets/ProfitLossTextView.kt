package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fenmetix.crypto.R


/**
 * Shows a formatted profit or loss in green when the value is above zero, red when below, and in
 * the neutral text colour at zero. Callers name the setter setProfitLoss, setProfit or
 * setProfitLossText.
 */
class ProfitLossTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val neutralColors = textColors

    /** The colour a loss is shown in (TransactionViewHolder sets the coin row's loss colour); 0: the app's loss colour. */
    var currentValueTextColor: Int = 0
    /** The tint behind the value; TransactionViewHolder keeps it as it is. */
    var currentValueBackgroundTint: Int = 0

    fun setProfitLoss(value: Double, text: String?) {
        this.text = text
        when {
            value > 0 -> setTextColor(ContextCompat.getColor(context, R.color.shared_ui_profit))
            value < 0 -> setTextColor(if (currentValueTextColor != 0) currentValueTextColor else ContextCompat.getColor(context, R.color.shared_ui_loss))
            else -> setTextColor(neutralColors)
        }
    }

    fun setProfit(value: Double, text: String?) = setProfitLoss(value, text)

    /** A transfer's amount (TransactionDetailsViewHolder): coloured by its sign like a profit. */
    fun setCount(value: Double, text: String?) = setProfitLoss(value, text)

    fun setProfitLossText(value: Double, text: String?) = setProfitLoss(value, text)

    /** A profit percentage (KeyValueOverviewViewHolder): coloured by its sign like a profit. */
    fun setProfitPercent(value: Double, text: String?) = setProfitLoss(value, text)

    /** An NFT collection stat's change (ProfitLossViewHolder): coloured by its sign like a profit; no change is neutral. */
    fun setPercentChange(value: Double?, text: String?) = setProfitLoss(value ?: 0.0, text)

    /** Tints the text's icons (the arrow beside a change) with [color], e.g. the colour the sign chose. */
    fun setTintColor(color: Int) {
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(
            this,
            android.content.res.ColorStateList.valueOf(color)
        )
    }
}
