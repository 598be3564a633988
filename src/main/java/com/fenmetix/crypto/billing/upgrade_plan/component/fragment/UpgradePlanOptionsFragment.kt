/*
 * Binds the plan options sheet to UpgradePlanOptionsViewModel. Taps on the two options call
 * select, and the view model's LiveData drive the option rows, the selection marks, the title, the
 * loading state and errors. Every observer follows the view's lifecycle. loadProducts is called
 * last, after all observers are in place, so the values it sets at once reach the view.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.callbacks2.UpgradePlanOptionsActionHandler
import app.ui.callbacks2.UpgradePlanOptionsInflater
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.databinding.FragmentUpgradePlanOptionsBinding

/**
 * The premium plan options sheet. Monthly or yearly premium, priced by the store; Continue buys the selected
 * one through Play billing.
 */
class UpgradePlanOptionsFragment(
    val fromTrial: Boolean,
    val onClose: (() -> Any)?
) : Hilt_UpgradePlanOptionsFragment<FragmentUpgradePlanOptionsBinding>() {

    /**
     * Scoped to this fragment by viewModels, so the same instance survives configuration changes
     * and keeps its selection.
     */
    val viewModel: UpgradePlanOptionsViewModel by viewModels()

    fun setLoading(isLoading: Boolean) {
        if (isLoading) loading(false, view) else hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local non-null copy lets the listeners and observers below use the binding without
        // further checks.
        val binding = binding!!
        binding.btnContinue.setOnClickListener { UpgradePlanOptionsActionHandler(this, 2).invoke(null) }
        binding.firstOption.setOnClickListener { viewModel.select(true) }
        binding.secondOption.setOnClickListener { viewModel.select(false) }
        // monthlySelected starts as true, so the first option is marked when the sheet opens. The
        // two marks are always set to opposite values.
        viewModel.monthlySelected.observe(viewLifecycleOwner) {
            binding.firstOption.setSelection(it)
            binding.secondOption.setSelection(!it)
        }
        viewModel.loading.observe(viewLifecycleOwner) { UpgradePlanOptionsActionHandler(this, if (it) 0 else 1).invoke(null) }
        viewModel.firstOption.observe(viewLifecycleOwner, UpgradePlanOptionsActionHandler(this, 4))
        viewModel.secondOption.observe(viewLifecycleOwner, UpgradePlanOptionsActionHandler(this, 5))
        viewModel.title.observe(viewLifecycleOwner, UpgradePlanOptionsActionHandler(this, 6))
        // The terms line, its terms words linked (the handler's default branch, LinkSpan kind 3)
        UpgradePlanOptionsActionHandler(this, 7).invoke(getString(com.fenmetix.crypto.R.string.upgrade_plan_terms_text))
        viewModel.error.observe(viewLifecycleOwner) { showErrorToast(it) }
        viewModel.loadProducts(requireContext())
    }
}
