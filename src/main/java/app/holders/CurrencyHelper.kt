/*
 * Keeps one process-wide list of currency models, looked up by symbol and filled from a JSON map
 * stored under pref.currency.change. A lookup on an empty list calls loadCurrencies, which parses
 * that map again. While loaded is false, loadCurrencies also sets the flag, requests v4/currencies
 * with a CurrencyChangeCallback and posts refreshTask to the main looper after 120 seconds. Reads
 * and replacement of the synchronized list both lock on it.
 */
package app.holders

import android.os.Handler
import android.os.Looper
import app.analytics.AppPreferences
import app.coins.dto.CurrencyModel
import app.json.JsonParser
import app.session.CurrencyChangeCallback
import app.tasks.DelayedTask
import app.util.MathUtils
import com.google.gson.reflect.TypeToken
import net.api.ApiClient
import java.util.ArrayList
import java.util.Collections

object CurrencyHelper {
    val currencies: MutableList<CurrencyModel> = Collections.synchronizedList(ArrayList<CurrencyModel>())
    val refreshTask: DelayedTask = DelayedTask(1)
    @Volatile
    var loaded: Boolean = false
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * With no match this returns a USD model at rate 1.0 rather than null.
     */
    fun getCurrency(currency: String): CurrencyModel = findCurrency(currency) ?: CurrencyModel("USD", 1.0, "$", true, null, null, null, null)
    fun findCurrency(currency: String): CurrencyModel? {
        val list = currencies
        if (list.isEmpty()) loadCurrencies()
        synchronized(list) { return list.firstOrNull { it.symbol == currency } }
    }
    fun loadCurrencies() { val currencyChange = AppPreferences.getPrefs().getString("pref.currency.change", "{}")!!; setCurrencies(currencyChange); if (!loaded) { loaded = true; fetchCurrencies(); handler.postDelayed(refreshTask, 120000L) } }
    fun fetchCurrencies() { val client = ApiClient.instance; val callback = CurrencyChangeCallback(1); client.javaClass; client.get("${ApiClient.baseUrl}v4/currencies", callback) }
    /**
     * A null map or a parse failure throws inside the try before clear runs, so the list keeps its
     * previous contents.
     */
    fun setCurrencies(s: String) { try { val map = JsonParser.getInstance().parse(s, object : TypeToken<Map<String, CurrencyModel>>() {}.type) as Map<String, CurrencyModel>?; val list = currencies; val values = MathUtils.toValueList(map!!); synchronized(list) { list.clear(); list.addAll(values) } } catch (e: Exception) { } }
}
