package gb

import androidx.lifecycle.Observer
import app.ads2.Config
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity

/** Redraws the trade button of the coin details screen whenever the app config changes. */
class ThemeObserver(private val activity: CoinDetailsActivity) : Observer<Config> {
    override fun onChanged(value: Config) {
        CoinDetailsActivity.updateTradeCoinButton(activity, value)
    }
}
