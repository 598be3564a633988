/*
 * Runs one view action chosen by index, for example as an animation end action; BrinoNexHolder
 * passes 3 to hide its sidebar after a fade-out. The keyboard modes use the view's own context for
 * the input method service. showSoftInput is called with flags 0.
 */
package app.brinonex

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.internal.ViewUtils

public class ViewHideRunnable(
    public val owner: View,
    public val index: Int
) : Runnable {

    /**
     * Indices 0, 1, 2, 3 and 5 all set GONE, 4 asks for focus and the keyboard (material ViewUtils), and any
     * other value shows the soft keyboard.
     */
    override fun run() {
        when (this.index) {
            0 -> {
                owner.visibility = View.GONE
            }

            1 -> {
                owner.visibility = View.GONE
            }

            2 -> {
                owner.visibility = View.GONE
            }

            3 -> {
                owner.visibility = View.GONE
            }

            4 -> {
                ViewUtils.requestFocusAndShowKeyboard(owner)
            }

            5 -> {
                owner.visibility = View.GONE
            }

            else -> {
                val imm = owner.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.showSoftInput(owner, 0)
            }
        }
    }
}
