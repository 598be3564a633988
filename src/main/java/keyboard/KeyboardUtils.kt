package keyboard

import android.view.View
import com.fenmetix.crypto.util.Utils

/** The soft keyboard. */
object KeyboardUtils {
    /** Focuses [view] and opens the keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) = Utils.showKeyboard(view.context, view)
}
