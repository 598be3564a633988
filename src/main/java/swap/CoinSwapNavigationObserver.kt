package swap

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.fenmetix.crypto.models_kt.WalletItem

/**
 * The coin picked on the wallet coin picker goes back to the swap screen that opened it: RESULT_OK with the coin as
 * EXTRA_KEY_WALLET_ITEM (what the swap screens read back) and the wallet it was picked from (EXTRA_WALLET_ADDRESS).
 */
class CoinSwapNavigationObserver(private val activity: Activity, private val walletAddress: String?) : Observer<WalletItem?> {
    override fun onChanged(value: WalletItem?) {
        if (value == null) return
        activity.setResult(Activity.RESULT_OK,
            Intent().putExtra("EXTRA_KEY_WALLET_ITEM", value).putExtra("EXTRA_WALLET_ADDRESS", walletAddress))
        activity.finish()
    }
}
