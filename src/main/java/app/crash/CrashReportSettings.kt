package app.crash

import app.analytics.AppPreferences

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.sendCrashReports): whether the user turned crash reports off (preference `PREF_CRASH_REPORTS_DISABLED`). */
object CrashReportSettings {
    @JvmStatic
    fun isDisabled(): Boolean = try {
        AppPreferences.getPrefs().getBoolean("PREF_CRASH_REPORTS_DISABLED", false)
    } catch (e: Exception) {
        true
    }
}
