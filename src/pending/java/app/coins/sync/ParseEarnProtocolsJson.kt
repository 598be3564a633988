package app.coins.sync

import app.callbacks2.ResponseCallback
import app.earn.model.EarnProtocolModel
import app.earn.model.EarnProtocolsViewModel
import com.fenmetix.crypto.server.response.GetEarnProtocolsResponseType
import com.google.gson.k_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import org.json.JSONArray
import org.json.JSONException
import app.callbacks.ResponseHandler

/**
 * An unparsable body still publishes an empty list and runs the follow-up requests below.
 */
suspend fun ParseEarnProtocolsJson(json: String, holder: ResponseCallback) {
    var result: List<EarnProtocolModel> = emptyList()
    try {
        // Parsing into JSONArray first rejects non-array bodies with a JSONException before Gson
        // sees them.
        val jsonArray = JSONArray(json)
        result = k_2().d(jsonArray.toString(), GetEarnProtocolsResponseType().getType())
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val list = Nm.q_2.o1(result)
        val viewModel = holder.target as EarnProtocolsViewModel
        viewModel.loading.l(false)
        viewModel.protocols.l(list)

        // With a wallet address, per-wallet balances are requested for the processed list;
        // otherwise the view model reloads protocols itself.
        if (viewModel.actionPortfolio?.walletAddress != null) {
            ApiClient.instance.getWithHeaders(
                "${ApiClient.baseUrl}v3/defi/earn/protocols/balances?walletAddress=${
                    viewModel.actionPortfolio?.walletAddress
                }&addProfit=true",
                ApiClient.headersWithAuth().apply {
                    put("blockchain", "")
                },
                ResponseHandler(28, viewModel, list)
            )
        } else {
            viewModel.loadProtocols()
        }
        // Re-selects the previously chosen protocol when it is still in the new list.
        val model = list.firstOrNull { it.id == viewModel.selectedProtocolId }
        if (model != null)
            viewModel.resultState.l(model)
    }
}
