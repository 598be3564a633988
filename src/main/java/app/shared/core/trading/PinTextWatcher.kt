/*
 * Adapts TextWatcher to the activity's static check, so typing and PinEditorActionListener's done
 * action run the same code.
 */
package app.shared.core.trading

import android.text.Editable
import android.text.TextWatcher
import com.fenmetix.crypto.trading.CreatePinActivity

/** Each change of the PIN field is checked (CreatePinActivity.onPinTextChanged). */
class PinTextWatcher(private val activity: CreatePinActivity) : TextWatcher {
    /**
     * The before and during callbacks stay empty; the check runs only after the edit is applied.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = CreatePinActivity.onPinTextChanged(activity)
}
