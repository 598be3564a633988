package app.common

import app.crash.CrashReport
import org.json.JSONObject
import java.io.File

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.sendCrashReports): the report stored in [file] (unreadable or not JSON: an invalid one). */
fun loadCrashReport(file: File): CrashReport {
    val json = try { JSONObject(file.readText()) } catch (e: Exception) { null }
    return CrashReport(file, json)
}
