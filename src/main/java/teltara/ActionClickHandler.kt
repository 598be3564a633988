/*
 * Handles clicks on the three buttons of an address-field row in FennoLiaFieldHolder, which
 * creates one instance per button with a fixed action code. Scan passes the holder's bound model
 * to its QR callback. Clear and paste edit the address input directly and swap which of the clear
 * and paste buttons is shown.
 */
package teltara

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.ui.ToastUtils

// action: 0 = scan a QR code, 1 = clear the address, any other value = paste from the clipboard
class ActionClickHandler(
    val holder: FennoLiaFieldHolder,
    val action: Int,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (action) {
            0 -> {
                // Needs a FennoLiaFieldModel in boundItem, which the holder's bind or bindModel
                // sets; otherwise this cast throws.
                val model = holder.boundItem as FennoLiaFieldModel
                holder.onScanQrClicked.invoke(model)
            }
            1 -> {
                // Emptying the input also fires the text watcher that the holder registers on it.
                val binding = holder.binding
                (binding.subtitle as AppCompatEditText).setText("")
                val actionClear = binding.header as AppCompatImageView
                hideView(actionClear)
                val actionPaste = binding.price as TextView
                showView(actionPaste)
            }
            else -> {
                val clipboardText = ToastUtils.getClipboardText(holder.context)
                val binding = holder.binding
                // A null or empty clipboard leaves the input as it was, but the buttons below are
                // still swapped to clear shown and paste hidden.
                if (clipboardText != null && clipboardText.length != 0) {
                    (binding.subtitle as AppCompatEditText).setText(clipboardText)
                    val input = binding.subtitle
                    val text = input.text
                    if (text != null) {
                        // Puts the cursor after the pasted text; for example, pasting "abc" gives
                        // selection 3.
                        input.setSelection(text.length)
                    }
                }
                val actionClear = binding.header as AppCompatImageView
                showView(actionClear)
                val actionPaste = binding.price as TextView
                hideView(actionPaste)
            }
        }
    }
}
