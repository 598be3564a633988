package app.ui.toolbar

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A click on an action bar's button (written from its caller, ActionPortfolioFragment): kind 2, the DeFi action
 * sheet's right button, closes the sheet.
 */
class ToolbarActionListener(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            else -> (owner as DialogFragment).dismiss()
        }
    }
}
