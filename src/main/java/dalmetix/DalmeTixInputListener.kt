/*
 * Routes events from a DalmeTixInputField's inner views back to the field, with actionId choosing
 * the behaviour. Id 0 takes a Boolean and shows the stored address either in full or shortened.
 * Ids 1 to 3 take the clicked View and forward to the field's optional click, QR and paste
 * callbacks. Any other id clears the field.
 */
package dalmetix

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import app.analytics.hideView
import app.analytics.shortenAddress

// Listeners of DalmeTixInputField; actionId picks which one runs.
class DalmeTixInputListener(val inputField: DalmeTixInputField, val actionId: Int) :
    Function1<Any?, Any> {
    override fun invoke(obj: Any?): Any {
        val dalmeTixInputField: DalmeTixInputField = this.inputField
        when (this.actionId) {
            0 -> {
                val booleanValue: Boolean = obj as Boolean
                val address: String? = dalmeTixInputField.address
                // With no stored address the text is left as is; true shows the full address,
                // false its shortened form.
                if (address != null) {
                    dalmeTixInputField.setInputText(
                        if (booleanValue) address else address.shortenAddress()
                    )
                    return Unit
                }
                return Unit
            }

            1 -> {
                obj as View
                val callback: Function0<*>? = dalmeTixInputField.clickListener
                callback?.invoke()
                return Unit
            }

            2 -> {
                obj as View
                val callback: Function0<*>? = dalmeTixInputField.qrClickListener
                callback?.invoke()
                return Unit
            }

            3 -> {
                obj as View
                val callback: Function0<*>? = dalmeTixInputField.onPasteClick
                callback?.invoke()
                return Unit
            }

            else -> {
                // Clearing resets both the text and the stored address, so the id 0 case has
                // nothing to restore afterwards, and then hides the clear button.
                obj as View
                dalmeTixInputField.setInputText("")
                dalmeTixInputField.address = null
                (dalmeTixInputField.binding.btnDalmeTixClear as AppCompatImageView).hideView()
                return Unit
            }
        }
    }
}
