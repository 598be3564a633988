package app.diagnostics

import android.util.Log

/** A warning in the log (app.utils.AppHelpers.parseLanguageTag). */
object LogHelper {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.w(tag, message)
    }
}
