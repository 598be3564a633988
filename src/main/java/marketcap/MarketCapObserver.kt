package marketcap

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.main.HomeFragment

/**
 * A pushed total market cap (USD). Kind 1: a markets home tab passes it to the home hosting it, whose summary
 * shows it in the user's currency.
 */
class MarketCapObserver(private val fragment: Fragment, private val view: View, private val kind: Int) : Observer<Double> {

    override fun onChanged(value: Double) {
        if (kind != 1 || fragment.view !== view) return
        val home = fragment.parentFragment as? HomeFragment ?: return
        if (home.view == null) return
        home.marketCap = value
        home.updateMarketCapValue()
    }
}
