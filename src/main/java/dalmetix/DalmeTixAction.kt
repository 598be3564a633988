/*
 * Runs one of five no-argument actions against a DalmeTixFragment, chosen by actionId when invoke
 * is called. Cases 0 and 1 act on the view model's current portfolio, case 2 fills the empty title
 * field from the clipboard, and case 3 opens the QR scanner. Any other id returns a new
 * WalletListAdapter instead of Unit. DalmeTixFragmentCallback builds ids 0 and 1 as the two
 * callbacks of the errors bottom sheet.
 */
package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import android.content.Intent
import com.fenmetix.crypto.util.Utils
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.portfolio6.PortfolioViewModel

// Actions of DalmeTixFragment; actionId picks which one runs.
class DalmeTixAction(val fragment: DalmeTixFragment, val actionId: Int) : Function0<Any> {
    override fun invoke(): Any {
        val dalmeTixFragment: DalmeTixFragment = this.fragment
        when (this.actionId) {
            0 -> {
                // Posts the current portfolio to errorEvent; viewModel must be a
                // PortfolioViewModel or the cast throws.
                val portfolioViewModel: PortfolioViewModel = dalmeTixFragment.viewModel as PortfolioViewModel
                portfolioViewModel.errorEvent.setValue(portfolioViewModel.currentPortfolio)
                return Unit
            }

            1 -> {
                dalmeTixFragment.openPortfolio(
                    (dalmeTixFragment.viewModel as PortfolioViewModel).currentPortfolio
                )
                return Unit
            }

            2 -> {
                val dalmeTixInputField: DalmeTixInputField = dalmeTixFragment.binding.titleView
                       
                val clipboardText: String = Utils.getLastClipboardText(dalmeTixFragment.requireContext())
                val trimmedText: String = clipboardText.trim()
                // isEmpty is true for empty or whitespace-only clipboard text: "  " trims to "",
                // giving isEmpty true, so the event below logs clipboard_value_pasted as false.
                val isEmpty: Boolean = trimmedText.length == 0
                val dalmeTixViewModel: PortfolioViewModel =
                    dalmeTixFragment.viewModel as PortfolioViewModel
                AnalyticsTracker.dispatchEvent(
                    "universal_field_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", dalmeTixViewModel.source),
                    AnalyticsParam("clipboard_value_pasted", !isEmpty)
                )
                val inputText: String? = dalmeTixInputField.inputText
                // The clipboard is pasted only when the field has no text yet and the trimmed
                // clipboard is non-empty, so text already in the field is never overwritten;
                // address is set before the visible text.
                if ((inputText == null || inputText.length == 0) && !isEmpty) {
                    dalmeTixInputField.address = trimmedText
                    dalmeTixInputField.setInputText(trimmedText)
                }
                return Unit
            }

            3 -> {
                // The scan click is logged before the scanner opens; the result goes to
                // the screen's qrCodeLauncher.
                AnalyticsTracker.trackUniversalQrClicked((dalmeTixFragment.viewModel as PortfolioViewModel).source)
                dalmeTixFragment.qrCodeLauncher.launch(
                    Intent(
                        dalmeTixFragment.requireContext(),
                        ScanQrActivity::class.java
                    ), null
                )
                return Unit
            }

            else -> {
                // Unlike the other cases, this returns a new adapter whose check handler is the
                // view model's refreshTask.
                return WalletListAdapter(
                    (dalmeTixFragment.viewModel as PortfolioViewModel).refreshTask
                )
            }
        }
    }
}
