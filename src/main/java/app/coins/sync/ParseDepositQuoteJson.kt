package app.coins.sync

import app.defi4.CoinDetailViewModel
import app.defi4.DefiResponseCallback
import com.fenmetix.crypto.models_kt.EarnDepositQuoteModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.JsonParseException
import org.json.JSONException

/**
 * JSONException and Gson parse exceptions are caught here; a failed parse posts null, clearing any previous quote.
 */
suspend fun ParseDepositQuoteJson(json: String, viewModel: DefiResponseCallback) {
    var quote: EarnDepositQuoteModel? = null
    try {
        quote = Gson().fromJson(json, EarnDepositQuoteModel::class.java)
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: JsonParseException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        (viewModel.viewModel as CoinDetailViewModel).resultLiveData.postValue(quote)
    }
}
