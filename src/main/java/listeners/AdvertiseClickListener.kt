package listeners

import android.view.View
import androidx.fragment.app.DialogFragment
import app.analytics.openLink
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.trading.BuySellExchangesActivity

/**
 * Kind 10: "sell" on the buy / sell sheet lists the exchanges to sell the coin on; kind 11: "advertise" on the ads
 * sheet opens the advertisement guidelines. Both close their sheet.
 */
class AdvertiseClickListener(private val fragment: DialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            10 -> {
                val coin = (fragment as BuySellDialogFragment).coin
                fragment.startActivity(BuySellExchangesActivity.createIntent(fragment.requireContext(), coin, false))
                fragment.dismiss()
            }
            else -> {
                view.context.openLink("https://help.tracker.example/en/articles/4437259-advertisement-guidelines", false)
                fragment.dismiss()
            }
        }
    }
}
