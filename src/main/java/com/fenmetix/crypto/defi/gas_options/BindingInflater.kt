/*
 * Inflates the gas options dialog layout without a parent, looks up each required child view by
 * id, and passes them in a fixed order to the FragmentDialogGasOptionsBinding constructor. The
 * object is itself the inflater function, so it can be handed to the base fragment as its binding
 * factory. Lookups run one after another, and the first missing id throws a NullPointerException
 * naming that resource before any binding exists. The root view must be a ConstraintLayout, or the
 * cast at the end throws.
 */
package com.fenmetix.crypto.defi.gas_options

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.GasSettingGroup
import com.fenmetix.crypto.widgets.GasSettingItem
import com.fenmetix.crypto.widgets.ShadowContainer
import com.walletconnect.FragmentDialogGasOptionsBinding

/**
 * A stateless singleton that implements the function type, so it can be passed anywhere a
 * (LayoutInflater) -> binding lambda is expected without building a new instance.
 */
internal object BindingInflater : (LayoutInflater) -> FragmentDialogGasOptionsBinding {
    override fun invoke(inflater: LayoutInflater): FragmentDialogGasOptionsBinding {
        // Passing no parent with attachToRoot false leaves the root detached. The caller that
        // receives the binding is the one that adds the view to a hierarchy.
        val root = inflater.inflate(R.layout.fragment_dialog_gas_options, null, false)
        // Each requireView call throws as soon as its id is missing, so a layout change that drops
        // or renames any of these ids fails at inflation time.
        val actionSave = root.requireView<TextView>(R.id.action_save)
        val customSlippage = root.requireView<ShadowContainer>(R.id.container_custom_slippage)
        val firstSlippage = root.requireView<ShadowContainer>(R.id.container_first_slippage)
        val secondSlippage = root.requireView<ShadowContainer>(R.id.container_second_slippage)
        val avgGasPrice = root.requireView<GasSettingItem>(R.id.gasPriceAverage)
        val gasSettingGroup = root.requireView<GasSettingGroup>(R.id.gasPriceGroup)
        val highGasPrice = root.requireView<GasSettingItem>(R.id.gasPriceHigh)
        val lowGasPrice = root.requireView<GasSettingItem>(R.id.gasPriceSlow)
        val slippageGroup = root.requireView<Group>(R.id.gas_slippage_group)
        val customSlippageInput = root.requireView<EditText>(R.id.input_custom_slippage)
        val firstSlippageLabel = root.requireView<TextView>(R.id.label_first_slippage)
        val gasSettingsTitle = root.requireView<TextView>(R.id.label_gas_settings_title)
        val secondSlippageLabel = root.requireView<TextView>(R.id.label_second_slippage)
        val slippageTitle = root.requireView<TextView>(R.id.label_slippage)
        val customSlippageContainer = root.requireView<FrameLayout>(R.id.layout_custom_slippage)
        val firstSlippageContainer = root.requireView<FrameLayout>(R.id.layout_first_slippage)
        val secondSlippageContainer = root.requireView<FrameLayout>(
            R.id.layout_second_slippage
        )
        val divider = root.requireView<View>(R.id.view_divider)
        // Arguments are positional and must follow the binding constructor's parameter order.
        // Several share a type (three ShadowContainers, three GasSettingItems), so swapping two of
        // them still compiles but binds the wrong views.
        return FragmentDialogGasOptionsBinding(root as ConstraintLayout,
                                               actionSave,
                                               customSlippage,
                                               firstSlippage,
                                               secondSlippage,
                                               avgGasPrice,
                                               gasSettingGroup,
                                               highGasPrice,
                                               lowGasPrice,
                                               slippageGroup,
                                               customSlippageInput,
                                               firstSlippageLabel,
                                               secondSlippageLabel,
                                               customSlippageContainer,
                                               firstSlippageContainer,
                                               secondSlippageContainer, divider)
    }

    // Fails the same way as a generated view binding when a required child view is absent
    private fun <T : View> View.requireView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
