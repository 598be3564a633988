package portfolio.edit.csv

import app.holders.StringProvider
import app.push.FragmentContainerFactory
import androidx.lifecycle.N_2
import csvimport.CsvImportFileModel
import java.io.File

class EditPortfolioViewModel(
    val fragmentContainerFactory: FragmentContainerFactory,
    val stringResource: StringProvider
) : portfolio.edit.EditPortfolioViewModel() {

    private val itemList = ArrayList<CsvImportFileModel>()
    private val mutableItems = N_2<ArrayList<CsvImportFileModel>>()
    var pendingItem: CsvImportFileModel? = null
    val items: N_2<ArrayList<CsvImportFileModel>> = mutableItems

    fun upsertItem(item: CsvImportFileModel) {
        // Matching on file path makes an item from the same file replace its earlier entry rather
        // than duplicate it.
        val oldModel = itemList.find { it.filePath == item.filePath }
        if (oldModel != null) {
            itemList.remove(oldModel)
        }
        if (pendingItem == null) {
            itemList.add(item)
            mutableItems.l(itemList)
        } else {
            // The result takes the pending item's position, with its last field forced to false.
            val index = itemList.indexOf(pendingItem)
            itemList.remove(pendingItem)
            itemList.add(index, CsvImportFileModel(item.id, item.filePath, item.errorMessage, false))
            mutableItems.l(itemList)
        }
        // Every upsert clears the pending item, whichever branch ran.
        pendingItem = null
    }

    override fun onCleared() {
        // Clearing the view model deletes the files behind all listed items.
        for (model in itemList) {
            val file = File(model.filePath)
            if (file.exists()) {
                file.delete()
            }
        }
        super.onCleared()
    }
}
