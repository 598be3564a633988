package app.ui.actions

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.ActionPortfolioBinding

/**
 * A click that acts on a screen's binding (ActionPortfolioFragment): kind 23, the DeFi
 * action sheet's close label, closes the sheet the binding's views belong to.
 */
class BindingClickAction(val binding: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> FragmentManager.findFragment<DialogFragment>((binding as ActionPortfolioBinding).root).dismiss()
        }
    }
}
