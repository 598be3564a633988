/*
 * Rebuilds the screen's shown coin list in place from allItems on each query, then redraws the
 * whole adapter.
 */
package app.shared.core.feature.transfer

import com.fenmetix.crypto.portfolio.transfer.ChooseTransferCoinActivity

/** The coins whose name or symbol holds the query. */
class SearchQueryListener(private val activity: ChooseTransferCoinActivity) : (String) -> Unit {
    override fun invoke(query: String) {
        activity.filteredItems.clear()
        // Matching ignores case; an empty query matches every coin, so the full list comes back.
        activity.filteredItems.addAll(activity.allItems.filter { it.coinName.contains(query, true) || it.coinSymbol.contains(query, true) })
        activity.adapter.notifyDataSetChanged()
    }
}
