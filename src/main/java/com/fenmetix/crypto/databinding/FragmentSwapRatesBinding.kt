/*
 * Holds the swap rates sheet's views: containers for the amount and the calculator, the amount
 * input, a list, paired quote labels and values, the source and a warning. Every view arrives
 * through the constructor; nothing is looked up here.
 */
package com.fenmetix.crypto.databinding

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of fragment_swap_rates.xml (the rates sheet's form with the liquidity bonus calculator).
 */
class FragmentSwapRatesBinding(
    private val rootView: ConstraintLayout,
    val amountContainer: ConstraintLayout,
    val calculatorContainer: ConstraintLayout,
    val amountInput: AppCompatEditText,
    val list: RecyclerView,
    val quoteAmount: AppCompatTextView,
    val quoteRate: AppCompatTextView,
    val quoteRateText: AppCompatTextView,
    val quoteSlippage: AppCompatTextView,
    val quoteSlippageText: AppCompatTextView,
    val quoteSource: AppCompatTextView,
    val warning: AppCompatTextView,
) : ViewBinding {
    /**
     * The return type is narrowed to ConstraintLayout for callers.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
