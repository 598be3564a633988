package app.ui.callbacks

import android.widget.PopupWindow
import app.popup.DismissiblePopupWindow

internal class PopupDismissListener(
    private val window: PopupWindow,
    private val kind: Int,
) : PopupWindow.OnDismissListener {

    /**
     * Kind 0 expects a CollectionOptionsPopup. Any other kind casts the window to
     * DismissiblePopupWindow, which throws for a different type.
     */
    override fun onDismiss() {
        when (kind) {
            0 -> {
                val popup = window as CollectionOptionsPopup
                popup.onDismissed.invoke()
            }
            else -> {
                val managed = window as DismissiblePopupWindow
                managed.onDismissed.invoke()
            }
        }
    }
}
