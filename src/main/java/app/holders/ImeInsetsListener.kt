/*
 * On each insets pass, pads the view with the system-bar top and a bottom chosen from host state
 * and keyboard visibility, then reports the keyboard to the host.
 */
package app.holders

import android.view.View
import android.view.WindowInsets
import app.analytics.setPaddingDefaults
import app.compat.SystemApiHelper

class ImeInsetsListener(
    private val host: BaseActivity
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val systemBars = insets.getInsets(WindowInsets.Type.systemBars())
        val imeVisible = SystemApiHelper.isImeVisible(insets)
        val imeBottom = SystemApiHelper.getImeInsets(insets).bottom
        // The bottom is 0 unless isTransitionEnabled; it is then the keyboard bottom when the
        // keyboard is shown, otherwise the system-bar bottom.
        val bottomInset = if (!(host.isTransitionEnabled)) {
            0
        } else if (!imeVisible) {
            systemBars.bottom
        } else {
            imeBottom
        }
        view.setPaddingDefaults(top = systemBars.top, bottom = bottomInset)
        host.onStateChanged(imeBottom, imeVisible)
        return insets
    }
}
