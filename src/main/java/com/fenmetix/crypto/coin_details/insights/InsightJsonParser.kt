/*
 * Builds an Insight from a JSON object, copying each field only when its key is present so that
 * absent keys keep the Insight defaults. Any exception while reading, such as a key holding the
 * wrong type or a percents element that is not an object, makes the whole parse return null
 * instead of a partial Insight.
 */
package com.fenmetix.crypto.coin_details.insights

import org.json.JSONObject
import app.analytics.DateFormats
import java.util.ArrayList

object InsightJsonParser {
    @JvmStatic
    fun parseInsight(data: JSONObject): Insight? {
        return try {
            val insight = Insight()
            if (data.has("title")) {
                insight.title = data.getString("title")
            }
            if (data.has("type")) {
                insight.type = data.getString("type")
            }
            if (data.has("coinId")) {
                insight.coinId = data.getString("coinId")
            }
            if (data.has("percent")) {
                insight.percent = data.getDouble("percent")
            }
            if (data.has("percents")) {
                val percents = ArrayList<Insight.InsightPercent>()
                val arrayPercents = data.getJSONArray("percents")
                var objPercent: JSONObject
                for (i in 0 until arrayPercents.length()) {
                    objPercent = arrayPercents.getJSONObject(i)!!
                    val iPercent = Insight.InsightPercent(
                        objPercent.optString("text"),
                        objPercent.optDouble("percent")
                    )
                    percents.add(iPercent)
                }
                insight.percents = percents
            }
            if (data.has("portfoliosCount")) {
                insight.portfoliosCount = data.getInt("portfoliosCount")
            }
            if (data.has("date")) {
                insight.date = DateFormats.parseIsoDate(data.optString("date", ""))
            }
            insight
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
