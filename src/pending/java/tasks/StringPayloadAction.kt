package tasks

import analytics.AnalyticsEvent
import analytics.AnalyticsSession
import app.cache.RealmUtils
import apps.AppsData
import callbacks.ResultListener
import coins.AppConfig2
import com.fenmetix.crypto.models.Coin
import filters.EventPredicate
import io.realm.Realm
import io.sentry.Y_2
import io.sentry.r1_2
import log.Logger
import org.json.JSONException
import org.json.JSONObject
import prefs.NumberPadder

class StringPayloadAction(
    val payload: String,
    val caseId: Int
) : EventPredicate, com.google.gson.internal.m_2, io.sentry.util.d_2, r1_2, ResultListener,
    Realm.Transaction {

    override fun execute(realm: Realm) {
        when (caseId) {
            10 -> {
                try {
                    val coinsHashMap = mutableMapOf<String, Coin>()
                    // Each array entry is [identifier, values...]; coins found neither in memory
                    // nor in Realm are skipped.
                    val jsonResponse = JSONObject(payload).getJSONArray("coins")
                    val length = jsonResponse.length()
                    for (i in 0 until length) {
                        val coinArr = jsonResponse.getJSONArray(i)
                        val identifier = coinArr.getString(0)
                        val coin = AppConfig2.coins[identifier] as Coin? ?: (RealmUtils.findByIdentifier(
                            Coin::class.java,
                            identifier
                        ) as Coin?)?.let {
                            // Copied out of Realm so the coin stays usable after the transaction
                            // ends.
                            realm.copyFromRealm(
                                it
                            )
                        }
                        if (coin == null) continue
                        try {
                            coin.updateValuesFromJson(coinArr)
                            // An entry with bad values is dropped but does not stop the loop.
                            coinsHashMap[coin.identifier] = coin
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // The cache is replaced only after the whole array is parsed; a JSONException
                    // on the outer object leaves it untouched.
                    with(AppConfig2.coins) {
                        clear()
                        putAll(coinsHashMap)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> {
                AppConfig2.applyResponse(payload, realm)
            }
        }
    }

    override fun onSuccess(isAdded: Boolean) {
        if (isAdded) {
            try {
                val appsData = AppsData(payload)
                // Stored only when both parts are present; any parse failure is ignored.
                if (appsData.primary != null && appsData.secondary != null) {
                    NumberPadder.store(appsData.storageKey, appsData.toString())
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun h(): Any {
        when (caseId) {
            1 -> throw com.google.gson.p_2(payload, 10)
            2 -> throw com.google.gson.p_2(payload, 10)
            3 -> throw com.google.gson.p_2(payload, 10)
            4 -> throw com.google.gson.p_2(payload, 10)
            else -> throw com.google.gson.p_2(payload, 10)
        }
    }

    override fun test(o: Any?): Boolean {
        val session = o as AnalyticsSession
        // "ON_FOREGROUND" matches any session that triggers on foreground; otherwise an event
        // matches by type string or by details name.
        return if (payload == "ON_FOREGROUND" && session.triggersOnForeground()) {
            true
        } else {
            (session.triggers() as Iterable<AnalyticsEvent>)
                .any { event -> event.type().toString() == payload || event.details().name() == payload }
                .also { if (it) Logger.info("The event $payload is contained in the list of triggers") }
        }
    }

    override fun f(): Any {
        return payload
    }

    override fun j(scope: Y_2) {
        when (caseId) {
            7 -> scope.D(payload)
            else -> scope.D(payload)
        }

    }
}
