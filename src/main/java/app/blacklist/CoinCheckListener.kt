/*
 * Flips the coin's membership in the shared checkedItems list on each check change, ignoring the
 * checked value itself, then reports the new size through onItemCheck.
 */
package app.blacklist

import android.widget.CompoundButton
import com.fenmetix.crypto.models.Coin

class CoinCheckListener(val checkedItems: ArrayList<Coin>, val coin: Coin, val holder: CheckableItemViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        if (checkedItems.contains(coin)) {
            checkedItems.remove(coin)
        } else {
            checkedItems.add(coin)
        }
        holder.onItemCheck?.invoke(checkedItems.size)
    }
}
