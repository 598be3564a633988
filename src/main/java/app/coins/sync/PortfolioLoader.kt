package app.coins.sync

import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun PortfolioLoader(json: String, presenter: PortfolioCallbackBase) {
    val data = ArrayList<ActionPortfolioModel>()
    val defiSwapFilters = ArrayList<Int>()
    val earnFilters = ArrayList<Int>()

    try {
        val jsonObject = JSONObject(json)
        val connectionArrays = jsonObject.getJSONArray("connections")
        val defisSwapArray = jsonObject.getJSONArray("defiSwapFilters")
        val earnArray = jsonObject.getJSONArray("earnFilters")
        var i = 0
        val length = connectionArrays.length()
        while (i < length) {
            val jo = connectionArrays.getJSONObject(i)
            val main = ActionPortfolioModel.fromJson(jo)
            if (main != null) {
                data.add(main)
                data.addAll(main.subPortfolios)
            }
            i++
        }
        if (jsonObject.has("exchanges")) {
            val exchangeArrays = jsonObject.getJSONArray("exchanges")
            var j = 0
            val exchangesLength = exchangeArrays.length()
            while (j < exchangesLength) {
                val jo = exchangeArrays.getJSONObject(j)
                val main = ActionPortfolioModel.fromJson(jo)
                if (main != null) {
                    main.isExchange = true
                    data.add(main)
                    for (sub in main.subPortfolios) {
                        sub.isExchange = true
                        data.add(sub)
                    }
                }
                j++
            }
        }
        var x: Int
        val defisLength = defisSwapArray.length()
        x = 0
        while (x < defisLength) {
            defiSwapFilters.add(defisSwapArray.getInt(x))
            ++x
        }

        val earnLength = earnArray.length()
        x = 0
        while (x < earnLength) {
            earnFilters.add(earnArray.getInt(x))
            ++x
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        MergeListsJob(presenter, data, defiSwapFilters, earnFilters, null).invokeSuspend(Unit)
    }
}
