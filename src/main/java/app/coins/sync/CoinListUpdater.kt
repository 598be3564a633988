/*
 * Clears the loading flag, then replaces the owner's mutableBlacklist value with the new coin
 * list.
 */
package app.coins.sync

import app.blacklist.ResponseCallback
import com.fenmetix.crypto.models.Coin

suspend fun coinListUpdater(holder: ResponseCallback, coins: ArrayList<Coin>) {

    holder.owner.mutableLoading.value = false

    val portfolios = holder.owner.mutableBlacklist
    portfolios.value?.clear()
    portfolios.value = coins
}
