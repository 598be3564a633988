/*
 * Fetches protocol data for the selected portfolio. The request body gets a selection type only
 * for group or combined selections, and null otherwise. The repository gets the full selection
 * type either way.
 */
package syvinix

import app.core.isCombinedSelection
import app.core.isGroupSelection
import app.defi.ProtocolResponseModel
import app.defi.ProtocolsRequestDTO
import app.defi.getProtocolData

internal suspend fun fetchPortfolio(viewModel: SyviNixViewModel): ProtocolResponseModel {
    val repository = viewModel.repository
    val body = ProtocolsRequestDTO(
        portfolioId = viewModel.selectedProtocolId,
        selectionType = if (isGroupSelection(viewModel.selectionType) || isCombinedSelection(viewModel.selectionType)) viewModel.selectionType.type else null)
    val selectionType = viewModel.selectionType
    return repository.getProtocolData(body, selectionType)
}
