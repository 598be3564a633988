/*
 * Routes the add-portfolio screen's clicks and data updates by kind, with one handler instance for
 * each use. Kinds 0 to 5 ignore the value and either track the event and open an
 * AddPortfolioAction, close the sheet, or show the security dialog. Kinds 6, 7 and above cast the
 * value unchecked, so each caller must pass the matching type, and these kinds write into the
 * fragment's binding.
 */
package portfolio.connection.addportfolio

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.setOnClickAction
import app.analytics.showDialogFragment
import app.analytics.showView
import app.callback.UiActionHandler
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.widgets.ConnectPortfolioButton
import com.fenmetix.crypto.portfolio.connection.add_portfolio.SecurityStatementFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import app.callbacks2.ActionDispatcher

class AddPortfolioClickHandler(
    val fragment: AddPortfolioFragment,
    val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) = when (kind) {
        0 -> trackManualAdd()
        1 -> close()
        2 -> close()
        3 -> openScanAction()
        4 -> openConnectWallets()
        5 -> openSecurityInfo()
        6 -> loadPortfolioChips(value as List<ConnectionPortfolio>)
        7 -> loadChipLabels(value as List<String>)
        else -> applyStats(value as Pair<CharSequence?, CharSequence?>)
    }

    private fun trackManualAdd() {
        val source = fragment.viewModel.source
        AnalyticsTracker.dispatchEvent("add_manually_clicked", false, true, false, AnalyticsParam("source", source))

        fragment.openAction(
            AddPortfolioAction(
                fragment,
                0
            )
        )
    }

    private fun close() {
        fragment.closeSheet()
    }

    private fun openScanAction() {
        fragment.openAction(
            AddPortfolioAction(
                fragment,
                2
            )
        )
    }

    private fun openConnectWallets() {
        AnalyticsTracker.trackAnyWalletClicked("connect_portfolio")

        // This is the same dispatcher kind the QR result uses, here with null instead of scanned
        // data.
        fragment.openAction(ActionDispatcher(8, fragment, null))
    }

    private fun openSecurityInfo() {
        SecurityStatementFragment().showDialogFragment(
            fragment.childFragmentManager
        )
    }

    private fun loadPortfolioChips(portfolios: List<ConnectionPortfolio>) {
        // Chips are reused by position from the badge's children, so the list must be no longer
        // than the child count; an index with no child gives null, and the cast throws. The view
        // model caps this list at two.
        portfolios.forEachIndexed { index, res ->
            val chip = (fragment.binding.badge as LinearLayoutCompat).getChildAt(index) as ConnectPortfolioButton
            chip.showView()

            chip.setIconUrl(
                res.image
            )
            chip.setName(
                res.name
            )

            // Each chip gets its own handler carrying the portfolio it shows.
            chip.setOnClickAction(
                UiActionHandler(
                    7,
                    fragment,
                    res
                )
            )
        }
    }

    private fun loadChipLabels(icons: List<String>) {
        (fragment.binding.subtitle as ConnectPortfolioButton).setOtherIcons(
            icons
        )
    }

    /**
     * first goes to chart and second to price; a null clears that text.
     */
    private fun applyStats(texts: Pair<CharSequence?, CharSequence?>) {
        (fragment.binding.chart as AppCompatTextView).text = texts.first
        (fragment.binding.price as AppCompatTextView).text = texts.second
    }
}
