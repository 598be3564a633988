/*
 * Click listener for a row holder: kind 0 passes the bound AccountLimitsModel to onSecondClick,
 * and any other kind calls onFirstClick with no argument.
 */
package app.billing.limits

import account.limits.AccountLimitsModel
import android.view.View
import app.placeholder.ItemHolder

class AccountLimitsClickHandler(
    val owner: ItemHolder,
    val kind: Int
): Function1<View, Unit> {
    override fun invoke(p1: View) {

        // The clicked view p1 is ignored; only kind and the holder decide the action.
        when(kind) {
            0 -> {
                // Throws ClassCastException if the holder's bound item is not an AccountLimitsModel.
                val data = owner.boundItem as AccountLimitsModel
                @Suppress("UNCHECKED_CAST")
                (owner.onSecondClick as (Any?) -> Any?).invoke(data)
            }
            else -> (owner.onFirstClick as () -> Any?).invoke()
        }
    }
}
