package app.defi4

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.models_kt.GasPrices

/**
 * The network and currency whose gas prices are polled (GasPricePollJob), and the prices
 * the last poll fetched.
 */
class GasPriceService(val blockchain: String?, val currency: String?) {
    val gasPricesLiveData = MutableLiveData<GasPrices>()
}
