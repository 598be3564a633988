/*
 * Passes the holder's bound extended key-value model to a nullable callback on click. Kind 0
 * asserts that the callback is non-null and throws if it is null. Any other kind skips the call
 * when it is null.
 */
package app.callbacks3

import android.view.View
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel

class InfoClickListener(
    private val listener: ((KeyValueOverviewExtendedModel) -> Unit)?,
    private val holder: KeyValueExtendedViewHolder,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> listener!!.invoke(
                holder.boundItem as KeyValueOverviewExtendedModel
            )
            else -> listener?.invoke(
                holder.boundItem as KeyValueOverviewExtendedModel
            )
        }
    }
}
