/*
 * Names each link after the view model portfolio whose id matches its connectionId, or null if
 * none matches, then replaces the view model's links.
 */
package app.coins.sync

import app.dorlelor.LinkItem
import app.dorlelor.PortfolioLinkCallback

internal fun resolvePortfolioNames(owner: PortfolioLinkCallback, items: ArrayList<LinkItem>) {
    val callback = owner.callback
    // The callback first receives null, then the filled list; with no callback, nothing is named
    // or stored.
    callback?.invoke(null)
    callback?.let {
        for (linkItem in items) {
            linkItem.portfolioName = owner.viewModel.portfolioModels.find { it.id == linkItem.connectionId }?.name
        }
        owner.viewModel.links.run { clear(); addAll(items) }
        @Suppress("UNCHECKED_CAST")
        (it as (Any?) -> Unit).invoke(items)
    }
}
