package exchangeedit

import net.api.ResponseCallback
import org.json.JSONObject
import portfolio.edit.exchange.EditExchangePortfolioViewModel

/**
 * The reply to ApiClient.connectWithQr (TaskDispatcher kind 12, the exchange edit form's scanned QR). It clears the
 * loading the dispatcher set; the key map the server read from [qrText] goes to connectionsLiveData
 * (EditExchangeCallback 0 fills each field of its key), an error to the form's failure message.
 */
class QrConnectCallback(
    private val viewModel: EditExchangePortfolioViewModel,
    private val qrText: String,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        viewModel.loadingLiveData.postValue(false)
        val json = JSONObject(response)
        viewModel.connectionsLiveData.postValue(json.keys().asSequence().associateWith { json.getString(it) })
    }

    override fun onError(error: String?) {
        viewModel.loadingLiveData.postValue(false)
        // the server's "message" when the answer is a JSON error, else the text itself
        viewModel.failureMessage.postValue(error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) })
    }
}
