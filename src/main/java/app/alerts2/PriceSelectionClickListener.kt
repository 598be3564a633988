/*
 * Forwards a click to the price selection view's input handler. Both mode branches make the same
 * call, so mode has no effect on the outcome.
 */
package app.alerts2

import android.view.View
import com.fenmetix.crypto.home.alerts.PriceSelectionView

class PriceSelectionClickListener(private val priceSelectionView: PriceSelectionView, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
0 -> {
                priceSelectionView.onPriceInputClicked()
            }
            else -> {
                priceSelectionView.onPriceInputClicked()
            }
        }
    }
}
