/*
 * Shows the swap providers' rate offers together with a slippage editor that has an auto mode and
 * a manual mode. Auto mode takes the slippage of the selected rate; manual mode reads a typed
 * percentage. The rates, the starting mode, the slippage and an optional callback come in through
 * the constructor. onViewCreated fills the views and sends taps, focus changes and text edits
 * through setAutoSlippage, which keeps the mode, the slippage value and the views' selected states
 * in step. Saving is handed to SwapRatesClickLambda.
 */
package com.fenmetix.crypto.defi.fragment

import adapter.SwapRatesAdapter
import app.defi2.SwapRatesClickLambda
import home.filter.timeframe.LazyAction
import androidx.core.widget.doAfterTextChanged as addTextChangeListener
import app.analytics.hideView
import extensions.onGlobalLayout
import app.analytics.parseDoubleOrZero
import analytics.setOnSingleClickListener
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import callback.ComposableContent
import app.ui.binding.SwapRatesBinding
import app.common.CurrencyFormatter
import app.defi3.SwapRateModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// (@AndroidEntryPoint: its Hilt base is written by hand)
class SwapRatesFragment(
    val rates: List<SwapRateModel>,
    private var autoSlippage: Boolean,
    var slippage: Double,
    val slippageCallback: ComposableContent?
) : Hilt_SwapRatesFragment<SwapRatesBinding>(SwapRatesBinding::inflate) {

    /**
     * The adapter is created by LazyAction kind 20 on the first access to value, which happens in
     * onViewCreated.
     */
    val adapter = lazy {
        LazyAction(this, 20).invoke() as SwapRatesAdapter
    }

    /** Auto slippage: the saved slippage is the picked rate's (SwapRatesClickLambda). */
    val isLiquidityBonusEnabled: Boolean get() = autoSlippage

    /**
     * The framework uses this constructor to recreate the fragment. It gives an empty rate list,
     * auto mode, 0.0 and no callback.
     */
    constructor() : this(ArrayList(), true, 0.0, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no rate is selected, bestPercent keeps its layout text.
        rates.find { rate -> rate.isSelected }?.let { rate ->
            binding!!.bestPercent.text = CurrencyFormatter.formatPercentAbs(rate.slippage, false)
        }
        // Manual mode fills the field using the locale's grouping and at most three decimals; for
        // example, 1234.5678 shows as 1,234.568 in a US locale. The warning shows above 2.0, so
        // 2.5 shows it and 2.0 does not.
        if (!autoSlippage) {
            binding!!.tvPercent.setText(
                DecimalFormat("#,###.###", DecimalFormatSymbols(Locale.getDefault())).format(slippage)
            )
            binding!!.tvSwapRatesWarning.isVisible = slippage > 2.0
        }
        // This has to follow the fill above, because manual mode reads slippage back from the text
        // just written.
        setAutoSlippage(autoSlippage)
        with(binding!!) {
            containerSwapRatesAutoSlippage.setOnSingleClickListener { setAutoSlippage(true) }
            tvSwapRatesSlippage.setOnSingleClickListener {
                tvPercent.requestFocus()
                // Focusing the field also fires the focus listener below, so
                // setAutoSlippage(false) may run twice.
                setAutoSlippage(false)
            }
            tvSwapRatesSave.setOnSingleClickListener {
                tvPercent.clearFocus()
                SwapRatesClickLambda(this@SwapRatesFragment, this).invoke(tvSwapRatesSave)
            }
            rvRates.adapter = adapter.value
            adapter.value.updateItems(rates)
            tvSwapRatesCustomSlippagePercentTitle.onGlobalLayout {
                // On each layout pass in manual mode, focus goes back to the percent field.
                if (!autoSlippage) tvPercent.requestFocus()
            }
            tvPercent.addTextChangeListener {
                // Edits change slippage only in manual mode; in auto mode the slippage stays the
                // one taken from the rate.
                if (!autoSlippage) slippage = tvPercent.text.toString().parseDoubleOrZero()
            }
            tvPercent.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) setAutoSlippage(false)
            }
        }
    }

    /**
     * Auto mode copies slippage from the selected rate, and keeps the current value if none is selected.
     * Manual mode reads the field. The manual views' selected state is always the inverse of the
     * auto views'.
     */
    fun setAutoSlippage(autoSlippage: Boolean) {
        with(binding!!) {
            this@SwapRatesFragment.autoSlippage = autoSlippage
            // For example, if the selected rate has slippage 0.5, slippage becomes 0.5. If no rate
            // is selected, the value stays unchanged.
            slippage = if (autoSlippage) {
                rates.firstOrNull { rate -> rate.isSelected }?.slippage ?: slippage
            } else {
                tvPercent.text.toString().parseDoubleOrZero()
            }
            if (autoSlippage) {
                tvPercent.clearFocus()
                // Only auto mode hides the warning here; in manual mode it is set only in
                // onViewCreated.
                tvSwapRatesWarning.hideView()
            }
            val selected = !autoSlippage
            tvPercent.isSelected = selected
            minusIcon.isSelected = selected
            tvSwapRatesCustomSlippagePercentTitle.isSelected = selected
            containerSwapRatesAutoSlippage.isSelected = autoSlippage
            plusPercent.isSelected = autoSlippage
        }
    }
}
