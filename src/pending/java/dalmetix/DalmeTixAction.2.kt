// conn2 s30: the rest of dalmetix.DalmeTixAction. Kinds 0 and 1 (the connection errors sheet's buttons) are built in
// src/main/java/dalmetix/DalmeTixAction.kt. These kinds wait: they name members the built first-commit
// DalmeTixFragment does not have (getViewModel, scanQrLauncher; its field click, scan click and adapter are its own
// lines) - another version of the screen's actions.
package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import android.content.Intent
import common.ToastUtils
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.portfolio6.PortfolioViewModel

// Actions of DalmeTixFragment; actionId picks which one runs.
class DalmeTixAction(val fragment: DalmeTixFragment, val actionId: Int) : Function0<Any> {
    /**
     * Only the default branch returns a real value, the adapter; the others return Unit.
     */
    override fun invoke(): Any {
        val dalmeTixFragment: DalmeTixFragment = this.fragment
        when (this.actionId) {
            // kinds 0 and 1 (the errors sheet's buttons) stand in DalmeTixAction (conn2 s30)
            2 -> {
                val dalmeTixInputField: DalmeTixInputField = dalmeTixFragment.binding.titleView
                        as DalmeTixInputField
                // The clipboard is read on every field click, and analytics record whether it held
                // non-blank text.
                val clipboardText: String = ToastUtils.getLastClipboardText(dalmeTixFragment.requireContext())
                val trimmedText: String = clipboardText.trim()
                // Only whitespace trimmed from both ends is dropped; a blank clipboard counts as
                // empty.
                val isEmpty: Boolean = trimmedText.length == 0
                val dalmeTixViewModel: PortfolioViewModel =
                    dalmeTixFragment.getViewModel() as PortfolioViewModel
                AnalyticsTracker.logEvent(
                    "universal_field_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", dalmeTixViewModel.source),
                    AnalyticsParam("clipboard_value_pasted", !isEmpty)
                )
                val inputText: String? = dalmeTixInputField.getInputText()
                // Pasting only fills an empty field and never overwrites text the user already
                // entered.
                if ((inputText == null || inputText.length == 0) && !isEmpty) {
                    // The address is set before the text so the full address is kept for later
                    // shortening.
                    dalmeTixInputField.setAddress(trimmedText)
                    dalmeTixInputField.setInputText(trimmedText)
                }
                return Unit
            }

            3 -> {
                // The scan click is logged before the scanner opens; the result goes to
                // scanQrLauncher.
                AnalyticsTracker.logScanQrClicked((dalmeTixFragment.getViewModel() as PortfolioViewModel).source)
                dalmeTixFragment.scanQrLauncher.launch(
                    Intent(
                        dalmeTixFragment.requireContext(),
                        ScanQrActivity::class.java
                    ), null
                )
                return Unit
            }

            else -> {
                // The adapter gets refreshTask as its check-change handler.
                return WalletListAdapter(
                    (dalmeTixFragment.getViewModel() as PortfolioViewModel).refreshTask
                )
            }
        }
    }
}
