/*
 * Passes a Coin, which may be null, to the target's updateCoin method.
 */
package app.coins.sync

import com.fenmetix.crypto.models.Coin

suspend fun coinUpdater(target: PortfolioCallbackBase, result: Coin?) {

    target.updateCoin(result)
}
