/*
 * Forwards a long press, with its view and coin, to the holder's item callback, and always
 * consumes the event.
 */
package app.blacklist

import android.view.View
import com.fenmetix.crypto.models.Coin

class CoinLongClickListener(val holder: CheckableItemViewHolder, val coin: Coin) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        holder.item?.invoke(p0, coin)
        return true
    }
}
