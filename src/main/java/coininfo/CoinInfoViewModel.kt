package coininfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.ExchangePrice
import org.json.JSONArray

/**
 * What the coin info tab shows besides the coin itself, filled by its request callbacks: the line and candle
 * charts (as kept on the device), the price on the chosen exchange pair, the underlying coins, a loading flag
 * and the last error.
 */
class CoinInfoViewModel : ViewModel() {
    val lineChartLiveData = MutableLiveData<GraphRMModel>()
    val candleChartLiveData = MutableLiveData<GraphRMModel>()
    val exchangePriceLiveData = MutableLiveData<ExchangePrice?>()
    val underlyingCoinsLiveData = MutableLiveData<List<Coin>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String?>()
    val descriptionLiveData = MutableLiveData<String?>()
    val adsLiveData = MutableLiveData<JSONArray>()
    val sponsoredLiveData = MutableLiveData<Boolean>()
    val favoriteLiveData = MutableLiveData<Boolean>()
    val fenmeTixLiveData = MutableLiveData<Double>()
}
