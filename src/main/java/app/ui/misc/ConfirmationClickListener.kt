package app.ui.misc

import android.view.View
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

/**
 * Click listener for the [ConfirmationDialogFragment] buttons: dismisses the
 * dialog, then runs the callback selected by [kind].
 */
class ConfirmationClickListener(
    val dialog: ConfirmationDialogFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind 0 runs the confirm callback, 1 the cancel callback, and any other value the close
        // callback. The dialog is always dismissed before the callback runs.
        when (kind) {
            0 -> { dialog.dismiss(); dialog.onConfirmClick?.invoke() }
            1 -> { dialog.dismiss(); dialog.onCancelClick?.invoke() }
            else -> { dialog.dismiss(); dialog.onCloseClick?.invoke() }
        }
    }
}
