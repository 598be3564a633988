/*
 * Holds the profit and loss dialog's views: the options' RadioGroup, the title, five RadioButtons
 * and a switch. It has no factory, so the creator passes every view in the order of the
 * parameters.
 */
package app.ui.binding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding

/**
 * Views of fragment_dialog_profit_loss kept by ProfitLossDialogBindingInflater: the options' group, the title, five options and a switch.
 */
class FragmentDialogProfitLossBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val titleText: AppCompatTextView,
    @JvmField val firstOption: RadioButton,
    @JvmField val secondOption: RadioButton,
    @JvmField val thirdOption: RadioButton,
    @JvmField val fourthOption: RadioButton,
    @JvmField val fifthOption: RadioButton,
    @JvmField val switchView: SwitchCompat
) : ViewBinding {
    /**
     * Returns the LinearLayoutCompat root as a View.
     */
    override fun getRoot(): View = rootView
}
