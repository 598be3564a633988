/*
 * Inflates the gas settings dialog and hands its views to the constructor in three identical
 * blocks, one per tier, in the order standard, fast, instant, followed by the save action. Each
 * block runs container, row, name, amount, fee, wait. Keeping the findViewById arguments in the
 * constructor's order matters, because parameters sharing a type (several TextViews, several
 * Views) would accept a swapped id without a compile error.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of res/layout/fragment_dialog_gas_settings.xml, with the views GasSettingsDialogFragment reads: per gas
 * tier (standard, fast, instant) its card (container), its tappable row (layout), its name, amount, fee and wait
 * labels; the save button.
 */
class FragmentDialogGasSettingsBinding(
    val rootView: LinearLayout,
    val containerStandard: ShadowContainer, val layoutStandard: View, val labelStandard: TextView,
    val labelStandardAmount: TextView, val labelStandardPrice: TextView, val labelStandardTime: TextView,
    val containerFast: ShadowContainer, val layoutFast: View, val labelFast: TextView,
    val labelFastAmount: TextView, val labelFastPrice: TextView, val labelFastTime: TextView,
    val containerInstant: ShadowContainer, val layoutInstant: View, val labelInstant: TextView,
    val labelInstantAmount: TextView, val labelInstantPrice: TextView, val labelInstantTime: TextView,
    val actionSave: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentDialogGasSettingsBinding {
            // Resources come from the portfolio module's R, not the app's, so the layout and ids
            // must live in that module. The root is inflated detached and must be a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_dialog_gas_settings, null, false) as LinearLayout
            // Nineteen views follow the root: six per tier plus the save action.
            return FragmentDialogGasSettingsBinding(root,
                root.findViewById(R.id.container_standard), root.findViewById(R.id.layout_standard),
                root.findViewById(R.id.label_standard), root.findViewById(R.id.label_standard_amount),
                root.findViewById(R.id.label_standard_price), root.findViewById(R.id.label_standard_time),
                root.findViewById(R.id.container_fast), root.findViewById(R.id.layout_fast),
                root.findViewById(R.id.label_fast), root.findViewById(R.id.label_fast_amount),
                root.findViewById(R.id.label_fast_price), root.findViewById(R.id.label_fast_time),
                root.findViewById(R.id.container_instant), root.findViewById(R.id.layout_instant),
                root.findViewById(R.id.label_instant), root.findViewById(R.id.label_instant_amount),
                root.findViewById(R.id.label_instant_price), root.findViewById(R.id.label_instant_time),
                root.findViewById(R.id.action_save))
        }
    }
}
