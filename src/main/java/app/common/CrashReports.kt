package app.common

import app.crash.CrashReport
import org.json.JSONObject
import java.io.File

/** The report stored in [file] (unreadable or not JSON: an invalid one), for app.utils.AppHelpers.sendCrashReports. */
fun loadCrashReport(file: File): CrashReport {
    val json = try { JSONObject(file.readText()) } catch (e: Exception) { null }
    return CrashReport(file, json)
}
