/*
 * On click, toggles one wallet in the adapter's listener collection, publishes whether any wallet
 * remains selected, and redraws that row.
 */
package ledger

import android.view.View
import com.fenmetix.crypto.models_kt.LedgerWallet

class WalletSelectClickListener(
    val wasSelected: Boolean,
    val adapter: LedgerWalletsAdapter,
    val wallet: LedgerWallet,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) = adapter.run {
        val selected = listener
        // wasSelected is fixed when the listener is built.
        if (wasSelected)
            selected.remove(wallet)
        else
            selected.add(wallet)

        source.hasSelectedWallets.postValue(selected.isNotEmpty())
        notifyItemChanged(position)
    }
}
