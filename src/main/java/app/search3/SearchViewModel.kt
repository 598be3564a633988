/*
 * Holds search state for the search screen and flattens grouped results for display.
 */
package app.search3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import history.SearchHistoryStore
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holders.StringProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import home.model.SearchItemModel
import app.analytics.ListItem

class SearchViewModel(
    val searchRepository: SearchHistoryStore,
    val dispatcher: DispatcherProvider,
    val stringResources: StringProvider
) : BaseViewModel() {

    var searchType: String? = null
    /**
     * Cancelled when the view model is cleared, so work stored here does not outlive the screen.
     */
    var job: Job? = null
    private val results = MutableLiveData<List<ListItem>>()
    val exposedResults = results
    val exposedLoading = loading

    fun load() {
        // Runs on the main dispatcher, and failures go to the shared exception handler.
        viewModelScope.launch(
            exceptionHandler + dispatcher.main
        ) {
            loadAllSearchData()
        }
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    companion object {
        /**
         * Flattens search results into [results]: every group that has items
         * is followed by its items, groups without items are skipped.
         */
        fun postGroupedResults(
            self: SearchViewModel,
            list: List<SearchItemModel>
        ) {
            val newList = ArrayList<ListItem>()
            // Titles are visited in the order they first appear. Only the first group with each
            // title is used. For example, [A with 2 items, B with none, A with 1] yields A
            // followed by its 2 items, while B is skipped and the second A is ignored.
            for (group in list.associateBy { it.title }.keys) {
                val first = list.first { it.title == group }
                if (first.data.isNotEmpty()) {
                    newList.add(first)
                    newList.addAll(first.data)
                }
            }
            // postValue lets this run from any thread.
            self.results.postValue(newList)
        }
    }
}
