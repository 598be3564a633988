/*
 * Fetches only the protocol list for DefiProtocolsViewModel. It builds the same request as
 * fetchPortfolio. The body carries a selection type only for group or combined selections, and the
 * repository always gets the full type.
 */
package syvinix

import app.core.isCombinedSelection
import app.core.isGroupSelection
import app.defi.ProtocolsRequestDTO
import app.defi.getProtocolData
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel

internal suspend fun fetchSelectionData(viewModel: DefiProtocolsViewModel): List<ProtocolModel> {
    val repository = viewModel.repository
    val body = ProtocolsRequestDTO(
        portfolioId = viewModel.selectedProtocolId,
        selectionType = if (isGroupSelection(viewModel.selectionType) || isCombinedSelection(viewModel.selectionType)) viewModel.selectionType.type else null)
    val selectionType = viewModel.selectionType
    val response = repository.getProtocolData(body, selectionType)
    return response.protocols
}
