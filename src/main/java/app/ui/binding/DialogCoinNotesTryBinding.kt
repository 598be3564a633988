/*
 * Inflates the coin notes try dialog and keeps its close icon and try button. inflate builds the
 * whole binding in one step, so the root and both buttons always come from the same inflation.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The coin notes try dialog (dialog_coin_notes_try; app.callbacks2.CoinNotesTryBindingInflater builds it), its close
 * icon and its try button.
 */
class DialogCoinNotesTryBinding(
    private val rootView: LinearLayout,
    @JvmField val actionClose: ImageView,
    @JvmField val actionTry: Button,
) : ViewBinding {

    /**
     * The LinearLayout root is exposed as a plain View.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Makes inflate a static method, so Java callers need no Companion reference.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogCoinNotesTryBinding {
            val view = inflater.inflate(R.layout.dialog_coin_notes_try, null, false)
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return DialogCoinNotesTryBinding(view as LinearLayout,
                view.findViewById(R.id.action_coin_notes_try_close), view.findViewById(R.id.action_coin_notes_try))
        }
    }
}
