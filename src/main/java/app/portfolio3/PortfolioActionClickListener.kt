/*
 * Routes a click on a receive-screen action to ReceiveViewModel by posting to one of its LiveData
 * channels, chosen by the actionId fixed at construction. Action 0 offers the network items and
 * action 1 the coin items. Any other id records an analytics event, rebuilds the portfolio items
 * and posts a portfolio selection intent.
 */
package app.portfolio3

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.SingleClickListener
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

internal class PortfolioActionClickListener(
    private val viewModel: ReceiveViewModel,
    private val actionId: Int
) : SingleClickListener() {
    override fun onSingleClick(view: View) {
        // Only 0 and 1 have their own branches, so actionId 2 or -1 both fall through to the
        // portfolio branch.
        when (actionId) {
            0 -> {
                viewModel.networkChoiceLive.postValue(viewModel.networkItems)
            }
            1 -> {
                viewModel.coinChoiceLive.postValue(viewModel.coinItems)
            }
            else -> {
                val selectedItem = viewModel.selectedReceiveModel
                // connectionId stays null when nothing is selected or the selection has no
                // connection, and it is tracked as null.
                val connectionId = selectedItem?.connectionModel?.id

                val portfolioSelectionType = viewModel.getSelectionType().name.lowercase()
                AnalyticsTracker.trackPortfolioSelectClicked(
                    SOURCE, connectionId, portfolioSelectionType
                )

                // The items are rebuilt from portfolioItems before the selection intent is posted.
                viewModel.buildItems(viewModel.portfolioItems)
                // The intent carries the active portfolio id and the tab stored in preferences,
                // and both flags are false for this screen.
                viewModel.portfolioChoiceLive.postValue(
                    PortfolioSelectionIntentModel(
                        source = PortfolioSelectionSource.Receive,
                        sourceRawValue = SOURCE,
                        portfolioId = viewModel.getActivePortfolioId(),
                        noPortfolioIds = false,
                        firstAppIdSelected = false,
                        selectedTabType = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
                    )
                )
            }
        }
    }

    private companion object {
        const val SOURCE = "receive"
    }
}
