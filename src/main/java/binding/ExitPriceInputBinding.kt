/*
 * Inflates the price-input layout into a caller's view group and hands back its edit field and the
 * two symbol labels around it. All three are found by id inside that group, which also serves as
 * the root.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of view_exit_price_input (ExitPriceInputView's field and its currency symbol either side), merged into its parent. */
class ExitPriceInputBinding(
    private val rootView: ViewGroup,
    val input: AppCompatEditText,
    val inputSymbolLeft: AppCompatTextView,
    val inputSymbolRight: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ExitPriceInputBinding {
            // Attaching to parent (the two-argument inflate) is what lets the lookups below find
            // the new views on parent rather than on a separate root.
            inflater.inflate(R.layout.view_exit_price_input, parent)
            return ExitPriceInputBinding(
                parent,
                parent.findViewById(R.id.exit_price_input),
                parent.findViewById(R.id.exit_price_input_symbol_left),
                parent.findViewById(R.id.exit_price_input_symbol_right),
            )
        }
    }
}
