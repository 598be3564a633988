/*
 * Loads the earn protocol list and publishes it to EarnProtocolsViewModel on the main dispatcher.
 * It then either requests per-wallet balances or calls loadProtocols. EarnBalancesCallback writes
 * those balances into the same ArrayList instance already set on protocols and republishes it, on
 * success and on error alike.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import app.earn.model.EarnProtocolModel
import app.earn.model.EarnProtocolsViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import org.json.JSONArray
import org.json.JSONException
import app.earn.model.EarnProtocolsBalancesResponseDto
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsBalancesTypeToken

suspend fun ParseEarnProtocolsJson(json: String, holder: ResponseCallback) {
    var result: List<EarnProtocolModel> = emptyList()
    try {
        // Building a JSONArray first means a reply that is not an array raises JSONException and
        // leaves the result empty.
        val jsonArray = JSONArray(json)
        // (R8's k_2().d: Gson.fromJson; GetEarnProtocolsResponseType: the list's TypeToken)
        result = Gson().fromJson(jsonArray.toString(), object : TypeToken<List<EarnProtocolModel>>() {}.type)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val list = ArrayList(result)
        val viewModel = holder.target as EarnProtocolsViewModel
        viewModel.loading.value = false
        viewModel.protocols.value = list
        // An empty list is reported as a failure, and a non-empty one as success.
        viewModel.resultState.value =
            if (list.isEmpty()) Result.failure(NoSuchElementException("no protocols")) else Result.success(list)

        // Balances are requested only when the portfolio has a wallet address.
        if (viewModel.actionPortfolio?.walletAddress != null) {
            ApiClient.instance.getWithHeaders(
                "${ApiClient.baseUrl}v3/defi/earn/protocols/balances?walletAddress=${
                    viewModel.actionPortfolio?.walletAddress
                }&addProfit=true",
                ApiClient.headersWithAuth().apply {
                    put("blockchain", "")
                },
                EarnBalancesCallback(viewModel, list)
            )
        } else {
            viewModel.loadProtocols()
        }
        // If the selected protocol id is in the list, this replaces the earlier result with a
        // single-item success.
        val model = list.firstOrNull { it.id == viewModel.selectedProtocolId }
        if (model != null)
            viewModel.resultState.value = Result.success(listOf(model))
    }
}

/**
 * The per-wallet balances answer (R8's merged ResponseHandler kind 28): the balances by protocol id
 * (EarnProtocolsBalancesResponseDto), set on the listed protocols before
 * they are published again.
 */
class EarnBalancesCallback(
    private val viewModel: EarnProtocolsViewModel,
    private val list: ArrayList<EarnProtocolModel>
) : net.api.ResponseCallback() {
    override fun onResponse(response: String) {
        try {
            val balances: EarnProtocolsBalancesResponseDto =
                Gson().fromJson(response, EarnProtocolsBalancesTypeToken().type) ?: emptyMap()
            for (model in list) {
                // Protocols with a null id, or without an entry in the answer, keep their current
                // values.
                val entry = balances[model.id ?: continue] ?: continue
                model.balance = entry.balance
                model.profit = entry.profit
                // Both update flags are cleared only for protocols that received an entry.
                model.updateBalance = false
                model.updateProfit = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception during the merge still republishes, so the list shows whatever was merged
        // before it.
        viewModel.publishProtocols(list)
    }

    override fun onError(error: String?) {
        // On error the list is republished unchanged.
        viewModel.publishProtocols(list)
    }
}
