package keyboard

import android.view.View
import com.fenmetix.crypto.util.Utils

/** The soft keyboard. */
object KeyboardUtils {
    /** Focuses [view] and opens the keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) = Utils.showKeyboard(view.context, view)

    /** Closes the keyboard [view] (the focused view, if any) holds (KeyboardHelper). */
    @JvmStatic
    fun hideKeyboard(context: android.content.Context, view: View?) {
        if (view != null) Utils.hideKeyboard(context, view)
    }
}
