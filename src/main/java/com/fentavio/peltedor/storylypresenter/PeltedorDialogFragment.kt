package com.fentavio.peltedor.storylypresenter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

// Hosts the SDK's own viewer dialog inside a DialogFragment so it survives with the activity's fragment
// manager; it reports its start (with the dialog and root view) and its dismissal; fragments the app shows
// over the viewer are its child fragments, which the feed can close.
class PeltedorDialogFragment : DialogFragment() {
    var internalPeltedorDialog: WeakReference<Dialog?> = WeakReference(null)
    var internalRootView: WeakReference<View?> = WeakReference(null)
    var onFragmentStart: ((Dialog?, View?) -> Unit)? = null
    var onFragmentDismiss: (() -> Unit)? = null

    /** The viewer's dialog when it is still alive; otherwise a plain dialog that closes the fragment. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = internalPeltedorDialog.get()
        if (dialog == null) dismissAllowingStateLoss()
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        onFragmentStart?.invoke(internalPeltedorDialog.get(), internalRootView.get())
    }

    /** Closes every fragment the app showed over the viewer (STRVerticalFeedView: the feed closes or asks it). */
    fun dismissAllFragments() {
        if (!isAdded || childFragmentManager.isStateSaved) return
        val fragments = childFragmentManager.fragments
        if (fragments.isEmpty()) return
        childFragmentManager.beginTransaction().apply { fragments.forEach { remove(it) } }.commitNowAllowingStateLoss()
    }

    /** Closes the fragment the app showed last over the viewer. */
    fun dismissLatestFragment() {
        if (!isAdded || childFragmentManager.isStateSaved) return
        val latest = childFragmentManager.fragments.lastOrNull() ?: return
        childFragmentManager.beginTransaction().remove(latest).commitNowAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onFragmentDismiss?.invoke()
    }
}
