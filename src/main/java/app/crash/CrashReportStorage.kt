package app.crash

import com.fenmetix.crypto.App
import org.json.JSONArray
import java.io.File

/**
 * Where crash reports are stored (the app's `crash_reports` folder) and their sending
 * (app.utils.AppHelpers.sendCrashReports). No crash
 * service can be had here: reports sent are kept in [sent] by kind, and the callback runs as after
 * a delivered request.
 */
object CrashReportStorage {
    /** What was sent, by kind ("crash_reports"), in order. */
    @JvmField
    val sent = LinkedHashMap<String, MutableList<String>>()

    @JvmStatic
    fun getReportDirectory(): File? {
        val context = App.getAppContext() ?: return null
        return File(context.filesDir, "crash_reports").takeIf { it.isDirectory || it.mkdirs() }
    }

    @JvmStatic
    fun sendReports(kind: String, reports: JSONArray, onSent: (JSONArray) -> Unit) {
        if (reports.length() == 0) return
        synchronized(sent) { sent.getOrPut(kind) { mutableListOf() }.add(reports.toString()) }
        onSent(reports)
    }
}
