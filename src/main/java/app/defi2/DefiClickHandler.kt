package app.defi2

import android.view.View
import app.ui.binding.FragmentSyviNixBinding
import keyboard.KeyboardUtils.hideKeyboard
import com.fenmetix.crypto.defi.fragment.SyviNixFragment

/**
 * Click handlers for the Defi Portfolio screen.
 */
class DefiClickHandler(
    val binding: FragmentSyviNixBinding,
    val fragment: SyviNixFragment,
    val caseIndex: Int,
) : Function1<Any, Any> {

    /**
     * Any argument that is not a View throws ClassCastException before either branch runs.
     */
    override fun invoke(clickedView: Any): Any {
        val view = clickedView as View
        when (caseIndex) {
            // Case 0 closes the sheet; every other index runs the action callback.
            0 -> {
                // Hide the keyboard and close the sheet
                hideKeyboard(binding.root.context, view)
                fragment.dismiss()
            }
            else -> {
                // Hide the keyboard and run the view model's action callback
                hideKeyboard(binding.root.context, view)
                fragment.viewModel.onActionClick()
            }
        }
        return Unit
    }
}
