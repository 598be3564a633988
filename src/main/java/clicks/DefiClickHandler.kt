/*
 * Acts on a click on a protocol row, reading the holder's current item as a ProtocolUIModel. The
 * type fixed at construction picks the action: 0 sends the portfolio address to extra, 1 sends the
 * portfolio id to listener, and any other value opens the url.
 */
package clicks

import android.view.View
import app.analytics.openLink
import app.defi.ProtocolUIModel
import app.placeholder.MultiItemViewHolder

class DefiClickHandler(
    private val holder: MultiItemViewHolder,
    private val type: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (type) {
            // When the needed value is null, the click does nothing. The casts throw if the
            // holder's item or callback has another type.
            0 -> (holder.currentItem as ProtocolUIModel).portfolioModel?.address?.let {
                (holder.extra as (String) -> Unit).invoke(it)
            }
            1 -> (holder.currentItem as ProtocolUIModel).portfolioModel?.id?.let {
                (holder.listener as (String) -> Unit).invoke(it)
            }
            else -> (holder.currentItem as ProtocolUIModel).url?.let {
                holder.context.openLink(it, true)
            }
        }
    }
}
