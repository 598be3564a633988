/*
 * Click listener for the coin-risk header: kind 0 forwards the header's learnMoreUrl to listener,
 * and any other kind calls extra unconditionally.
 */
package app.coin.risks

import android.view.View
import app.holdings.CoinRiskHeaderModel
import app.placeholder.MultiItemViewHolder

@Suppress("UNCHECKED_CAST")
class CoinRiskHeaderClickHandler(
    val owner: MultiItemViewHolder,
    val kind: Int
): Function1<View, Unit> {
    override fun invoke(p1: View) {
        when(kind) {
            0 -> {
                val data = owner.currentItem as CoinRiskHeaderModel
                val url = data.learnMoreUrl
                // A null URL makes the click do nothing rather than pass null on.
                if(url != null) (owner.listener as (Any?) -> Unit)(url)
            }
            else -> (owner.extra as () -> Any?)()
        }
    }
}
