package portfolio.edit.csv

import csvimport.CsvImportFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentSyncCoroutine(
    private val viewModel: EditPortfolioViewModel,
    private val item: CsvImportFileModel
) {

    suspend fun run() {
        // The exchange lookup fails with NullPointerException when no exchange exists for this
        // item's id.
        viewModel.startLoading()
        val model = withContext(Dispatchers.IO) {
            uploadAttachment(viewModel.tryGetExchange(item.id)!!, item)
        }
        viewModel.upsertItem(model)
    }
}
