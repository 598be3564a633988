package utils

import android.widget.EditText

/** Text set into an input the user goes on typing in. */
object EditTextUtils {
    /** Sets [text] and puts the cursor after it. */
    @JvmStatic
    fun setText(input: EditText, text: String) {
        input.setText(text)
        input.setSelection(input.text.length)
    }
}
