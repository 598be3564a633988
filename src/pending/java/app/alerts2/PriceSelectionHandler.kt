/*
 * Serves two uses in one callback type, chosen by mode and by how first and second are cast. Mode
 * 0 reacts to a new BigDecimal price for a price selection view. It matches two title text sizes
 * to the icon's, notifies the view's listener, and updates the above or below direction label and
 * the detail card's profit label. Any other mode passes the bound wallet's address to a string
 * callback. Wrong argument types throw ClassCastException.
 */
package app.alerts2

import android.view.View
import app.analytics.hideView
import app.analytics.showView
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.DetailCardBinding
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import java.math.BigDecimal

class PriceSelectionHandler(private val mode: Int, private val first: Any?, private val second: Any?) : Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        when (mode) {
            0 -> {
                val price = t as BigDecimal?
                val priceSelectionView = first as PriceSelectionView
                val detailCardBinding = second as DetailCardBinding
                val binding = priceSelectionView.binding
                // Unit 0 is pixels, which matches getTextSize, since it returns pixels.
                binding.titleThree.setTextSize(0, binding.primaryIcon.getTextSize())
                binding.titleFour.setTextSize(0, binding.primaryIcon.getTextSize())
                val listener = priceSelectionView.onPriceChanged
                if (listener != null) {

                    // The listener receives the price even when it is null.
                    listener.invoke(price)
                }
                val string = price?.toPlainString()
                if (priceSelectionView.showChangeDirection) {
                    val tvProfitAmount = binding.profitLossTwo
                    val tvProfitPercent = binding.tvAlertInputPriceChangeDirection
                    if (string == null || string.isEmpty()) {
                        hideView(tvProfitPercent)
                        tvProfitAmount.text = priceSelectionView.emptyPriceLabel
                    } else {
                        showView(tvProfitPercent)
                        tvProfitAmount.text = priceSelectionView.enteredPriceLabel
                        val bigDecimal = price ?: BigDecimal.ZERO
                        // currentPrice is rebuilt as a BigDecimal from its string form. Equal
                        // prices count as below: with current 100 and entered 100, isPriceAbove
                        // becomes false and the change is -1.0.
                        if (bigDecimal.compareTo(BigDecimal(priceSelectionView.currentPrice.toString())) > 0) {
                            priceSelectionView.isPriceAbove = true
                            tvProfitPercent.setChange(1.0, priceSelectionView.aboveText)
                        } else {
                            priceSelectionView.isPriceAbove = false
                            tvProfitPercent.setChange(-1.0, priceSelectionView.belowText)
                        }
                    }
                }
                // This runs whether or not showChangeDirection is set. It resets the detail card
                // label only for a null price and leaves it unchanged for any other price.
                if (price == null) {
                    detailCardBinding.profitLossTwo.text = priceSelectionView.emptyPriceLabel
                }
            }
            else -> {
                val view = t as View
                val clickListener = first as (String?) -> Unit
                val multiTypeViewHolder = second as MultiTypeViewHolder<TopWalletModel?>
                // The bound item is cast to non-null TopWalletModel, so a holder with no item
                // throws here.
                clickListener.invoke((multiTypeViewHolder.boundItem as TopWalletModel).address)
            }
        }
    }
}
