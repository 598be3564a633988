package app.crash

import org.json.JSONObject
import java.io.File

/**
 * A crash report stored as a JSON file (`timestamp`, `reason`, `callstack`), as
 * app.utils.AppHelpers.sendCrashReports reads it; valid with a time and a
 * call stack; newest first; deleted once sent.
 */
class CrashReport(private val file: File, private val json: JSONObject?) : Comparable<CrashReport> {
    val timestamp: Long get() = json?.optLong("timestamp", 0L) ?: 0L

    fun isValid(): Boolean = json != null && timestamp > 0 && json.optString("callstack").isNotEmpty()

    override fun compareTo(other: CrashReport): Int = other.timestamp.compareTo(timestamp)

    fun delete(): Boolean = file.delete()

    override fun toString(): String = json?.toString() ?: ""
}
