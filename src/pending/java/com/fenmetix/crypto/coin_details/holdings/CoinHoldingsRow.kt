package com.fenmetix.crypto.coin_details.holdings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.setClickListener
import app.di2.HoldingsRowStyleable
import app.portfolio.model.ProfitAndProfitPercentModel
import app.ui.binding.DashboardBinding2

class CoinHoldingsRow(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding = DashboardBinding2.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.senaryView.text.toString()
        set(value) {
            binding.senaryView.text = value
        }

    init {
        // Attributes are read by index from HoldingsRowStyleable.CoinHoldingsRow. Every flag
        // defaults to false, and a missing title falls back to an empty string.
        context.theme.obtainStyledAttributes(
            attrs, HoldingsRowStyleable.CoinHoldingsRow, 0, 0
        ).apply {
            try {
                title = getString(4) ?: ""
                binding.primaryView.isVisible = getBoolean(1, false)
                binding.septenaryView.isVisible = getBoolean(3, false)
                setLabelPercentVisible(getBoolean(2, false))
                binding.quaternaryView.isVisible = getBoolean(0, false)
            } finally {
                // recycle sits in finally so the TypedArray is returned even if one of the reads
                // throws.
                recycle()
            }
        }
    }

    fun setProfitModel(model: ProfitAndProfitPercentModel, amountInAltSymbol: Boolean) {
        binding.quinaryView.setProfitText(model.profit, model.formattedProfit)
        binding.tertiaryView.setProfitText(model.profit, model.formattedProfitPercent)
        // Must come after setProfitText, because the tint copies whatever text color that call
        // just applied.
        binding.tertiaryView.setTintColor(binding.tertiaryView.currentTextColor)
        // secondaryView and quinaryView are toggled oppositely, so exactly one of them is visible.
        binding.secondaryView.isVisible = amountInAltSymbol
        binding.quinaryView.isVisible = amountInAltSymbol.not()
    }

    fun setValueText(value: String, amountInAltSymbol: Boolean) {
        binding.quinaryView.text = value
        binding.secondaryView.isVisible = amountInAltSymbol
        binding.quinaryView.isVisible = amountInAltSymbol.not()
    }

    fun setLabelPercentVisible(visible: Boolean) {
        binding.tertiaryView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnInfoListener(listener: () -> Unit) {
        binding.primaryView.setClickListener { listener() }
    }

}
