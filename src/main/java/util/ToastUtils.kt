package util

import android.content.Context

/**
 * The message a refused request shows (CsvZipImportHandler): the server's own text, or the app's string of that name
 * when the server answered with one of the app's message keys; none: the generic error.
 */
object ToastUtils {

    @JvmStatic
    fun getMessage(context: Context, message: String?): String? {
        if (message.isNullOrBlank()) return context.getString(com.fenmetix.crypto.R.string.something_went_wrong)
        val id = if (Regex("[a-z0-9_]+").matches(message)) context.resources.getIdentifier(message, "string", context.packageName) else 0
        return if (id != 0) context.getString(id) else message
    }
}
