package app.coins.sync

import app.callbacks.ResponseHandler
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.currency_loader.IcoCoinsLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

suspend fun IcoCoinsParser(json: String, presenter: ResponseHandler) {
    val data = ArrayList<Coin>()
    try {
        val jsonArray = JSONArray(json)
        var i = 0
        val length = jsonArray.length()
        while (i < length) {
            val coin = Coin.fromIcoJson(jsonArray.getJSONObject(i))
            if (coin != null) {
                data.add(coin)
            }
            i++
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val loader = presenter.receiver as IcoCoinsLoader
        loader.currencyFullList.addAll(data)
        loader.initUserCoins()
        (presenter.payload as Function1<ArrayList<Coin>, Unit>).invoke(loader.currencyFullList)
    }
}
