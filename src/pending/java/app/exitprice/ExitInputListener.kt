/*
 * Handles events from an ExitPriceInputView. A value change passes the number, or 0.0 for null, to
 * onValueChanged and then runs updateState and refreshHints. A click focuses the input, moves the
 * cursor to the end of its text and opens the keyboard.
 */
package app.exitprice

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.toggleKeyboard
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView

/**
 * Handles value changes (type 0) and clicks (any other type) of an [ExitPriceInputView].
 */
class ExitInputListener(
    @JvmField val view: ExitPriceInputView,
    @JvmField val type: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (type) {
            0 -> {
                val value = input as Double?
                if ((view.binding.etVelbeRioCoinInput as AppCompatEditText).tag != false) {
                    view.onValueChanged?.invoke(value ?: 0.0)
                    view.updateState()
                    view.refreshHints()
                }
            }
            else -> {
                input as View
                (view.binding.etVelbeRioCoinInput as AppCompatEditText).requestFocus()
                val editText = view.binding.etVelbeRioCoinInput as AppCompatEditText
                editText.setSelection(editText.text?.length ?: 0)
                toggleKeyboard(editText, true)
            }
        }
    }
}
