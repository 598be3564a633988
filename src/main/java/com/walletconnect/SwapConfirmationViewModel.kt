package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.defi.base.model.SwapConfirmationModel
import com.fenmetix.crypto.portfolio.R

/**
 * SwapConfirmationDialogFragment's state: the [model] from the arguments, [data] that renders it, the wallet
 * shown for a batch transaction and the motivation line's icon and title.
 */
class SwapConfirmationViewModel : ViewModel() {
    var model: SwapConfirmationModel? = null
    val data = MutableLiveData<SwapConfirmationModel>()

    /** The wallet a batch transaction is sent from: the model's. */
    val walletAddress: String? get() = model?.walletAddress

    /** The motivation line over the gradient: its icon and its title. */
    fun iconAndTitle(): Pair<Int, Int> = R.drawable.ic_question_mark14 to R.string.swap_confirmation_motivation
}

/** A price as chart labels print it: up to six significant digits, larger amounts as K, M or B. */
val Double.numberFormattedForChart: String
    get() {
        val abs = Math.abs(this)
        fun short(v: Double) = java.math.BigDecimal(v).round(java.math.MathContext(6)).stripTrailingZeros().toPlainString()
        return when {
            abs >= 1e9 -> short(this / 1e9) + "B"
            abs >= 1e6 -> short(this / 1e6) + "M"
            abs >= 1e3 -> short(this / 1e3) + "K"
            else -> short(this)
        }
    }
