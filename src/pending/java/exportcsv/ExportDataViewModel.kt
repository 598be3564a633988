package exportcsv

import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.PortfolioRepository

class ExportDataViewModel(
    private val repository: PortfolioRepository,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {
    /**
     * Holds the latest result so the fragment receives the last export.
     */
    private val mutableCsvResult = M<Pair<ConfirmationCallback, String>>(1)
    val csvResult: M<Pair<ConfirmationCallback, String>> = mutableCsvResult

    var portfolioId: String? = null

    fun exportCsv(csvType: ConfirmationCallback) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            isLoading.l(true)
            val result = withContext(dispatcher.io) {
                fetchCsv(csvType)
            }
            isLoading.l(false)
            // Turns escaped two-character "\n" sequences in the response into real line breaks.
            val csvResult = result.replace("\\n", "\n")
            mutableCsvResult.l(
                csvType to csvResult.substring(1, csvResult.length - 1)
            )
        }
    }
}
