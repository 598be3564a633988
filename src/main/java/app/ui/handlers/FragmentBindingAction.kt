package app.ui.handlers

import android.view.View
import app.analytics.AnalyticsTracker
import app.core.analytics.ConnectionSource
import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity

/**
 * A click that needs a screen and its binding (ActionPortfolioFragment): kind 4, the DeFi
 * action sheet's "connect a portfolio" button, opens the wallet connections list; the portfolio connected there
 * comes back to the sheet's portfolio launcher.
 */
class FragmentBindingAction(val kind: Int, val fragment: Any, val binding: Any) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> {
                val actionFragment = fragment as ActionPortfolioFragment
                AnalyticsTracker.trackConnectionStarted(actionFragment.viewModel.actionType.requestType)
                val intent = ConnectionPortfoliosActivity.createIntent(
                    (binding as ActionPortfolioBinding).root.context,
                    ConnectionPortfolio.PortfolioType.WALLET,
                    ConnectionSource.PORTFOLIO
                )
                actionFragment.walletPickerLauncher.launch(intent, null)
            }
        }
    }
}
