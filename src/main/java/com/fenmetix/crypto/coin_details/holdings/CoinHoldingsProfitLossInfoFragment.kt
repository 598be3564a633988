/*
 * Shows a bottom sheet with a coin's profit/loss breakdown. The constructor carries the title,
 * description, callback and model, and initViews fills the rows from the model once the view
 * exists. Current value, total cost and profit/loss are masked when AppPreferences.isHideBalance
 * is set, while average buy and sell prices are shown unmasked.
 */
package com.fenmetix.crypto.coin_details.holdings

import app.callbacks2.CallbackDispatcher
import app.callbacks2.DispatchingAction
import app.holdings.CoinHoldingsProfitLossInfoModel
import databinding.CoinHoldingsProfitLossInfoBinding
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import app.analytics.AppPreferences
import app.analytics.setClickListener

class CoinHoldingsProfitLossInfoFragment(
    val currentTitle: String?,
    val description: String?,
    val callback: ((Any?) -> Unit)?,
    val profitLossInfo: CoinHoldingsProfitLossInfoModel?
) : BaseBottomSheetFragment<CoinHoldingsProfitLossInfoBinding>(CoinHoldingsProfitLossInfoBinding::inflate) {

    /**
     * No-argument constructor that the fragment framework uses when it recreates the sheet; every
     * field is then null, so initViews takes the branch without a model.
     */
    constructor() : this(null, null, null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        // !! throws NullPointerException if the base class has not set binding by the time
        // onViewCreated runs.
        val binding = this.binding!!
        val model = profitLossInfo
        binding.apply {
            if (model != null) {
                chrAvgBuy.setValueText(model.avgBuy, false)
                val avgSell = model.avgSell
                // Optional rows are hidden instead of left blank when their value is null.
                chrAvgSell.isVisible = avgSell != null
                if (avgSell != null) {
                    chrAvgSell.setValueText(avgSell, false)
                }
                chrCurrentValue.setValueText(
                    model.currentValue,
                    AppPreferences.isHideBalance()
                )
                val totalCost = model.totalCost
                chrTotalCost.isVisible = totalCost != null
                if (totalCost != null) {
                    chrTotalCost.setValueText(
                        totalCost,
                        AppPreferences.isHideBalance()
                    )
                }
                model.profitLoss?.let {
                    chrProfitLoss.setProfitModel(it, AppPreferences.isHideBalance())
                }
            } else {
                // Without a model, the profit/loss row shows empty text and no percent label.
                chrProfitLoss.setValueText("", false)
                chrProfitLoss.setLabelPercentVisible(false)
            }
            tvDescription.text = description
            tvTitle.text = currentTitle
            // A null title leaves the row's existing title in place.
            currentTitle?.let { titleText ->
                chrProfitLoss.title = titleText
            }
            chrTotalCost.setOnInfoListener { DispatchingAction(this@CoinHoldingsProfitLossInfoFragment, 21)() }
            btnHoldingsShare.setClickListener { CallbackDispatcher(this@CoinHoldingsProfitLossInfoFragment, 26)(it) }
        }
    }

}
