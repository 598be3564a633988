/*
 * Handles list events for a PortfolioNetworkSelectionFragment, with caseIndex fixing both the
 * action and the type the argument is cast to, so a wrong type throws ClassCastException.
 * Selecting reports the model and dismisses the sheet, the menu case expects a model-and-view
 * pair, deletion expects an id-and-flag pair, the loading case a Boolean, and any other index an
 * Int list position.
 */
package app.portfolio.ui

import android.view.View
import androidx.core.view.isVisible
import app.analytics.updateCancelable
import app.portfolio.model.isMainPortfolio
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

class NetworkSelectionCallbacks(
    val fragment: PortfolioNetworkSelectionFragment,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        val f = fragment
        when (caseIndex) {
            0 -> {
                p as PortfolioSelectionModel
                f.onPortfolioSelected?.invoke(p)
                f.dismiss()
            }
            1 -> {
                p as Pair<*, *>
                f.showItemMenu(p.first as PortfolioSelectionModel, p.second as View)
            }
            2 -> {
                p as Pair<*, *>
                val itemId = p.first as String
                val divestedCurrentPortfolio = p.second as Boolean
                val currentList = f.viewModel
                // When the deleted item was the current portfolio, the main portfolio is reported
                // as the new selection before the list shrinks.
                if (divestedCurrentPortfolio) {
                    currentList.find { it.isMainPortfolio() }?.let {
                        f.onPortfolioSelected?.invoke(it)
                    }
                }
                currentList.find { it.id == itemId }?.let {
                    currentList.remove(it)
                    f.adapter().setItems(currentList)
                }
                // Called after every deletion, even when no item matched the id.
                f.onSelectionEmpty?.invoke()
            }
            3 -> {
                val isInProgress = p as Boolean
                f.binding!!.containerSelectPortfoliosLoader.isVisible = isInProgress
                f.updateCancelable(!isInProgress)
            }
            else -> {
                val position = p as Int
                if (position == 1 && !f.hasShownHint) {
                    f.hasShownHint = true
                }
            }
        }
    }
}
