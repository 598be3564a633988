/*
 * Shows the portfolio total and the DeFi total as preformatted strings, with a checkbox deciding
 * whether DeFi counts toward the total. The checkbox starts from the stored preference, and a tag
 * guard keeps that programmatic set from reaching TotalValueCallback kind 0. The close icon goes
 * to kind 1. The view model's state, errorHandler and loading streams go to kinds 2, 3 and 4, with
 * each error delivered at most once.
 */
package com.fenmetix.crypto.portfolio.defi.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.R
import app.analytics.AppPreferences as UserPreferences
import app.ui.binding.FragmentDefiIncludeTotalValueBinding
import defi.totalvalue.TotalValueCallback
import syvinix.DefiErrorViewModel as DefiIncludeTotalValueViewModel

// (@AndroidEntryPoint: its Hilt base is written by hand)
class DefiIncludeTotalValueFragment(
    private val portfolioTotalFormatted: String,
    private val defiTotalFormatted: String,
    private val includeTotal: Boolean,
    private val callback: (() -> Unit)?
) :
    Hilt_DefiIncludeTotalValueFragment<FragmentDefiIncludeTotalValueBinding>() {

    /**
     * Used when the system recreates the fragment, which leaves both texts empty, includeTotal
     * false and callback null.
     */
    constructor() : this("", "", false, null)

    val viewModel: DefiIncludeTotalValueViewModel by viewModels()

    /** Run by TotalValueCallback kind 2 once a change is saved (the caller's reload). */
    val onTotalValueChanged: (() -> Unit)? get() = callback

    /** TotalValueCallback kind 1: the toolbar's close icon closes the sheet. */
    fun setEnabledState(enabled: Boolean) {
        // Passing true does nothing. dismissAllowingStateLoss does not throw when called after
        // state has been saved.
        if (!enabled) dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, includeTotal true shows the loading block and divider with the icon at 0.6
        // alpha; false hides both and sets alpha to 1.
        setTotalValueVisible(includeTotal)
        val binding = binding!!
        binding.tvTotalValue.text = portfolioTotalFormatted
        binding.tvTotal.text = defiTotalFormatted
        // Only a user's change is sent: the tag is false while the stored state is applied.
        binding.cbCalcDefiOnTotal.setOnCheckedChangeListener { button, isChecked ->
            if (button.tag == null) TotalValueCallback(this, 0)(isChecked)
        }
        // The close icon is looked up by id inside the included toolbar's root view.
        binding.defiToolbar.root.findViewById<View>(R.id.iv_safety_score_close)
            .setOnClickListener { TotalValueCallback(this, 1)(it) }
        val isCalcDefiOnTotalEnabled =
            UserPreferences.preferences.getBoolean("pref_calc_defi_on_total_enabled", false)
        binding.cbCalcDefiOnTotal.apply {
            // the tag is set only while the stored state is applied
            tag = false
            isChecked = isCalcDefiOnTotalEnabled
            tag = null
        }
        // The message follows the stored preference, not includeTotal. For example, a stored true
        // shows msg_included_in_total_value.
        binding.tvMessage.text = getString(
            if (isCalcDefiOnTotalEnabled) {
                R.string.msg_included_in_total_value
            } else {
                R.string.msg_not_included_in_total_value
            }
        )
        viewModel.state.observe(viewLifecycleOwner, { isChecked ->
            TotalValueCallback(this, 2)(isChecked)
        })
        viewModel.errorHandler.observe(viewLifecycleOwner, { error ->
            if (error.handled.compareAndSet(false, true)) TotalValueCallback(this, 3)(error.content as String?)
        })
        viewModel.loading.observe(viewLifecycleOwner, { isLoading ->
            TotalValueCallback(this, 4)(isLoading)
        })
    }

    private fun setTotalValueVisible(visible: Boolean) {
        val binding = binding!!
        binding.ivLoading.alpha = if (visible) {
            0.6f
        } else {
            1f
        }
        binding.clLoading.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.vDivider1.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
