package clicks

import android.view.View
import com.fenmetix.crypto.models_kt.BlockchainToken

/** A tapped token row of ChooseFennoLiaCurrencyActivity hands its token to [onSelected]. */
class TokenClickListener(private val onSelected: (Any?) -> Any?, private val token: BlockchainToken) : View.OnClickListener {
    override fun onClick(v: View) {
        onSelected(token)
    }
}
