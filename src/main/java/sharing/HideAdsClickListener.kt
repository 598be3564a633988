package sharing

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.coin_details.coin_info.CoinMoreDialogFragment
import com.fenmetix.crypto.portfolio.R

/** Kind 15: "share" on the coin's more sheet sends the coin's name, symbol and site to an app the user picks. */
class HideAdsClickListener(private val fragment: CoinMoreDialogFragment, @Suppress("unused") private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val coin = fragment.coin ?: return
        val text = listOfNotNull("${coin.name} (${coin.symbol})", coin.websiteUrl).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.label_share)))
        fragment.dismiss()
    }
}
