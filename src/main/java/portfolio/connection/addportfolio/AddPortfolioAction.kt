/*
 * Performs one of three navigation actions for the add-portfolio screen, selected by kind when the
 * object is invoked as a no-argument function. Kind 0 starts manual adding, kind 1 opens the
 * connection list, and any other value opens the QR scanner. Results come back through the
 * fragment's launchers, which its result handlers consume. When the host activity is not
 * AddPortfolioActivity, the connection list and the manual screens start with a plain
 * startActivity, so no result returns.
 */
package portfolio.connection.addportfolio

import android.content.Intent
import app.analytics.AnalyticsTracker
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader

class AddPortfolioAction(
    val fragment: AddPortfolioFragment,
    val kind: Int,
) : () -> Unit {

    /**
     * The click handler passes 2 for scanning, which falls through to the else branch.
     */
    override fun invoke() = when (kind) {
        0 -> openAddManual()
        1 -> openConnectedPortfolios()
        else -> openScanAction()
    }

    private fun openScanAction() {
        AnalyticsTracker.trackUniversalQrClicked("connect_portfolio")

        val intent = Intent(fragment.requireContext(), ScanQrActivity::class.java)
        fragment.scanQrLauncher.launch(intent, null)
    }

    private fun openConnectedPortfolios() {
        val intent =
            CoinPropertyUtils.createConnectionIntent(
                fragment.requireContext(),
                null,
                fragment.viewModel.source
            )
        // The result is only captured inside AddPortfolioActivity, where the close handler can
        // pass it up and finish the activity.
        if (fragment.activity is AddPortfolioActivity) {
            fragment.addPortfolioLauncher.launch(intent, null)
        } else {
            fragment.startActivity(intent)
        }
    }

    private fun openAddManual() {
        // When the count is zero, the user must first pick a currency; the coin comes back through
        // currencyLauncher. Otherwise the create screen opens directly with type MANUAL.
        if (fragment.viewModel.countByPortfolioSelectionType() == 0) {
            val intent = SelectCurrencyActivity.createIntent(
                fragment.requireContext(),
                UserCurrenciesAndBaseListLoader(),
                true
            )
            fragment.currencyLauncher.launch(intent, null)
        } else {
            val intent =
                CreateOrUpdatePortfolioManager.createIntent(fragment.requireContext(), PortfolioKt.Type.MANUAL, fragment.viewModel.source)
            if (fragment.activity is AddPortfolioActivity) {
                fragment.addPortfolioLauncher.launch(intent, null)
            } else {
                fragment.startActivity(intent)
            }
        }
    }
}
