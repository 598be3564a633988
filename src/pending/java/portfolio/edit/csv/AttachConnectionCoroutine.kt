package portfolio.edit.csv

import app.portfolio2.PortfolioResponseCallback2
import csvimport.CsvImportFileModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

internal class AttachConnectionCoroutine(
    private val viewModel: EditPortfolioViewModel
) {
    /**
     * If the portfolio has no connection model, the id and type are sent as null.
     */
    suspend fun run(connection: CsvImportFileModel): PortfolioContainer? {
        return suspendCoroutine { continuation ->
            val factory = viewModel.getContainerFactory()
            // The connection is read twice, so both values come from the same moment only if
            // nothing changes it between the reads.
            val connectionId = viewModel.currentPortfolio().getConnectionModel()?.id
            val connectionType = viewModel.currentPortfolio().getConnectionModel()?.type
            val filePath = connection.filePath

            ApiClient.getInstance().validateAndUploadAttachment(
                connectionId,
                connectionType,
                filePath,
                PortfolioResponseCallback2(continuation, factory, filePath, 5)
            )
        }
    }
}
