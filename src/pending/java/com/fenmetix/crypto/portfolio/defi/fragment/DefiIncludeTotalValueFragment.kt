package com.fenmetix.crypto.portfolio.defi.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentDefiIncludeTotalValueBinding
import events.EventObserver
import extensions.setOnUserCheckedChangeListener
import utils.UserPreferences
import utils.setSingleClickListener
import viewmodel.DefiIncludeTotalValueViewModel

@AndroidEntryPoint
class DefiIncludeTotalValueFragment(
    private val portfolioTotalFormatted: String,
    private val defiTotalFormatted: String,
    private val includeTotal: Boolean,
    private val callback: (() -> Unit)?
) :
    BaseBindingBottomSheetFragment<FragmentDefiIncludeTotalValueBinding>(FragmentDefiIncludeTotalValueBinding::inflate) {

    /**
     * Used when the framework recreates the fragment. The texts are then empty, the total section
     * is hidden and no callback runs.
     */
    constructor() : this("", "", false, null)

    private val viewModel: DefiIncludeTotalValueViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTotalValueVisible(includeTotal)
        binding.tvPortfolioValue.text = portfolioTotalFormatted
        binding.tvDefiValue.text = defiTotalFormatted
        binding.scDefiIncludeTotal.setOnUserCheckedChangeListener { isChecked ->
            viewModel.changeIncludeTotal(isChecked)
        }
        // Allowing state loss lets the sheet close even after its state has been saved.
        binding.viewDefiIncludeTotalInvisible.setSingleClickListener { dismissAllowingStateLoss() }
        // Defaults to false when never stored. The label below reflects this stored value, not
        // later toggles.
        val isCalcDefiOnTotalEnabled =
            UserPreferences.preferences.getBoolean("pref_calc_defi_on_total_enabled", false)
        binding.scDefiIncludeTotal.apply {
            // the tag is set only while the stored state is applied
            tag = false
            isChecked = isCalcDefiOnTotalEnabled
            tag = null
        }
        binding.tvIncludeDeFi.text = getString(
            if (isCalcDefiOnTotalEnabled) {
                R.string.msg_include_total_on
            } else {
                R.string.msg_include_total_off
            }
        )
        // The callback runs on every includeTotal emission, whatever its value.
        viewModel.includeTotal.observe(viewLifecycleOwner, { isChecked ->
            callback?.invoke()
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, EventObserver { error ->
        })
        viewModel.progressLiveData.observe(viewLifecycleOwner, { isLoading ->
        })
    }

    /**
     * When visible, the plus icon is dimmed to 0.6 alpha and both the card and the tap-to-dismiss
     * overlay are shown. When hidden, both are gone and the icon is fully opaque.
     */
    private fun setTotalValueVisible(visible: Boolean) {
        binding.ivPlus.alpha = if (visible) {
            0.6f
        } else {
            1f
        }
        binding.cl.root.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.viewDefiIncludeTotalInvisible.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
