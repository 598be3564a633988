/*
 * Stores the given time under "PREF_SPARK_DAILY_DATE" in AppPreferences; apply writes
 * asynchronously.
 */
package app.coins.sync

import app.session.CurrencyChangeCallback
import app.analytics.AppPreferences

fun sparkDailyDateSaveJob(target: CurrencyChangeCallback, nextTime: Long) {
    AppPreferences.preferences.edit().putLong("PREF_SPARK_DAILY_DATE", nextTime).apply()
}
