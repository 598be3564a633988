package app.analytics

import android.view.View
import androidx.fragment.app.DialogFragment

/** Sets [listener] as the view's click listener (callers pass `(View) -> Unit` objects). */
fun View.setClickListener(listener: (View) -> Unit) {
    setOnClickListener { listener(it) }
}

/** Whether the sheet may be dismissed (TransactionAlertTypesCallback: not while an alert type is being saved). */
fun DialogFragment.setDialogCancelable(cancelable: Boolean) {
    isCancelable = cancelable
}
