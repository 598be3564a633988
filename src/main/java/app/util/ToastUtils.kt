package app.util

import android.content.Context
import com.fenmetix.crypto.util.Utils

/**
 * A short message on the screen, given as text or as a string resource (app.callbacks2.PriceCallback,
 * app.delegate.CameraResultHandler).
 */
object ToastUtils {
    @JvmStatic
    fun showMessage(context: Context?, message: String?) = Utils.showShortMessage(context, message)

    @JvmStatic
    fun showToast(context: Context, messageRes: Int) = Utils.showShortMessage(context, messageRes)
}
