/*
 * Handles clicks on a FennoLiaFieldViewHolder row. Action codes 0 to 2 hand the bound
 * FennoLiaFieldModel to the holder's scan, remove or edit-currency callbacks. The other codes
 * clear or paste into the address input held in profitLossText, and swap the clear and paste
 * buttons held in iconFirst and progressBar.
 */
package teltara

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.ui.ToastUtils

// action: 0-2 forward the bound model to a callback, 3 = clear the address, any other value = paste from the clipboard
class FieldActionListener(
    val holder: FennoLiaFieldViewHolder,
    val action: Int,
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        when (action) {
            0 -> {
                // Actions 0 to 2 each need boundItem to be a FennoLiaFieldModel, or the cast
                // throws.
                val model = holder.boundItem as FennoLiaFieldModel
                holder.onScanQrClicked.invoke(model)
            }
            1 -> {
                val model = holder.boundItem as FennoLiaFieldModel
                holder.onRemoveFieldClicked.invoke(model)
            }
            2 -> {
                val model = holder.boundItem as FennoLiaFieldModel
                holder.onEditCurrencyClicked.invoke(model)
            }
            3 -> {
                // Empties the input, then hides clear and shows paste, so an empty field offers
                // pasting.
                val binding = holder.binding
                (binding.profitLossText as AppCompatEditText).setText("")
                val actionClear = binding.iconFirst
                hideView(actionClear)
                val actionPaste = binding.progressBar as TextView
                showView(actionPaste)
            }
            else -> {
                val clipboardText = ToastUtils.getClipboardText(holder.context)
                val binding = holder.binding
                // A null or empty clipboard leaves the field untouched, and the buttons are left
                // as they are.
                if (clipboardText != null) {
                    if (clipboardText.length != 0) {
                        (binding.profitLossText as AppCompatEditText).setText(clipboardText)
                        val input = binding.profitLossText
                        val text = input.text
                        if (text != null) {
                            // Places the cursor after the pasted text; for example, pasting "abc"
                            // gives selection 3.
                            input.setSelection(text.length)
                        }
                    }
                }
                // Repeats the null and empty test so the button swap below only follows a paste
                // that set text.
                if (clipboardText.isNullOrEmpty()) return
                val actionClear = binding.iconFirst
                showView(actionClear)
                val actionPaste = binding.progressBar as TextView
                hideView(actionPaste)
            }
        }
    }
}
