package app.crash

import analytics.AppPreferences
import common.isReportable
import app.utils.AppHelpers
import reporting.ReportType
import utils.createReport

/** Reports an uncaught exception when a frame of its cause chain qualifies, then passes it on to the previous handler. */
class CrashHandler(val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Reporting happens only when some frame of the exception or one of its causes passes
        // isReportable(). Other exceptions go straight to the previous handler.
        if (hasCrashOrigin(host = throwable)) {
            AppPreferences.recordCrash(throwable)
            throwable.createReport(ReportType.CrashReport).send()
        }
        // The previous handler always runs, whether or not a report was sent, so the crash still
        // follows the earlier handler's behaviour. With a null handler nothing runs after
        // reporting.
        previousHandler?.uncaughtException(thread, throwable)
    }

    private fun hasCrashOrigin(host: Throwable): Boolean {
        var typeCheckedThrowable: Throwable? = null
        var currentCause: Throwable? = host
        // Walks the cause chain and stops at a throwable that is its own cause.
        while (currentCause != null) {
            if (currentCause !== typeCheckedThrowable) {
                typeCheckedThrowable = currentCause
                // One reportable frame in any link of the chain is enough; the remaining frames
                // and causes are not examined.
                for (stackTrace in currentCause.stackTrace) {
                    if (stackTrace.isReportable()) return true
                }
                currentCause = currentCause.cause
            } else return false
        }
        return false
    }

    companion object {
        var instance: CrashHandler? = null
        val logger = AppHelpers()
    }
}
