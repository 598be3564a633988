package app.ui

import android.content.Context
import android.widget.Toast

/** Written from its callers (SettingsToggleAction kinds 5 and 6): a short message, or an information one shown longer. */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showInfoToast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
