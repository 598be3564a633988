/*
 * Reformats an EditText's amount input as the user types and reports the result to onValueChanged,
 * with mode choosing how. All reporting happens in onTextChanged, which passes the new text
 * through formatAmountInput. The before and after callbacks only route by mode.
 */
package app.analytics

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * mode is read by all three callbacks: 0, 1 and 2 each pick their own branch, and every other
 * value takes the else branch.
 */
class DecimalTextWatcher(
    val editText: EditText,
    val onValueChanged: (Any?) -> Unit,
    val mode: Int,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> formatAfterChangeDecimal(s)
            1 -> formatAfterChangeInt(s)
            2 -> formatAfterChangeDouble(s)
            else -> formatAfterChange(s)
        }
    }

    private fun formatAfterChange(s: Editable?) {
    }

    private fun formatAfterChangeDecimal(s: Editable?) {
    }

    private fun formatAfterChangeInt(s: Editable?) {
    }

    private fun formatAfterChangeDouble(s: Editable?) {
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> formatBeforeChangeDecimal(start, count, after, sequence)
            1 -> formatBeforeChangeInt(start, count, after, sequence)
            2 -> formatBeforeChangeDouble(start, count, after, sequence)
            else -> formatBeforeChange(start, count, after, sequence)
        }
    }

    private fun formatBeforeChange(start: Int, count: Int, after: Int, sequence: CharSequence?) {
    }

    private fun formatBeforeChangeDecimal(
        start: Int,
        count: Int,
        after: Int,
        sequence: CharSequence?
    ) {
    }

    private fun formatBeforeChangeInt(start: Int, count: Int, after: Int, sequence: CharSequence?) {
    }

    private fun formatBeforeChangeDouble(
        start: Int,
        count: Int,
        after: Int,
        sequence: CharSequence?
    ) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, lengthBefore: Int, count: Int) {
        when (mode) {
            // Modes 0 and 2 format with the true flag and report nothing when the result is null.
            // Mode 1 and the else branch format with false and run only while editText.tag is not
            // false, so code can set the tag to false to change the text silently. Mode 1 reports
            // the result as is, even null. The else branch turns it into a Double, and null stays
            // null.
            0 -> editText.formatAmountInput(sequence?.toString(), true)?.let { onValueChanged(it) }
            1 -> if (editText.tag != false) onValueChanged(
                editText.formatAmountInput(
                    sequence?.toString(),
                    false
                )
            )
            2 -> editText.formatAmountInput(
                sequence?.toString(),
                true
            )?.let { onValueChanged(it.toDouble()) }
            else -> if (editText.tag != false) {
                val amount = editText.formatAmountInput(sequence?.toString(), false)
                onValueChanged(amount?.toDouble())
            }
        }
    }

}
