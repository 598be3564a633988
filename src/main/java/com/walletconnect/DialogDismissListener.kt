package com.walletconnect

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * R8-repackaged app class: the dialog's button closes the dialog.
 */
class DialogDismissListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            15 -> (target as DialogFragment).dismiss()
        }
    }
}
