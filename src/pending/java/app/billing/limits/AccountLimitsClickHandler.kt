package app.billing.limits

import account.limits.AccountLimitsModel
import android.view.View
import app.placeholder.ItemHolder

class AccountLimitsClickHandler(
    val owner: ItemHolder,
    val kind: Int
): Function1<View, Unit> {
    /**
     * kind 0 reads the bound model and passes it on; any other kind calls onFirstClick with no
     * data.
     */
    override fun invoke(p1: View) {

        when(kind) {
            0 -> {
                // Throws ClassCastException if the holder's data is not an AccountLimitsModel.
                val data = owner.data as AccountLimitsModel
                owner.onSecondClick(data)
            }
            else -> owner.onFirstClick()
        }
    }
}
