package dialogs

import android.view.View
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.trading.BuySellExchangesActivity
import jl.Analytics

/**
 * The buy rows of the buy / sell sheet: kind 0 lists the exchanges to buy the coin on, kind 1 (buy with a card)
 * asks that list to open the fiat purchase at once. Both close the sheet.
 */
class BuySellClickListener(private val fragment: BuySellDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val coin = fragment.coin
        Analytics.logBuySellOpened(fragment.source, coin.identifier, null, null)
        val intent = BuySellExchangesActivity.createIntent(fragment.requireContext(), coin, true)
        if (kind == 1) intent.putExtra(BuySellExchangesActivity.EXTRA_BUY_WITH_FIAT, 100)
        fragment.startActivity(intent)
        fragment.dismiss()
    }
}
