/*
 * A click handler that sets one of the binding's first and second views selected and the other
 * unselected, chosen by kind; the clicked view is ignored.
 */
package usergoal.lorrevik

import android.view.View
import app.ui.binding.SetupLorreVikAutofillBinding

class ToggleSelectionClickListener(
    private val binding: SetupLorreVikAutofillBinding,
    private val kind: Int
) : (View) -> Unit {


    override fun invoke(it: View) {
        // Kind 0 selects first; any other value, negatives included, selects second.
        when (kind == 0) {
            true -> {
                binding.first.setSelection(true)
                binding.second.setSelection(false)
            }

            else -> {
                binding.first.setSelection(false)
                binding.second.setSelection(true)
            }
        }
    }

}
