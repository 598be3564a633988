/*
 * Builds a labeled text-entry row by inflating a layout into this vertical LinearLayout and wiring
 * its paste, clear and QR buttons. The name is both the label text and the edit field's tag. A
 * ClearVisibilityWatcher on the edit field receives the clear button, the paste button and this
 * view. Callers set the QR click handler and a Boolean callback through the setters; this class
 * only stores that callback in textChangedListener and never calls it.
 */
package app.ui.chart

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.peltedor.product.MultiClickListener
import com.fenmetix.crypto.R

class ConnectionInputField(context: Context, val key: String, val name: String) :
    LinearLayout(context, null, 0) {

    @JvmField
    var textChangedListener: ((Boolean) -> Unit)? = null

    val text: Editable
        get() = editText.text

    val editText: EditText
    val qrButton: Button

    init {
        orientation = VERTICAL

        val view = LayoutInflater.from(context).inflate(
            R.layout.view_addr_input, this, true
        )

        (view.findViewById<View>(R.id.nameTextView) as TextView)
            .text = name

        editText = view.findViewById(R.id.addressEditText)
        // Looked up, but the result is not used
        view.findViewById<View>(R.id.addressInputMarker)
        qrButton = view.findViewById(R.id.qrButton)
        val pasteButton: TextView = view.findViewById(R.id.pasteButton)
        val clearButton = view.findViewById<ImageView>(R.id.clearButton)

        editText.apply {
            tag = name
            addTextChangedListener(
                ClearVisibilityWatcher(
                    clearButton,
                    pasteButton,
                    this@ConnectionInputField
                )
            )
        }

        pasteButton.setOnClickListener {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // A missing primary clip, or an item with no text, throws NullPointerException, which
            // is caught below, so the field keeps its old text.
            try {
                val clipData = clipboard.primaryClip!!.getItemAt(0)
                editText.text = SpannableStringBuilder(clipData.text.trim())
            } catch (npe: NullPointerException) {
                // The clipboard holds no text
            }
        }

        clearButton.setOnClickListener(MultiClickListener(this@ConnectionInputField, clearButton, pasteButton, 7))
    }

    fun setText(text: String) {
        // Setting the text through the EditText means attached text watchers see the change, just
        // as they do for a paste.
        editText.setText(text)
    }

    fun setOnQrClickListener(pClickListener: OnClickListener) {
        qrButton.setOnClickListener(pClickListener)
    }

    fun setOnTextChangedListener(listener: ((Boolean) -> Unit)?) {
        textChangedListener = listener
    }
}
