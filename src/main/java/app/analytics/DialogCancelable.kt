package app.analytics

import androidx.fragment.app.DialogFragment

/** Whether the dialog may be dismissed by back or an outside tap (the network selection sheet's busy state). */
fun DialogFragment.updateCancelable(cancelable: Boolean) {
    isCancelable = cancelable
}
