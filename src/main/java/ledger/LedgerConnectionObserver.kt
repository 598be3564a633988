/*
 * Routes values from several observed streams to the Ledger connection screen, with the type
 * number choosing how each value is cast and applied. One instance serves one stream, so type and
 * value kind must match, and a null or wrongly typed value makes the cast throw. Any number other
 * than 0 to 3 treats the value as the wallet list.
 */
package ledger

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerConnectionFragment
import com.fenmetix.crypto.models_kt.LedgerWallet
import app.utils.showToast

class LedgerConnectionObserver(
    val fragment: LedgerConnectionFragment,
    val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {

        when (type) {
            0 -> {
                fragment.baseActivity.showProgress(it as Boolean)
            }
            1 -> {
                val isScanning = it as Boolean
                // While scanning, the list and button are disabled and the list is dimmed. When
                // scanning stops they are restored, but the timeout text stays shown until a type
                // 2 message hides it.
                fragment.recyclerView.isEnabled = !isScanning
                fragment.actionButton.isEnabled = !isScanning
                if (isScanning) {
                    fragment.recyclerView.alpha = 0.3f
                    fragment.setTimeoutVisible(true)
                } else {
                    fragment.recyclerView.alpha = 1f
                }
            }
            2 -> {
                fragment.setTimeoutVisible(false)
                fragment.baseActivity.showToast(it as String)
            }
            3 -> {
                val connecting = it as Boolean
                // The button is disabled while connecting is true, and the refresh spinner
                // mirrors the same flag.
                fragment.actionButton.isEnabled = !connecting
                fragment.refreshLayout.isRefreshing = connecting
            }
            else -> {
                fragment.actionButton.text = fragment.baseActivity.getString(R.string.text_btn_continue)
                fragment.scrollView.visibility = View.GONE
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.timeOutDescription.visibility = View.GONE
                // This switches the screen from the description view to the list before the
                // adapter receives the wallets.
                fragment.adapter.setData(it as MutableList<LedgerWallet>)
            }
        }
    }
}
