/*
 * Parses server JSON into models, both with Gson and with the models' own factories, and checks
 * the field names mapped and what missing fields produce.
 */
package com.fenmetix.crypto.core

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ServerStatusModel
import com.fenmetix.crypto.models_kt.TipsAndTricks
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Server answers turned into models by the field names the backend sends. */
@RunWith(RobolectricTestRunner::class)
class ServerJsonParsingTest {

    @Test
    fun serverStatusMapsNestedMaintenanceByJsonNames() {
        val json = """{"status":"maintenance","maintenance":{"title":"Upgrade","description":"Back at 10:00"}}"""
        val status = Gson().fromJson(json, ServerStatusModel::class.java)
        assertEquals("maintenance", status.status)
        assertEquals("Upgrade", status.maintenance?.title)
        assertEquals("Back at 10:00", status.maintenance?.description)
        // An answer without a "maintenance" object leaves maintenance null.
        assertNull(Gson().fromJson("""{"status":"ok"}""", ServerStatusModel::class.java).maintenance)
    }

    @Test
    fun tipsAreReadFromJsonAndOnesWithoutIdAreDropped() {
        val tip = TipsAndTricks.fromJSONObject(JSONObject("""{"id":"t1","text":"Set an alert"}"""))!!
        assertEquals("t1", tip.id)
        assertEquals("Set an alert", tip.text)
        // A missing media_url becomes an empty string, not null.
        assertEquals("", tip.media_url)
        // An entry without "id" makes fromJSONObject return null.
        assertNull(TipsAndTricks.fromJSONObject(JSONObject("""{"text":"no id"}""")))
    }

    @Test
    fun coinIsReadByTheShortWireKeysTheBackendSends() {
        // The keys of a coin in every coin list the backend sends (v2/coins, favorites, search).
        val json = """{"i":"bitcoin","n":"Bitcoin","s":"BTC","r":1,"pu":64250.5,"p24":-2.25,"m":1.2E12}"""
        // Gson maps the short keys onto Coin's fields; Coin.fromJson below must read the same
        // keys.
        val byGson = Gson().fromJson(json, Coin::class.java)
        assertEquals("bitcoin", byGson.identifier)
        assertEquals("Bitcoin", byGson.name)
        assertEquals("BTC", byGson.symbol)
        // A delta of 0.0 demands the exact double.
        assertEquals(64250.5, byGson.priceUsd, 0.0)
        assertEquals(-2.25, byGson.percentChange24H, 0.0)
        val byFactory = Coin.fromJson(JSONObject(json))!!
        assertEquals(1, byFactory.rank)
        assertEquals(64250.5, byFactory.priceUsd, 0.0)
        // A coin without its id is no coin.
        assertNull(Coin.fromJson(JSONObject("""{"n":"Nameless","s":"NN"}""")))
    }
}
