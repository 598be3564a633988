package gb

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity

/** Paints the tab indicator and the trade button of the coin details screen in the coin's colour. */
class ColorChangeObserver(private val activity: CoinDetailsActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.tabLayout?.setSelectedTabIndicatorColor(value)
        activity.tradeCoinAction?.backgroundTintList = ColorStateList.valueOf(value)
    }
}
