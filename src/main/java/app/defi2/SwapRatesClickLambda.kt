/*
 * One click handler class serves two views, told apart by caseId, which only the public
 * constructors set: passing binding first gives case 0, passing fragment first gives case 1. Case
 * 0 opens an info bottom sheet about the liquidity bonus. Case 1 validates the slippage. It then
 * either shakes the calculator and shows a warning background, or hands the settings to
 * slippageCallback and dismisses the fragment.
 */
package app.defi2

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import utils.ViewUtils.showDialogFragment
import com.fenmetix.crypto.R
import app.ui.binding.SwapRatesBinding
import com.fenmetix.crypto.util.AnimationUtils
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel

class SwapRatesClickLambda private constructor(
    private val binding: SwapRatesBinding,
    private val caseId: Int,
    private val fragment: SwapRatesFragment,
) : (View) -> Unit {

    /**
     * The binding-first argument order selects case 0, the liquidity bonus info.
     */
    constructor(
        binding: SwapRatesBinding,
        fragment: SwapRatesFragment,
    ) : this(binding, 0, fragment)

    override fun invoke(view: View) {
        when (caseId) {
            0 -> {
                binding.tvPercent.clearFocus()
                val model = InfoModel(
                    fragment.getString(R.string.liquidity_bonus_title),
                    fragment.getString(R.string.liquidity_bonus_info)
                )
                showDialogFragment(
                    InfoBottomSheetFragment().apply {
                        arguments = Bundle().apply {
                            // putParcelable requires InfoModel to be Parcelable; it is stored
                            // under the key "info_model".
                            putParcelable("info_model", model)
                        }
                    },
                    fragment.childFragmentManager,
                )
                return
            }

            else -> {
                val isLiquidityBonusEnabled = fragment.isLiquidityBonusEnabled
                val calculatedPercent = fragment.slippage
                // Without the liquidity bonus, slippage must be above 0 and at most 50: 0.0 or
                // 60.0 is rejected and the sheet stays open, while 0.5 passes. With the bonus on,
                // any value passes.
                if (!isLiquidityBonusEnabled && (calculatedPercent == 0.0 || calculatedPercent > 50.0)) {
                    binding.calculatorContainer.startAnimation(AnimationUtils.shake(fragment.requireContext()))
                    fragment.binding!!.tvPercent.background =
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.c_defi_swap_rate_warning_bg)
                    return
                }
                // first throws NoSuchElementException if no rate is flagged selected. The callback
                // runs before dismiss, and with no callback set the fragment still dismisses.
                fragment.slippageCallback?.invoke(
                    isLiquidityBonusEnabled,
                    calculatedPercent,
                    fragment.rates.first { it.isSelected })
                fragment.dismiss()
                return
            }
        }
    }

    /**
     * The fragment-first argument order selects case 1, the save action.
     */
    constructor(
        fragment: SwapRatesFragment,
        binding: SwapRatesBinding,
    ) : this(binding, 1, fragment)

}
