/*
 * Turns purchase-bar taps into panel actions. Mode 0 shows loading and then starts the purchase,
 * mode 1 lowers the quantity, and any other mode raises it.
 */
package app.peltedor.product

import android.view.View

class QuantityClickListener(
    val owner: ProductPanelView,
    val mode: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    owner.updateProgressStyle(ProgressStyle.Loading)
                    owner.onBuyNowClick()
                }
                1 ->
                    owner.quantity--
                else ->
                    owner.quantity++
            }
        }
    }
