package portfolio.edit.csv

import csvimport.CsvImportFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentSyncCoroutine(
    private val viewModel: EditPortfolioViewModel,
    private val item: CsvImportFileModel
) {

    suspend fun run() {
        // The file goes up through AttachConnectionCoroutine, with the portfolio's own connection.
        viewModel.showLoading()
        val model = withContext(Dispatchers.IO) {
            AttachConnectionCoroutine(viewModel).run(item)
        }
        viewModel.upsertItem(model)
    }
}
