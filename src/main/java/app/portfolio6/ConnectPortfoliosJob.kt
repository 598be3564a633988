/*
 * Submits the selected wallets for connection and turns the result into view model events.
 * Portfolio data is parsed into the repository, errors are applied to fields, and an open event, a
 * connected event or neither is emitted. addedEvent is set true up front and reset to false only
 * when errors come back.
 */
package app.portfolio6

import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun connectPortfoliosJob(viewModel: FennoLiaViewModel) {
    viewModel.addedEvent.value = true
    val result = withContext(Dispatchers.IO) {
        loadPortfolioListJob(viewModel)
    }
    val portfolios = result.portfolios
    val targetPortfolio = portfolios.firstOrNull()
    val fullPortfoliosResponse = result.rawPortfoliosJson
    if (fullPortfoliosResponse != null) {
        targetPortfolio?.identifier
        val selectionType = targetPortfolio?.selectionType
        // Falls back to MY_PORTFOLIOS when there is no first portfolio or it has no selection
        // type.
        val selectedType = if (targetPortfolio != null && selectionType != null) {
            PortfolioSelectionTypeLookup.fromType(selectionType)
        } else {
            PortfolioSelectionType.MY_PORTFOLIOS
        }
        viewModel.portfolioRepository.parseRemotePortfolio(
            null,
            selectedType,
            fullPortfoliosResponse,
        )
    }
    val errors = result.errors
    if (errors.isNotEmpty()) {
        viewModel.addedEvent.value = false
        // Any code other than 50004 counts as an error; if every error is 50004, the error's
        // portfolio id, or else the first portfolio's, is opened, and the early return skips
        // updateSubmitState.
        val hasError = errors.any { it.code != 50004 }
        if (hasError) {
            viewModel.isValidating = true
            viewModel.applyErrors(errors)
            if (portfolios.isNotEmpty()) {
                viewModel.completed.value = false
            }
        } else {
            val errorModel = errors.firstOrNull { it.code == 50004 }
            val openPortfolioId = errorModel?.portfolioId ?: targetPortfolio?.identifier
            if (openPortfolioId != null) {
                val warningMessage = result.warningMessage ?: errorModel?.message ?: ""
                viewModel.openEvent.value = openPortfolioId to warningMessage
                return
            }
        }
    }

    if (portfolios.isNotEmpty()) {
        repeat(portfolios.size) {
            BaseConnectionViewModel.reportAdded(viewModel, emptyList<Any>())
        }
        viewModel.applyErrors(errors)
        if (errors.isEmpty()) {
            // Waits one second before emitting the first portfolio as connected.
            delay(1_000)
            viewModel.connectedEvent.value = targetPortfolio
        }
    }
    viewModel.updateSubmitState()
}
