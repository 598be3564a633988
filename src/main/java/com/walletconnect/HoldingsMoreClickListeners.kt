package com.walletconnect

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.coin_details.holdings.HoldingsMoreDialogFragment

// Its rows open the holdings screen on a section, as the holdings tab's row menu does; the screen's result and the
// sheet's dismiss listener. [kind] is the R8 tag the caller passes (0).

/** The Transactions row: the holdings screen on its transactions. */
class TransactionsClickListener(val fragment: HoldingsMoreDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.openHoldingsScreen("transactions")
}

/** The Open orders row (exchange portfolios). */
class OpenOrdersClickListener(val fragment: HoldingsMoreDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.openHoldingsScreen("open_orders")
}

/** The Order history row (portfolios with order history). */
class OrderHistoryClickListener(val fragment: HoldingsMoreDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.openHoldingsScreen("order_history")
}

/** The Trade history row (futures portfolios). */
class TradeHistoryClickListener(val fragment: HoldingsMoreDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.openHoldingsScreen("trade_history")
}

/** The holdings screen's result: a change made there (RESULT_OK) has the holdings refreshed when the sheet goes. */
class HoldingsResultCallback(val fragment: HoldingsMoreDialogFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.updateHoldings = true
    }
}

/** The sheet's dismiss listener: [target] is the holdings tab (coin_details.HoldingsFragment) it refreshes. */
class HoldingsFragmentDismissListener(@JvmField val target: Any?) : HoldingsMoreDialogFragment.DismissListener
