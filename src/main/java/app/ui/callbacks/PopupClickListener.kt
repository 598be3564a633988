/*
 * Handles clicks in CollectionOptionsPopup by kind. Kinds 1 and 3 reuse another view's action
 * through performClick, and the else kind flips the hide switch, which then runs
 * CheckedChangeListener kind 0.
 */
package app.ui.callbacks

import android.view.View
import app.analytics.shareTextFromView
import com.fenmetix.crypto.R

internal class PopupClickListener(
    private val popup: CollectionOptionsPopup,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                popup.onConfirm.invoke()
                popup.dismiss()
            }
            1 -> {
                popup.binding.primaryView.performClick()
            }
            2 -> {
                // Without a share URL nothing is shared, but the popup is still dismissed.
                popup.collection.shareUrl?.let {
                    view.shareTextFromView(
                        it,
                        popup.context.getString(R.string.lbl_view_on_opensea)
                    )
                }
                popup.dismiss()
            }
            3 -> {
                popup.binding.secondaryView.performClick()
            }
            else -> {
                val toggle = popup.binding.tertiaryView as androidx.appcompat.widget.SwitchCompat
                toggle.isChecked = !toggle.isChecked
            }
        }
    }
}
