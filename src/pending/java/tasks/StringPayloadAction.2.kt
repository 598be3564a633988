// The rest of tasks.StringPayloadAction (built: src/main/java/tasks/StringPayloadAction.kt, its Realm.Transaction kinds 10/11,
// the coin-list loads of app.home.coins.CoinsLoadCallback / CoinsRefreshCallback): library code R8 merged into the
// class: Firebase in-app messaging's trigger predicate (test), gson's R8 interfaces (h, f), Sentry's scope callback (j) and
// the apps.AppsData storage listener (onSuccess). No app class asks a StringPayloadAction for these; they wait here.
package tasks

import analytics.AnalyticsEvent
import analytics.AnalyticsSession
import apps.AppsData
import callbacks.ResultListener
import filters.EventPredicate
import io.sentry.Y_2
import io.sentry.r1_2
import log.Logger
import org.json.JSONObject
import prefs.NumberPadder

class StringPayloadAction(
    val payload: String,
    val caseId: Int
) : EventPredicate, com.google.gson.internal.m_2, io.sentry.util.d_2, r1_2, ResultListener {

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
