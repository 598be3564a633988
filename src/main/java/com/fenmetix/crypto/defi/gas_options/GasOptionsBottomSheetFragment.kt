/*
 * Shows a bottom sheet where the user picks a gas price tier and a slippage value (2, 3, or a
 * custom entry), then returns the choices to the parent fragment. The view model is created in
 * onCreate so that onViewCreated can load it from the fragment arguments, start gas price polling
 * and wire every listener. updateSlippageSelection is the single place that switches the slippage
 * highlight, the custom input's focus and the keyboard, and it stores the chosen value in
 * viewModel.slippage. Save reads that value together with the last checked gas tier, sends them to
 * the parent, and dismisses the sheet.
 */
package com.fenmetix.crypto.defi.gas_options

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.core.widget.doAfterTextChanged
import app.analytics.NoOpActionModeCallback
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.walletconnect.FragmentDialogGasOptionsBinding
import com.walletconnect.GasOptionsViewModel
import util.ThemeUtils
import util.hideKeyboard
import util.showKeyboard
import java.math.BigDecimal
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class GasOptionsBottomSheetFragment :
    BaseBottomSheetFragment<FragmentDialogGasOptionsBinding>(
        BindingInflater
    ) {

    /**
     * Assigned in onCreate. Any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GasOptionsViewModel
    /**
     * Matches the clicked view by equality against the binding's views and ignores any other view.
     * The binding is only read when a click happens, so building this field before the view exists
     * is fine.
     */
    val clickListener = View.OnClickListener { view ->
        when (view) {
            binding.layoutFirstSlippage -> updateSlippageSelection(2.0)
            binding.layoutSecondSlippage -> updateSlippageSelection(3.0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model survives recreation. However, onViewCreated
        // overwrites its fields from the arguments every time the view is rebuilt.
        viewModel = ViewModelProvider(this)[GasOptionsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there are no arguments, the view model keeps its current values. When keys are
        // missing, getDouble gives 0.0, getBoolean gives false and getString gives null.
        arguments?.let {
            viewModel.blockchain = it.getString("BLOCKCHAIN")
            viewModel.slippage = it.getDouble("SLIPPAGE")
            viewModel.savedGasLimit = it.getString("GAS_LIMIT")
            viewModel.isApproved = it.getBoolean("IS_APPROVED")
            viewModel.selectedGasItem = it.getString("SELECTED_GAS_ITEM")
            viewModel.nativeCoinSymbol = it.getString("NATIVE_COIN_SYMBOL")
        }

        // The prices of the three choices, polled for the sheet's network (LambdaDispatcher kind 2 binds them)
        viewModel.gasPriceService.gasPricesLiveData.observe(viewLifecycleOwner) { app.ui.callbacks2.LambdaDispatcher(this, 2).invoke(it) }
        // Polling starts only after the observer above is attached.
        viewModel.pollGasPrices()

        // Each time the keyboard closes, the cursor moves to the end of the custom slippage text.
        // The listener is tied to the view lifecycle.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { isOpen ->
            if (!isOpen) {
                binding.inputCustomSlippage.setSelection(binding.inputCustomSlippage.length())
            }
        }

        // Maps the saved key to a tier widget: "Standard" selects slow, "Fast" selects average and
        // "Instant" selects high. A null or unknown key leaves all three unselected.
        viewModel.selectedGasItem?.let { selectedKey ->
            when (selectedKey) {
                "Standard" -> binding.gasPriceSlow.select()
                "Fast" -> binding.gasPriceAverage.select()
                "Instant" -> binding.gasPriceHigh.select()
            }
        }

        binding.layoutFirstSlippage.setOnClickListener(clickListener)
        binding.layoutSecondSlippage.setOnClickListener(clickListener)

        with(binding.inputCustomSlippage) {
            customSelectionActionModeCallback = NoOpActionModeCallback()
            doAfterTextChanged {
                // Runs on every edit, including text set by updateSlippageSelection. Empty or
                // non-numeric text stores 0.0.
                viewModel.slippage = text.toString().toDoubleOrNull() ?: 0.0
            }
        }

        // Captured by the listeners below. It stays null until the group reports a checked item.
        var selectedGasPrice: GasPriceItem? = null

        // The slippage controls are visible only when isApproved is exactly true. Both null and
        // false hide them.
        binding.gasSlippageGroup.isVisible = viewModel.isApproved == true

        binding.gasPriceGroup.setOnCheckedChangeListener { _, item ->
            selectedGasPrice = item
        }

        binding.actionSave.setOnClickListener {
            // With no parent fragment, nothing is sent but the sheet still dismisses. A parent
            // that does not implement OnGasOptionsDialogListener causes a ClassCastException.
            parentFragment?.let { parent ->
                (parent as OnGasOptionsDialogListener)
                    .onGasOptionsSet(selectedGasPrice,
                        viewModel.savedGasLimit,
                        viewModel.slippage)
            }
            dismiss()
        }

        // Requests the slippage values. The observer below applies each value delivered through
        // slippageLiveData.
        viewModel.getAllSlippage()

        viewModel.slippageLiveData.observe(viewLifecycleOwner) { firstSlippage: Double ->
            updateSlippageSelection(firstSlippage)
        }

        // Applies the slippage loaded from the arguments right away, without waiting for the
        // observer.
        updateSlippageSelection(viewModel.slippage)
    }

    /**
     * Branches on exact Double equality. For example, 2.0 highlights the first option and 3.0 the
     * second. Any other value, such as 2.5 or 0.0, activates the custom field.
     */
    fun updateSlippageSelection(slippage: Double) {
        when (slippage) {
            2.0 -> {
                binding.layoutFirstSlippage.isSelected = true
                binding.labelFirstSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), androidx.appcompat.R.attr.colorPrimaryDark))
                binding.layoutSecondSlippage.isSelected = false
                binding.labelSecondSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.textColor))
                binding.layoutCustomSlippage.isSelected = false
                binding.inputCustomSlippage.isCursorVisible = false
                requireContext().hideKeyboard(binding.inputCustomSlippage)
                binding.containerFirstSlippage.setActive(true)
                binding.containerSecondSlippage.setActive(false)
                binding.containerCustomSlippage.setActive(false)
            }
            3.0 -> {
                binding.layoutFirstSlippage.isSelected = false
                binding.labelFirstSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.textColor))
                binding.layoutSecondSlippage.isSelected = true
                binding.labelSecondSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), androidx.appcompat.R.attr.colorPrimaryDark))
                binding.layoutCustomSlippage.isSelected = false
                binding.inputCustomSlippage.isCursorVisible = false
                requireContext().hideKeyboard(binding.inputCustomSlippage)
                binding.containerFirstSlippage.setActive(false)
                binding.containerSecondSlippage.setActive(true)
                binding.containerCustomSlippage.setActive(false)
            }
            else -> {
                binding.layoutFirstSlippage.isSelected = false
                binding.labelFirstSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.textColor))
                binding.layoutSecondSlippage.isSelected = false
                binding.labelSecondSlippage.setTextColor(ThemeUtils.getColorFromAttr(requireContext(), android.R.attr.textColor))
                binding.layoutCustomSlippage.isSelected = true
                binding.inputCustomSlippage.isCursorVisible = true
                binding.inputCustomSlippage.requestFocus()
                // Because 2.0 and 3.0 never reach this branch, only 0.0 is kept out here. That
                // leaves the current text and keyboard alone when the input is empty or
                // unparseable.
                if (slippage != 2.0 && slippage != 3.0 && slippage != 0.0) {
                    with(binding.inputCustomSlippage) {
                        // Converting through toString avoids the binary expansion that
                        // BigDecimal(Double) would produce. For example, 5.0 becomes "5.0", then
                        // stripTrailingZeros and toPlainString turn it into "5", while 1.25 stays
                        // "1.25".
                        setText(BigDecimal(slippage.toString()).stripTrailingZeros().toPlainString())
                        setSelection(text.toString().length)
                        binding.root.context.showKeyboard(this)
                    }
                }
                binding.containerFirstSlippage.setActive(false)
                binding.containerSecondSlippage.setActive(false)
                binding.containerCustomSlippage.setActive(true)
            }
        }
        // Written last so that every branch, including the custom one, ends with the view model
        // holding the value the highlight now shows.
        viewModel.slippage = slippage
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
