package homeactions

import android.view.View
import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.managers.CoinsManager

/**
 * The coins tab hearing a price push: each pushed USD price is put on the listed coin of that id (ids the list
 * does not hold are passed over) and the list is shown again with the new prices.
 */
class PricesObserver(private val fragment: CoinsListFragment, private val view: View) : Observer<Map<String, Double>> {

    override fun onChanged(value: Map<String, Double>) {
        if (fragment.view !== view || fragment.coinsAdapter == null) return
        val coins = CoinsManager.getInstance().getCoinsMap()
        var changed = false
        for ((id, price) in value) {
            val coin = coins[id] ?: continue
            if (coin.getPriceUsd() != price) {
                coin.setPriceUsd(price)
                changed = true
            }
        }
        if (changed) fragment.applyCoinsList()
    }
}
