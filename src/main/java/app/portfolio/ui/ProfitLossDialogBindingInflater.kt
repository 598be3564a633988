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

/**
 * Builds the profit/loss dialog binding. Each looked-up view is required, and the first one absent
 * ends inflation with a NullPointerException naming it.
 */
// R8\'s FunctionReferenceImpl base dropped (Kotlin gives the class its Function1 itself); the
// reference\'s metadata stays in the constructor.
@Suppress("UNUSED_PARAMETER")
class ProfitLossDialogBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<LayoutInflater, FragmentDialogProfitLossBinding> {
    /**
     * missingId always holds the id currently being checked. A failure anywhere in the chain
     * reports exactly that view.
     */
    override fun invoke(inflater: LayoutInflater): FragmentDialogProfitLossBinding {
        // Inflated without a parent and not attached, so the caller controls attachment.
        val root = inflater.inflate(2131558627, null as ViewGroup?, false)
        var missingId = 2131362904
        // A view present under this id but of a different class throws ClassCastException rather
        // than the named error.
        val radioGroup = ViewBindings.findChildViewById(root, 2131362904) as RadioGroup?
        if (radioGroup != null) {
            missingId = 2131363653
            val titleText = ViewBindings.findChildViewById(root, 2131363653) as AppCompatTextView?
            if (titleText != null) {
                missingId = 2131363843
                // Must exist, but it is not passed to the binding.
                if ((ViewBindings.findChildViewById(root, 2131363843) as AppCompatTextView?) != null) {
                    missingId = 2131364478
                    val firstOption = ViewBindings.findChildViewById(root, 2131364478) as RadioButton?
                    if (firstOption != null) {
                        missingId = 2131364479
                        val secondOption = ViewBindings.findChildViewById(root, 2131364479) as RadioButton?
                        if (secondOption != null) {
                            missingId = 2131364480
                            val thirdOption = ViewBindings.findChildViewById(root, 2131364480) as RadioButton?
                            if (thirdOption != null) {
                                missingId = 2131364481
                                val fourthOption = ViewBindings.findChildViewById(root, 2131364481) as RadioButton?
                                if (fourthOption != null) {
                                    missingId = 2131364482
                                    val fifthOption = ViewBindings.findChildViewById(root, 2131364482) as RadioButton?
                                    if (fifthOption != null) {
                                        missingId = 2131364980
                                        val switchView = ViewBindings.findChildViewById(root, 2131364980) as SwitchCompat?
                                        if (switchView != null) {
                                            // Returned only when all nine checks pass. The five
                                            // options and the switch are bound in the order the
                                            // constructor expects, and the root must be a
                                            // LinearLayoutCompat.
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

        // Names the first absent view. It is reached whenever any lookup above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    /**
     * Shared stateless instance, so no new function object is created per inflation.
     */
    companion object {
        @JvmField
        val INSTANCE: ProfitLossDialogBindingInflater = ProfitLossDialogBindingInflater(1,
            FragmentDialogProfitLossBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogProfitLossBinding;",
            0)
    }
}
