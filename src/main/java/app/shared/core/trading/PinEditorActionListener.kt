package app.shared.core.trading

import android.view.KeyEvent
import android.widget.TextView
import com.fenmetix.crypto.trading.CreatePinActivity

/** The keyboard's done action checks the PIN as typed so far. */
class PinEditorActionListener(private val activity: CreatePinActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        CreatePinActivity.onPinTextChanged(activity)
        return true
    }
}
