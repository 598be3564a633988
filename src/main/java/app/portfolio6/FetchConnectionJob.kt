/*
 * Asks the network repository for the networks of the current connection portfolio's id.
 */
package app.portfolio6

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel

internal suspend fun fetchConnectionJob(viewModel: FennoLiaViewModel): MutableList<FennoLiaNetworkModel> =
    viewModel.networkRepository.fetchNetworks(viewModel.connectionPortfolio.id, null)
