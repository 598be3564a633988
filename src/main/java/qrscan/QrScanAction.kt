package qrscan

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import portfolio.edit.exchange.EditExchangePortfolioViewModel

/**
 * Written from its caller (EditExchangeCallback kind 1, portfolio_insights_tx_goals session 23): a key field's QR
 * button. It remembers the field ([position]) and opens the QR scanner; the scanned text comes back through the
 * fragment's importLauncher and fills that field. [kind] 1 is the exchange edit form (the only one built).
 */
class QrScanAction(
    private val position: Int,
    private val kind: Int,
    private val fragment: EditExchangePortfolioFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.viewModel as EditExchangePortfolioViewModel).selectedFieldIndex = position
        fragment.importLauncher.launch(Intent(fragment.requireContext(), ScanQrActivity::class.java))
    }
}
