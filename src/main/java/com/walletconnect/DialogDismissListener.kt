package com.walletconnect

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * R8-repackaged app class, written from its caller (com.fenmetix.crypto.widgets.WhatsNewDialog, kind 15): the
 * dialog's button closes the dialog.
 */
class DialogDismissListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            15 -> (target as DialogFragment).dismiss()
        }
    }
}
