/*
 * Forwards a click to the listener with the binding's primary text for kind 0, or its secondary
 * text for any other kind; the clicked view itself is ignored.
 */
package referral

import android.view.View
import app.ui.binding.DualTextBinding

class ReferralClickListener(
    private val listener: ((String) -> Unit),
    private val binding: DualTextBinding,
    private val kind: Int,
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        when (kind) {
            0 -> listener.invoke(binding.primaryText.text.toString())
            else -> listener.invoke(binding.secondaryText.text.toString())
        }
    }
}
