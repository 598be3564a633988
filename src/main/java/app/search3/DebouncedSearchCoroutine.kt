/*
 * Debounces a search: an empty query clears loading and calls load(); otherwise it sets loading,
 * waits 300 ms, then launches a SearchLoader on the main dispatcher.
 */
package app.search3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun SearchViewModel.debouncedSearch(query: String) {
    if (query.isEmpty()) { loading.value = false; load(); return }
    loading.value = true
    delay(300)
    viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
        SearchLoader(this@debouncedSearch, query).load()
    }
}
