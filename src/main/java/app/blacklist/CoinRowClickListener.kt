package app.blacklist

import android.view.View
import com.fenmetix.crypto.models.Coin

/** A tap on a blacklisted coin's row hands the coin to the row's item-click callback (DispatchClickListener kind 21). */
class CoinRowClickListener(private val holder: CheckableItemViewHolder, private val coin: Coin) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        (holder.onItemClick as ((Coin) -> Unit)?)?.invoke(coin)
    }
}
