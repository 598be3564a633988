package app.ui.callbacks

import android.widget.PopupWindow

// Kind 0 (the NFT collection options popup); the other kind (app.popup.DismissiblePopupWindow,
// which nothing built opens) waits in PopupDismissListener.2.kt (src/pending).
internal class PopupDismissListener(
    private val window: PopupWindow,
    private val kind: Int,
) : PopupWindow.OnDismissListener {

    /**
     * Kind 0 expects a CollectionOptionsPopup.
     */
    override fun onDismiss() {
        when (kind) {
            0 -> {
                val popup = window as CollectionOptionsPopup
                popup.onDismissed.invoke()
            }
            else -> Unit
        }
    }
}
