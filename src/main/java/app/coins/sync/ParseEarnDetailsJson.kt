/*
 * Decodes an earn protocol's details with Gson and, on the main dispatcher, publishes the protocol
 * and its pools to EarnProtocolDetailViewModel. When showOnlyWithBalance is set, only pools with a
 * positive balance are published.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import earn.EarnProtocolDetailViewModel
import app.earn.model.EarnProtocolByIdModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ParseEarnDetailsJson(json: String, holder: ResponseCallback) {
    var result: EarnProtocolByIdModel? = null
    try {
        result = Gson().fromJson(json, EarnProtocolByIdModel::class.java)
    } catch (e: JsonParseException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val model1 = result
        val viewModel = holder.target as EarnProtocolDetailViewModel
        // Loading is cleared even when parsing failed, and in that case nothing else is updated.
        viewModel.loading.setValue(false)
        if (model1 != null) {
            viewModel.protocol.setValue(model1)
            val poolItems = model1.pools
            // A null pools list stays null when filtered, rather than becoming empty.
            val liveData = viewModel.pools
            // Optionally keep only pools with a positive balance
            liveData.setValue(if (viewModel.showOnlyWithBalance)
                poolItems?.let { list ->
                    val result = mutableListOf<EarnPoolModel>()
                    for (item in list) {
                        val balance = item.balance
                        // Pools with a null balance are dropped, and so are pools whose balance is
                        // not above zero: a balance of 0 is dropped, while 0.5 is kept.
                        if (balance != null && balance.toDouble() > 0)
                            result.add(item)
                    }
                    result
                }
            else
                poolItems)
            // the typed search stays on a fresh answer (the request carries it)
            if (viewModel.searchQuery.isNotEmpty()) viewModel.publishPools()
        }
    }
}
