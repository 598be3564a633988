/*
 * Acts as the single callback through which the portfolios screen receives events, choosing the
 * action by a numeric mode fixed at construction. Modes 0 to 2 treat the value as a portfolio list
 * for the adapter, a progress-bar flag or an error message. Any other mode treats it as a tapped
 * portfolio: it tracks the tap, checks the free-plan limit and starts the connection flow. Each
 * cast throws if the value does not match the mode.
 */
package portfolio.connection.ui

import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.purchase.DeeplinkType
import app.purchase.PremiumLimits
import app.purchase.showPremiumRedirection
import app.analytics.createMediaPlayer
import app.util.showErrorMessage
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioActionHandler(
    private val activity: ConnectionPortfoliosActivity,
    private val type: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                activity.adapter.submitList(value as List<ConnectionPortfolio>)
            }

            1 -> {
                activity.binding.connectExchangeOrWalletProgressBar.isVisible = value as Boolean
            }

            2 -> {
                activity.showErrorMessage(value as String)
            }

            else -> {
                val data = value as ConnectionPortfolio
                activity.binding.tertiaryView.clearSearchFocus()
                AnalyticsTracker.trackConnectionSelected(
                    activity.viewModel.source,
                    data.id,
                    false,
                    data.comingSoon,
                    data.portfolioType
                )
                // Free users are sent to the purchase screen once they reach the portfolio limit
                if (!AppPreferences.isProUser() &&
                    activity.viewModel.portfoliosRepository.countPortfolios(PortfolioSelectionType.MY_PORTFOLIOS) >= PremiumLimits.maxFreePortfolios()
                ) {
                    // Returning here skips the sound and the launch. With a limit of 5, a free
                    // user who already has 5 portfolios is sent to the purchase screen instead of
                    // connecting a sixth.
                    showPremiumRedirection(DeeplinkType.portfolio)
                    return
                }
                // The player is created before launch and kept on the activity; a portfolio
                // without a soundUrl leaves any earlier player in place.
                data.soundUrl?.let {
                    activity.mediaPlayer = createMediaPlayer(it)
                }
                NewConnectionActivity.createIntent(
                    activity,
                    data,
                    activity.viewModel.source,
                    false
                ).let {
                    activity.connectionLauncher.launch(it)
                }
            }
        }
    }
}
