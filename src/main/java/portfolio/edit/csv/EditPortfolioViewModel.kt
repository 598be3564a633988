package portfolio.edit.csv

import app.holders.StringProvider
import app.push.FragmentContainerFactory
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import com.fenmetix.crypto.App
import com.google.gson.Gson
import csvimport.CsvImportFileModel
import java.io.File

class EditPortfolioViewModel(
    val fragmentContainerFactory: FragmentContainerFactory = FragmentContainerFactory(Gson()),
    val stringResource: StringProvider = StringProvider(App.getAppContext()!!)
) : portfolio.edit.EditPortfolioViewModel() {

    // Read by the fragment (its save) and the csv coroutines, so not private
    val itemList = ArrayList<CsvImportFileModel>()
    private val mutableItems = MutableLiveData<ArrayList<CsvImportFileModel>>()
    var pendingItem: CsvImportFileModel? = null
    val items: MutableLiveData<ArrayList<CsvImportFileModel>> = mutableItems

    /** A message for the form (the fragment's save refused: no file read without an error). */
    val eventLiveData = MutableLiveData<AnalyticsEvent>()

    /** The list and its live data, as the coroutines and callbacks name them. */
    fun getCsvItems() = itemList
    fun getCsvLiveData() = mutableItems
    fun getLoadingLiveData() = loadingLiveData
    fun getContainerFactory() = fragmentContainerFactory
    fun currentPortfolio() = portfolio

    /** Starts a new load: the list is emptied (LoadPortfoliosCoroutine fills it again). */
    fun resetState() {
        itemList.clear()
    }

    fun upsertItem(item: CsvImportFileModel) {
        // Matching on file path makes an item from the same file replace its earlier entry rather
        // than duplicate it.
        val oldModel = itemList.find { it.filePath == item.filePath }
        if (oldModel != null) {
            itemList.remove(oldModel)
        }
        if (pendingItem == null) {
            itemList.add(item)
            mutableItems.postValue(itemList)
        } else {
            // The result takes the pending item's position, with its last field forced to false.
            val index = itemList.indexOf(pendingItem).coerceAtLeast(0)
            itemList.remove(pendingItem)
            itemList.add(index, CsvImportFileModel(item.id, item.filePath, item.errorMessage, false))
            mutableItems.postValue(itemList)
        }
        // Every upsert clears the pending item, whichever branch ran.
        pendingItem = null
        loadingLiveData.postValue(false)
    }

    public override fun onCleared() {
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
