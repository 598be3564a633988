/*
 * Handles the input dialog's buttons. Kind 0 runs the cancel callback, and any other kind passes
 * the field's current text to the confirm callback; both then clear focus and dismiss.
 */
package app.ui.misc

import android.view.View
import app.ui.binding.DialogInputConfirmationBinding
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment

/**
 * Click listener for the two buttons of [InputConfirmationDialogFragment].
 */
class InputConfirmationClickListener(
    val dialog: InputConfirmationDialogFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                dialog.onCancelClick?.invoke()
                dialog.binding!!.nameEditText.clearFocus()
                dialog.dismiss()
            }
            else -> {
                // The text is read before dismissal while the binding is still set; binding!!
                // throws if it is null.
                dialog.onConfirm?.invoke(
                    dialog.binding!!.nameEditText.text.toString()
                )
                dialog.binding!!.nameEditText.clearFocus()
                dialog.dismiss()
            }
        }
    }
}
