/*
 * Click listener for a coin-risk row: kind 0 sends the bound CoinRiskModel's info to the holder's
 * listener, and other kinds call extra only when BillingManager.isNotDegenPlan() is true.
 */
package app.coin.risks

import android.view.View
import app.billing.BillingManager
import app.holdings.CoinRiskModel
import app.placeholder.MultiItemViewHolder

@Suppress("UNCHECKED_CAST")
class CoinRiskClickHandler(
    val owner: MultiItemViewHolder,
    val kind: Int
): Function1<View, Unit> {
    override fun invoke(p1: View) {

        when(kind) {
            0 -> {
                // A current item of any other type throws ClassCastException here.
                val data = owner.currentItem as CoinRiskModel
                (owner.listener as (Any?) -> Unit)(data.info)
            }
            else -> if (BillingManager.isNotDegenPlan()) (owner.extra as () -> Any?)()
        }
    }
}
