/*
 * Holds the gas options sheet's views as constructor properties: three GasSettingItem price
 * choices with their GasSettingGroup, and first, second and custom slippage boxes, each with a
 * label or input, a FrameLayout and a ShadowContainer. It also holds a ConstraintLayout Group
 * named for slippage, a divider and the Save text.
 */
package com.walletconnect

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.GasSettingGroup
import com.fenmetix.crypto.widgets.GasSettingItem
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of res/layout/fragment_dialog_gas_options.xml (R8-repackaged app class): the three gas price choices,
 * the two preset and the custom slippage boxes, and Save.
 */
class FragmentDialogGasOptionsBinding(
    private val rootView: ConstraintLayout,
    val actionSave: TextView,
    val containerCustomSlippage: ShadowContainer,
    val containerFirstSlippage: ShadowContainer,
    val containerSecondSlippage: ShadowContainer,
    val gasPriceAverage: GasSettingItem,
    val gasPriceGroup: GasSettingGroup,
    val gasPriceHigh: GasSettingItem,
    val gasPriceSlow: GasSettingItem,
    val gasSlippageGroup: Group,
    val inputCustomSlippage: EditText,
    val labelFirstSlippage: TextView,
    val labelSecondSlippage: TextView,
    val layoutCustomSlippage: FrameLayout,
    val layoutFirstSlippage: FrameLayout,
    val layoutSecondSlippage: FrameLayout,
    val viewDivider: View,
) : ViewBinding {
    /**
     * rootView alone is private and is reached only here. The override returns ConstraintLayout, a
     * narrower type than ViewBinding's View, which Kotlin allows.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
