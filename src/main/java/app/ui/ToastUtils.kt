package app.ui

import android.content.Context
import android.view.View
import android.widget.Toast
import com.fenmetix.crypto.util.Utils

/**
 * A short message, or an information one shown longer, and the soft keyboard (SettingsToggleAction kinds 5 and 6;
 * the alert forms' callbacks, which import it as app.utils.ToastUtils).
 */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /** The exit-price sheet's form (SetupLorreVikDetailsFragment): [long] shows it longer; the icon is not drawn. */
    @JvmStatic
    fun showToast(context: Context, message: String?, long: Boolean, icon: Int?, focus: View?) =
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    /** A server error's text: its JSON `message` when it has one, else [error] as it is (LoginEventHandler's dialog). */
    @JvmStatic
    fun getServerErrorText(context: Context, error: String?): String =
        error?.let { runCatching { org.json.JSONObject(it).optString("message", it) }.getOrDefault(it) } ?: ""

    @JvmStatic
    fun showInfoToast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /** Closes the keyboard [view] (the focused view, if any) holds. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        if (view != null) Utils.hideKeyboard(context, view)
    }

    /** Opens the keyboard for [view] when it has the focus, and closes it when it lost it. */
    @JvmStatic
    fun updateKeyboard(context: Context, view: View) {
        if (view.hasFocus()) Utils.showKeyboard(context, view) else Utils.hideKeyboard(context, view)
    }

    /** Opens the keyboard for [view] when it has the focus. */
    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        if (view.hasFocus()) Utils.showKeyboard(context, view)
    }

    /** Puts [text] on the clipboard (NftAlertCallback kind 3: the collection's address). */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", text))
    }

    /** Puts [text] on the clipboard when there is one (NftAssetDetailsHandler kind 5: the asset's owner). */
    @JvmStatic
    fun copyText(context: Context, text: String?) {
        if (!text.isNullOrEmpty()) copyToClipboard(context, text)
    }

    /** The clipboard's first item as text; null when there is none (teltara.ActionClickHandler kind 2: paste an address). */
    @JvmStatic
    fun getClipboardText(context: Context): String? {
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip
        return if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() else null
    }

    /** [dp] in pixels, for an icon's size (NftAssetDetailsHandler's stat currency icons). */
    @JvmStatic
    fun getIconSize(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /**
     * How many lines [text] takes in [view] at its laid-out width (ActionDispatcher kind 14: the new home banner's
     * Coinzilla text). A missing text never fits.
     */
    @JvmStatic
    fun getLineCount(view: android.widget.TextView, text: CharSequence?): Int {
        val value = text ?: return Int.MAX_VALUE
        val width = view.width - view.paddingLeft - view.paddingRight
        return android.text.StaticLayout.Builder.obtain(value, 0, value.length, view.paint, width).build().lineCount
    }
}
