/*
 * Inflates the profit/loss dialog layout and returns a binding with its radio group, title, five
 * radio options and switch. Checks run in a fixed order with the id under test held in one
 * variable, and a single throw at the end reports whichever failed. The companion INSTANCE serves
 * as a ready (LayoutInflater) -> binding function.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.FragmentDialogProfitLossBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

/**
 * Builds the profit/loss dialog binding. Each looked-up view is required, and the first one absent
 * ends inflation with a NullPointerException naming it.
 */
// R8\'s FunctionReferenceImpl base dropped (Kotlin gives the class its Function1 itself); the
// reference\'s metadata stays in the constructor.
@Suppress("UNUSED_PARAMETER")
class ProfitLossDialogBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<LayoutInflater, FragmentDialogProfitLossBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentDialogProfitLossBinding {
        // Inflated detached, with no parent and attachToRoot false, so the caller must add the
        // root to its container.
        val root = inflater.inflate(R.layout.fragment_dialog_profit_loss, null as ViewGroup?, false)
        // Set before each lookup, so on a miss control falls out of every enclosing if with this
        // still holding the failing id. Example: with profitLossOption4 absent, checks through
        // option 3 pass and the message names profitLossOption4.
        var missingId = R.id.profitLossRadioGroup
        val radioGroup = ViewBindings.findChildViewById(root, R.id.profitLossRadioGroup) as RadioGroup?
        if (radioGroup != null) {
            missingId = R.id.profitLossTitle
            val titleText = ViewBindings.findChildViewById(root, R.id.profitLossTitle) as AppCompatTextView?
            if (titleText != null) {
                missingId = R.id.label_market_cap_name
                // label_market_cap_name is only checked for presence and is not passed to the
                // binding. Even so, removing it from the layout breaks inflation.
                if ((ViewBindings.findChildViewById(root, R.id.label_market_cap_name) as AppCompatTextView?) != null) {
                    missingId = R.id.profitLossOption1
                    // The options are cast to RadioButton; a present view of another class throws
                    // ClassCastException instead of the missing-view error.
                    val firstOption = ViewBindings.findChildViewById(root, R.id.profitLossOption1) as RadioButton?
                    if (firstOption != null) {
                        missingId = R.id.profitLossOption2
                        val secondOption = ViewBindings.findChildViewById(root, R.id.profitLossOption2) as RadioButton?
                        if (secondOption != null) {
                            missingId = R.id.profitLossOption3
                            val thirdOption = ViewBindings.findChildViewById(root, R.id.profitLossOption3) as RadioButton?
                            if (thirdOption != null) {
                                missingId = R.id.profitLossOption4
                                val fourthOption = ViewBindings.findChildViewById(root, R.id.profitLossOption4) as RadioButton?
                                if (fourthOption != null) {
                                    missingId = R.id.profitLossOption5
                                    val fifthOption = ViewBindings.findChildViewById(root, R.id.profitLossOption5) as RadioButton?
                                    if (fifthOption != null) {
                                        missingId = R.id.profitLossSwitch
                                        val switchView = ViewBindings.findChildViewById(root, R.id.profitLossSwitch) as SwitchCompat?
                                        if (switchView != null) {
                                            // The root must be a LinearLayoutCompat. Arguments
                                            // follow lookup order, minus the unkept label.
                                            return FragmentDialogProfitLossBinding(
                                                root as LinearLayoutCompat, radioGroup, titleText, firstOption, secondOption,
                                                thirdOption, fourthOption, fifthOption, switchView
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Resolves missingId through the root's resources into its full package:type/entry name;
        // an id these resources do not know raises Resources.NotFoundException instead.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    companion object {
        @JvmField
        val INSTANCE: ProfitLossDialogBindingInflater = ProfitLossDialogBindingInflater(1,
            FragmentDialogProfitLossBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogProfitLossBinding;",
            0)
    }
}
