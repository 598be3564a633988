/*
 * Wraps views that are already merged into a host view. bind only looks up fourteen ids under the
 * given root and never inflates, so the host must have inflated the layout before bind is called.
 */
package app.ui.binding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of view_defi_coin_price, merged into DefiCoinPriceSelectionView, as the view looks them up (callers name
 * the merged ScreenFormBinding there, whose variants are other forms' layouts).
 */
class ViewDefiCoinPriceBinding(
    private val rootView: View,
    val hintView: TextView,
    val titleView: TextView,
    val divider: View,
    val defiPriceViewBalanceMax: TextView,
    val defiPriceViewSelectedCoinLayout: View,
    val defiPriceViewSelectedCoinImage: ImageView,
    val valueView: TextView,
    val shimmerActionPortfolioPagePriceViewCoin: View,
    val etDefiPriceInput: EditText,
    val shimmerDefiPriceInput: View,
    val ivDefiReplace: ImageView,
    val tvDefiPriceViewCurrency: TextView,
    val shimmerDefiPriceCurrency: View,
    /** The currency sign before a fiat amount (SyviNixPairingHandler kind 2 shows it). */
    val tvCurrencySign: TextView
) : ViewBinding {

    /**
     * Returns the root given to bind, which is the host view itself.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments bind by position, with each lookup's type inferred from its parameter. The
         * divider, the coin layout and the three shimmers are all plain View slots, and most of
         * the others are TextView, so a reordered call still compiles.
         */
        fun bind(root: View) = ViewDefiCoinPriceBinding(
            root, root.findViewById(R.id.hintView), root.findViewById(R.id.titleView), root.findViewById(R.id.divider),
            root.findViewById(R.id.defiPriceViewBalanceMax), root.findViewById(R.id.defiPriceViewSelectedCoinLayout),
            root.findViewById(R.id.defiPriceViewSelectedCoinImage), root.findViewById(R.id.valueView),
            root.findViewById(R.id.shimmerActionPortfolioPagePriceViewCoin), root.findViewById(R.id.etDefiPriceInput),
            root.findViewById(R.id.shimmerDefiPriceInput), root.findViewById(R.id.ivDefiReplace),
            root.findViewById(R.id.tvDefiPriceViewCurrency), root.findViewById(R.id.shimmerDefiPriceCurrency),
            root.findViewById(R.id.tvCurrencySign)
        )
    }
}
