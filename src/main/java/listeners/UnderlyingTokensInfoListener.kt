/*
 * Shows a short dialog about underlying tokens on click.
 */
package listeners

import android.app.AlertDialog
import android.view.View
import com.fenmetix.crypto.portfolio.R

/** Explains what the underlying tokens of a coin are. */
object UnderlyingTokensInfoListener : View.OnClickListener {
    /**
     * Gives Java callers the single instance through a static getter.
     */
    @JvmStatic
    val INSTANCE: UnderlyingTokensInfoListener get() = this

    override fun onClick(view: View) {
        // The OK button has no listener, so it only closes the dialog.
        AlertDialog.Builder(view.context).setMessage(R.string.label_underlying_tokens_info).setPositiveButton(android.R.string.ok, null).show()
    }
}
