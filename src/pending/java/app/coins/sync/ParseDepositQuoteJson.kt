package app.coins.sync

import app.defi4.DefiResponseCallback
import com.fenmetix.crypto.models_kt.EarnDepositQuoteModel
import com.google.gson.k_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Only JSONException is caught here; a failed parse posts null, clearing any previous quote.
 */
suspend fun ParseDepositQuoteJson(json: String, viewModel: DefiResponseCallback) {
    var quote: EarnDepositQuoteModel? = null
    try {
        quote = k_2().c(EarnDepositQuoteModel::class.java, json)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        viewModel.target.depositQuote.l(quote)
    }
}
