/*
 * Parses a component object as PortfolioAnalytics by first reading its type string, then using a
 * Gson derived from the given one with AnalyticsDataDeserializer for that type registered for
 * CoinModel2, plus DefaultValueTypeAdapterFactory. Every CoinModel2 field inside the object is
 * thus decoded by the object's own type.
 */
package com.fenmetix.crypto.portfolio_analytics.gson

import com.fenmetix.crypto.base.gson.DefaultValueTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import analytics.model.PortfolioAnalytics
import app.coins.dto.CoinModel2
import java.lang.reflect.Type

class PortfolioAnalyticsDTODeserializer(private val gson: Gson) :
    JsonDeserializer<PortfolioAnalytics> {

    // One Gson per component type, each with a data deserializer for that type
    private val deserializerCache: MutableMap<String, Gson> = mutableMapOf()
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PortfolioAnalytics? {

        // A non-object element or a type that cannot be read as a string gives null, and then the
        // whole result is null.
        val type = try {
            json?.asJsonObject?.get("type")?.asString
        } catch (ex: Exception) {
            null
        }

        return type?.let {
            // Keyed by type string, so each type's Gson is built once per instance.
            deserializerCache.getOrPut(it) {
                gson.newBuilder().apply {
                    registerTypeAdapter(CoinModel2::class.java, AnalyticsDataDeserializer(it))
                    registerTypeAdapterFactory(DefaultValueTypeAdapterFactory())
                }.create()
            }
        }?.fromJson(json?.toString(), PortfolioAnalytics::class.java)
    }
}
