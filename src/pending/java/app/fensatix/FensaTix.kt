/*
 * Records which objects have crashed, behind a global enabled switch. report marks an object, and
 * when auto-logging is on it also records the throwable and saves a FensaTix report. isCrashed
 * checks membership afterwards.
 */
package app.fensatix

import app.analytics.AppPreferences
import app.portfolio.mapping.EventLoggingSettings
import reporting.ReportType
import utils.ToastUtils
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {
    @JvmField
    var enabled = false

    @JvmField
    val crashedObjects: MutableSet<Any> =
        Collections.newSetFromMap(
            WeakHashMap())

    @JvmStatic
    fun isCrashed(someObject: Any): Boolean {
        return crashedObjects.contains(someObject)
    }

    @JvmStatic
    fun report(
        someObject: Any,
        throwable: Throwable?,
    ) {
        // While disabled, nothing is marked, so isCrashed stays false for objects reported in that
        // time.
        if (!enabled) {
            return
        }
        crashedObjects.add(someObject)
        if (EventLoggingSettings.isAutoLoggingEnabled()) {
            AppPreferences.recordException(throwable)
            ToastUtils.createReport(throwable, ReportType.FensaTix)
                .save()
        }
    }
}
