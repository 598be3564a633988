/*
 * A labelled value row for the coin holdings screen, built as a ConstraintLayout that inflates
 * DashboardBinding2 into itself. XML attributes decide once, at construction, which optional parts
 * show: the info view, the progress bar, the percent label and the divider. Callers then fill the
 * value as a profit figure (setProfitModel), as plain text (setValueText) or as text plus a
 * progress value (setValueWithProgress). secondaryView and quinaryView are toggled as a pair, so
 * after each of these calls exactly one of them is visible.
 */
package com.fenmetix.crypto.coin_details.holdings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.setClickListener
import app.portfolio.model.ProfitAndProfitPercentModel
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

class CoinHoldingsRow(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding = DashboardBinding2.inflate(LayoutInflater.from(context), this)

    /**
     * Reads and writes the label straight from senaryView, so no separate copy of the title is
     * kept.
     */
    var title: String
        get() = (binding.senaryView as TextView).text.toString()
        set(value) {
            (binding.senaryView as TextView).text = value
        }

    init {
        // Attributes are read from R.styleable.CoinHoldingsRow. Every flag defaults to false, and a
        // missing title falls back to an empty string.
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.CoinHoldingsRow, 0, 0
        ).apply {
            try {
                title = getString(R.styleable.CoinHoldingsRow_chr_title) ?: ""
                binding.primaryView.isVisible = getBoolean(R.styleable.CoinHoldingsRow_chr_show_info, false)
                // septenaryView is nullable in the binding; the !! makes a layout without it fail
                // here, at construction.
                binding.septenaryView!!.isVisible = getBoolean(R.styleable.CoinHoldingsRow_chr_show_progress, false)
                setLabelPercentVisible(getBoolean(R.styleable.CoinHoldingsRow_chr_show_percent, false))
                binding.quaternaryView.isVisible = getBoolean(R.styleable.CoinHoldingsRow_chr_show_divider, false)
            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                recycle()
            }
        }
    }

    fun setProfitModel(model: ProfitAndProfitPercentModel, amountInAltSymbol: Boolean) {
        val quinaryView = binding.quinaryView as ProfitLossTextView
        val tertiaryView = binding.tertiaryView as ProfitLossTextView
        quinaryView.setProfitLoss(model.profit, model.formattedProfit)
        tertiaryView.setProfitLoss(model.profit, model.formattedProfitPercent)
        // Must come after setProfitLoss, because the tint copies whatever text color that call
        // just applied.
        tertiaryView.setTintColor(tertiaryView.currentTextColor)
        binding.secondaryView.isVisible = amountInAltSymbol
        // When amountInAltSymbol is true, the profit amount in quinaryView is hidden and
        // secondaryView shows instead; the percent in tertiaryView is not affected.
        quinaryView.isVisible = amountInAltSymbol.not()
    }

    fun setValueText(value: String, amountInAltSymbol: Boolean) {
        (binding.quinaryView as TextView).text = value
        binding.secondaryView.isVisible = amountInAltSymbol
        binding.quinaryView.isVisible = amountInAltSymbol.not()
    }

    /** The value with its share as the row's progress bar (the holdings' diversity row). */
    fun setValueWithProgress(value: String, progress: Int) {
        // Passing false keeps quinaryView, which now holds the value, visible and hides
        // secondaryView.
        setValueText(value, false)
        (binding.septenaryView as ProgressBar).progress = progress
    }

    fun setLabelPercentVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden percent frees its space in the layout.
        binding.tertiaryView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnInfoListener(listener: () -> Unit) {
        binding.primaryView.setClickListener { listener() }
    }

}
