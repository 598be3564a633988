package app.tasks

import android.app.Dialog

// stories_sdk: written from its caller (PeltedorVerticalFeedDialog.closeFeed posts kind 16 after setting the
// window's animation): kind 16 dismisses the dialog.
class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> (target as Dialog).dismiss()
        }
    }
}
