package callbacks

import androidx.lifecycle.Observer
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import com.fenmetix.crypto.util.FormatterUtils

/** The coin's score as the server computes it (kind 1): shown in the score row. */
class FragmentObserver(private val f: CoinInfoFragment, @Suppress("unused") private val kind: Int) : Observer<Double> {
    override fun onChanged(value: Double) {
        f.fenmeTixScore.text = FormatterUtils.formatDoubleCount(value)
    }
}
