/*
 * Keeps a view padded clear of the system bars, and of the keyboard while it is shown, each time
 * insets are applied; kind only picks how the padding is set, and the insets pass on unchanged.
 */
package app.holders

import android.view.View
import android.view.WindowInsets
import app.analytics.setPaddingDefaults
import app.compat.SystemApiHelper

class InsetsPaddingListener(private val kind: Int) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        when (kind) {
            // Kinds 0 and 1 behave the same and set only top and bottom through
            // setPaddingDefaults.
            0, 1 -> {
                val systemBars = insets.getInsets(WindowInsets.Type.systemBars())
                val top = systemBars.top
                val imeVisible = SystemApiHelper.isImeVisible(insets)
                val bottom = if (imeVisible) SystemApiHelper.getImeInsets(insets).bottom else systemBars.bottom
                view.setPaddingDefaults(top = top, bottom = bottom)
            }
            else -> {
                val systemBars = insets.getInsets(WindowInsets.Type.systemBars())
                val top = systemBars.top
                val imeVisible = SystemApiHelper.isImeVisible(insets)
                val bottom = if (imeVisible) SystemApiHelper.getImeInsets(insets).bottom else systemBars.bottom
                // Other kinds keep the view's current left and right padding and replace only top
                // and bottom.
                view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
            }
        }
        return insets
    }
}
