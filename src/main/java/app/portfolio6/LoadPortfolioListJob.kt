/*
 * Builds a connection request from the fields that have no error and a non-blank address, and
 * sends it through the network repository.
 */
package app.portfolio6

import app.model.ConnectionItem
import app.model.ConnectionResult
import app.model.PortfolioConnectionRequest

internal suspend fun loadPortfolioListJob(viewModel: FennoLiaViewModel): ConnectionResult {
    // Outside multi-single-wallet mode a field also needs a network whose id is not auto_detect,
    // because each wallet carries that network's name and id.
    val selectedItems = if (viewModel.isMultiSingleWallet()) {
        viewModel.fields.filter { it.error == null && it.address.isNotBlank() }
    } else {
        viewModel.fields.filter { it.error == null && it.address.isNotBlank() && it.network != null && it.network?.id != "auto_detect" }
    }
    // isResubmission is true whenever portfolioName is set, which is also sent as parentId.
    return viewModel.networkRepository.connect(
        PortfolioConnectionRequest(
            connectionId = viewModel.connectionPortfolio.id,
            parentId = viewModel.portfolioName,
            name = viewModel.connectionPortfolio.name,
            onboardingSync = viewModel.isValidating,
            wallets = selectedItems.map {
                // Addresses are trimmed; in multi-single-wallet mode name and connectionId stay
                // null.
                ConnectionItem(
                    address = it.address.trim(),
                    name = if (viewModel.isMultiSingleWallet()) {
                        null
                    } else {
                        it.network?.name
                    },
                    connectionId = if (viewModel.isMultiSingleWallet()) {
                        null
                    } else {
                        it.network?.id
                    },
                )
            },
            mergeIntoParent = viewModel.connected,
            isResubmission = viewModel.portfolioName != null,
        ),
        "my_portfolios",
    )
}
