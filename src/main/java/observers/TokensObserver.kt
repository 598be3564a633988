/*
 * Each emitted token list replaces the currency chooser's rows; the adapter is handed a fresh
 * ArrayList copy rather than the emitted list itself.
 */
package observers

import androidx.lifecycle.Observer
import com.fenmetix.crypto.models_kt.BlockchainToken
import com.fenmetix.crypto.portfolio.connection.multi_wallet_connection.choose_currency.ChooseFennoLiaCurrencyActivity

/** The view model's tokens become the list's rows (ChooseFennoLiaCurrencyActivity). */
class TokensObserver(private val activity: ChooseFennoLiaCurrencyActivity) : Observer<List<BlockchainToken>> {
    override fun onChanged(value: List<BlockchainToken>) {
        activity.adapter.setTokens(ArrayList(value))
    }
}
