/*
 * Runs one of four actions on a PortfolioNetworkSelectionFragment, chosen by caseIndex: vibrate
 * and redraw the list, build the list adapter wired to NetworkSelectionCallbacks cases 0 and 1,
 * scroll the selected entry into view, or log an analytics event and open the new-connection
 * screen for the main portfolio. The result type is Any because case 1 returns the adapter and the
 * other cases return Unit.
 */
package app.portfolio.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.requireFragmentDpToPixels
import adapters.PortfolioItemsAdapter
import app.portfolio.model.isMainPortfolio
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import utils.vibrateFromFragment

class NetworkSelectionActions(
    val fragment: PortfolioNetworkSelectionFragment,
    val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        val f = fragment
        return when (caseIndex) {
            0 -> {
                f.vibrateFromFragment(5)
                f.adapter().notifyDataSetChanged()
                Unit
            }
            1 -> {
                PortfolioItemsAdapter(NetworkSelectionCallbacks(f, 0), NetworkSelectionCallbacks(f, 1))
            }
            2 -> {
                val currentList = f.viewModel
                // Only the first selected entry counts; with none selected nothing scrolls.
                val currentPortfolio = currentList.find { it.selected }
                currentPortfolio?.let { portfolio ->
                    val layoutManager =
                        f.binding!!.rvNetworks.layoutManager as LinearLayoutManager
                    // Places that entry 25 dp below the list's top edge instead of flush with it.
                    layoutManager.scrollToPositionWithOffset(
                        currentList.indexOf(portfolio),
                        f.requireFragmentDpToPixels(25),
                    )
                }
                Unit
            }
            else -> {
                // Null when there is no main portfolio or it has no connection; that null is both
                // logged and passed to the intent.
                val connectionId = f.viewModel.find { it.isMainPortfolio() }?.connectionModel?.id
                AnalyticsTracker.dispatchEvent(
                    "multi_address_wallet_add_new_address_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("connection_id", connectionId),
                    AnalyticsParam("source", "select_network"),
                )
                val intent = NewConnectionActivity.createIntent(
                    f.requireContext(),
                    connectionId,
                    f.viewModel.find { it.isMainPortfolio() }?.id,
                    true,
                )
                f.addressLauncher.launch(intent, null)
                Unit
            }
        }
    }
}
