package app.coin.risks

import android.view.View
import app.billing.BillingManager
import app.holdings.CoinRiskModel
import app.placeholder.MultiItemViewHolder

class CoinRiskClickHandler(
    val owner: MultiItemViewHolder,
    val kind: Int
): Function1<View, Unit> {
    override fun invoke(p1: View) {

        when(kind) {
            0 -> {
                // Throws ClassCastException if the holder's data is not a CoinRiskModel.
                val data = owner.data as CoinRiskModel
                owner.listener(data.info)
            }
            else -> if (BillingManager.isNotDegenPlan()) owner.extra()
        }
    }
}
