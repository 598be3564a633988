/*
 * Passes the holder's bound KeyValueOverviewModel to a non-null callback on click. The kind is
 * stored, but both branches make the same call, so it does not change the result.
 */
package app.callbacks3

import android.view.View
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel

class KeyValueClickListener(
    private val listener: (KeyValueOverviewModel) -> Unit,
    private val holder: KeyValueOverviewViewHolder,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> listener(
                holder.boundItem as KeyValueOverviewModel
            )
            else -> listener(
                holder.boundItem as KeyValueOverviewModel
            )
        }
    }
}
