package app.topwallets

import android.view.View
import app.newhome.TopWalletsCallback
import app.placeholder.MultiTypeViewHolder
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel

/**
 * Click on a top wallet row (MultiTypeViewHolder view type 25): kind 1
 * hands the row's wallet link to the tab's callback, which opens the wallet. A row not bound yet
 * does nothing.
 */
internal class TopWalletClickAction(
    private val kind: Int,
    private val listener: TopWalletsCallback,
    private val holder: MultiTypeViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val wallet = holder.boundItem as? TopWalletModel ?: return
        if (kind == 1) listener.invoke(wallet.link)
    }
}
