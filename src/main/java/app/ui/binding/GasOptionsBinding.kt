/*
 * Holds the gas options form's views, given in constructor order and only stored. Several share a
 * type (three GasSettingItems, three ShadowContainers, three FrameLayouts, three TextViews), so
 * only argument position tells them apart. gasOptionsPrioritySettings is a ConstraintLayout Group,
 * so its visibility applies to every view it references.
 */
package app.ui.binding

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
 * Views of gas_options.xml (the gas sheet's form with priority and MEV protection settings), built by
 * app.defi2.GasOptionsInflater.
 */
class GasOptionsBinding(
    private val rootView: ConstraintLayout,
    val gasOptionsBaseSlippage: TextView,
    val gasOptionsCustomInfo: ShadowContainer,
    val gasOptionsEstimatedCost: ShadowContainer,
    val gasOptionsExpandInfo: ShadowContainer,
    val gasOptionsMevProtection: GasSettingItem,
    val gasOptionsMevProtectionSwitcher: GasSettingGroup,
    val gasOptionsMevProtectionTitle: GasSettingItem,
    val gasOptionsPriority: GasSettingItem,
    val gasOptionsPrioritySettings: Group,
    val gasOptionsVal: EditText,
    val textView6: TextView,
    val textView9: TextView,
    val customGasPick: FrameLayout,
    val slowGasPick: FrameLayout,
    val stdGasPick: FrameLayout,
) : ViewBinding {
    /**
     * Returns the root with its ConstraintLayout type.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
