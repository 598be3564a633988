package app.crash

import app.analytics.AppPreferences

/** Whether the user turned crash reports off (preference `PREF_CRASH_REPORTS_DISABLED`; app.utils.AppHelpers.sendCrashReports). */
object CrashReportSettings {
    @JvmStatic
    fun isDisabled(): Boolean = try {
        AppPreferences.getPrefs().getBoolean("PREF_CRASH_REPORTS_DISABLED", false)
    } catch (e: Exception) {
        true
    }
}
