package gb

import android.view.View
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity

/** Header clicks of the coin details screen: kind 0 closes it, kind 1 adds a transaction of the coin. */
class CoinDetailsClickListener(private val activity: CoinDetailsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finish()
            else -> {} // add transaction: CoinDetailsClickListener.2.kt (src/pending)
        }
    }
}
