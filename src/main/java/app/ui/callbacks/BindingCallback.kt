package app.ui.callbacks

import app.ui.binding.ActionPortfolioBinding
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * The keyboard's visibility as a screen's binding takes it (ActionPortfolioFragment):
 * kind 3, when the keyboard closes the DeFi action sheet's amount fields give up their focus.
 */
class BindingCallback(val binding: Any, val kind: Int) : KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
        when (kind) {
            else -> if (!isOpen) {
                val actionBinding = binding as ActionPortfolioBinding
                actionBinding.etDefiPriceInput.clearFocus()
                actionBinding.inputDefiTo.clearFocus()
            }
        }
    }
}
