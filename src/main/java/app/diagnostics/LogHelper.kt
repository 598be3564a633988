package app.diagnostics

import android.util.Log

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.parseLanguageTag): a warning in the log. */
object LogHelper {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.w(tag, message)
    }
}
