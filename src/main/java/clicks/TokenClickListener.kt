package clicks

import android.view.View
import com.fenmetix.crypto.models_kt.BlockchainToken

/**
 * Missing from the first commit; written from its caller (multi_wallet_connection ChooseFennoLiaCurrencyActivity's
 * token rows): a tapped row hands its token to [onSelected].
 */
class TokenClickListener(private val onSelected: (Any?) -> Any?, private val token: BlockchainToken) : View.OnClickListener {
    override fun onClick(v: View) {
        onSelected(token)
    }
}
