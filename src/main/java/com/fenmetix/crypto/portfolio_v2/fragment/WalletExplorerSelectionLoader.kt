/*
 * Fetches the explorer chains for the selected portfolio id and suspends until the request's
 * callback answers. It then stores each chain in the cache as an explorer portfolio and maps the
 * cached models to rows. Finally it publishes the rows, and the row whose id matches the
 * selection, on the view model. The loading flag is raised before the request and cleared only
 * after the rows and the selection are set.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.WalletExplorerSelectionViewModel
import com.walletconnect.continuationCallback
import net.api.ApiClient
import net.api.HttpMethod
import java.net.URLEncoder
import kotlin.coroutines.suspendCoroutine

/**
 * The chains of the explorer's wallet (v1/explorer/chains, every portfolio on the address of
 * [WalletExplorerSelectionViewModel.selectedPortfolioId]) as the sheet's rows, the one the explorer shows selected.
 */
suspend fun loadExplorers(viewModel: WalletExplorerSelectionViewModel) {
    viewModel.loading.value = true
    // A null selected id is encoded and sent as an empty portfolioId parameter.
    val json = suspendCoroutine<String> { cont ->
        ApiClient.instance.sendRequest(ApiClient.baseUrl + "v1/explorer/chains?portfolioId=" +
            URLEncoder.encode(viewModel.selectedPortfolioId.orEmpty(), "UTF-8"), HttpMethod.GET, ApiClient.headersWithAuth(), null,
            continuationCallback(cont))
    }
    val chains = viewModel.cache.parseResponse(json)
    // Each chain is stored under EXPLORER with the flag true before the rows are built. The rows
    // come from what cache.toModel returns for each parsed chain.
    chains.forEach { viewModel.cache.putPortfolio(it, PortfolioSelectionType.EXPLORER, true) }
    val rows = chains.map { viewModel.mapper.map(viewModel.cache.toModel(it), viewModel.selectedPortfolioId) }
    viewModel.explorers.value = rows
    // This is null when no row's id equals selectedPortfolioId, for example when the answer holds
    // no chains.
    viewModel.selectedPortfolio.value = rows.firstOrNull { it.id == viewModel.selectedPortfolioId }
    viewModel.loading.value = false
}
