package unnamed

import android.view.View
import com.fenmetix.crypto.trading.fiat.InputBuyAmountActivity

/** The amount screen's currency controls (0 the more arrow, 1 the flag, 2 the currency code): each loads the currencies to pick from. */
class InputClickListener(private val kind: Int, private val activity: InputBuyAmountActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1, 2 -> activity.loadRates()
        }
    }
}
