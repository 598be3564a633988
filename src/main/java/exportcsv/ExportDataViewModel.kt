/*
 * Runs a CSV export for a history tab. It raises the loading flag on the main dispatcher, fetches
 * the text on the IO dispatcher, and lowers the flag. It then publishes the tab together with the
 * cleaned text through csvResult.
 */
package exportcsv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.portfolio2.PortfolioCache

class ExportDataViewModel(
    private val repository: PortfolioCache,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {
    private val mutableCsvResult = MutableLiveData<Pair<HistoryTab, String>>()
    val csvResult: MutableLiveData<Pair<HistoryTab, String>> = mutableCsvResult

    /**
     * Optional filter that fetchCsv appends to the request URL; null or empty adds no portfolio
     * parameter.
     */
    var portfolioId: String? = null

    fun exportCsv(csvType: HistoryTab) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            mutableLoading.value = true
            val result = withContext(dispatcher.IO) {
                fetchCsv(csvType)
            }
            mutableLoading.value = false
            // Turns literal backslash-n pairs into real line breaks. The next step drops the first
            // and last characters, so a 7-character result keeps characters 1 to 5.
            val csvResult = result.replace("\\n", "\n")
            mutableCsvResult.setValue(
                csvType to csvResult.substring(1, csvResult.length - 1)
            )
        }
    }
}
