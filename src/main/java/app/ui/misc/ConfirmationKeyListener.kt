package app.ui.misc

import android.content.DialogInterface
import android.view.KeyEvent
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

/**
 * Consumes BACK presses while the dialog may not be cancelled with BACK.
 */
class ConfirmationKeyListener(
    val dialog: ConfirmationDialogFragment
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the event. Other keys, and BACK when isBackCancelable is set,
        // pass through.
        return !dialog.isBackCancelable && keyCode == KeyEvent.KEYCODE_BACK
    }
}
