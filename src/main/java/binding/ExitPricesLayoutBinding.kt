/*
 * Inflates the exit-prices layout into a caller's view group, then finds its container, first
 * price and percent labels, set-up prompt and "more" label by id inside that group. That group
 * stands as the binding's root.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of view_exit_prices_layout (ExitPricesLayout's first exit price, "more" and set-up prompt), merged into its parent. */
class ExitPricesLayoutBinding(
    private val rootView: ViewGroup,
    val layout: ConstraintLayout,
    val firstExitPrice: AppCompatTextView,
    val firstExitPercent: AppCompatTextView,
    val setupLayout: AppCompatTextView,
    val more: AppCompatTextView,
) : ViewBinding {

    /**
     * The root is the parent handed to inflate, so the binding owns no view of its own.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ExitPricesLayoutBinding {
            // The inflated views become children of parent, so each lookup below searches the
            // parent's tree.
            inflater.inflate(R.layout.view_exit_prices_layout, parent)
            return ExitPricesLayoutBinding(
                parent,
                parent.findViewById(R.id.exit_prices_layout),
                parent.findViewById(R.id.exit_prices_first_price),
                parent.findViewById(R.id.exit_prices_first_percent),
                parent.findViewById(R.id.exit_prices_setup),
                parent.findViewById(R.id.exit_prices_more),
            )
        }
    }
}
