/*
 * Adapts search-bar events for a HomeSearchFragment: kind 0 handles only retries, any other kind
 * handles only submitted queries, each submission cancelling the view model's previous job before
 * starting a new debounced search.
 */
package app.search3

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import kotlinx.coroutines.launch
import searchbar.SearchBarListener

class HomeSearchCallbacks(
    private val fragment: HomeSearchFragment,
    private val kind: Int,
) : SearchBarListener {
    override fun onTextChanged(input: String) {
    }

    override fun onSearchSubmitted(query: String) {
        when (kind) {
            0 -> {}
            else -> {
                val vm = fragment.viewModel()
                val prev = vm.job
                // Cancelling the earlier job during its 300 ms delay stops it before its loader
                // launches, so rapid submissions run only the last one.
                prev?.cancel()
                vm.job = vm.viewModelScope.launch { vm.debouncedSearch(query) }
            }
        }
    }

    override fun onCancel() {
    }

    override fun onRetry() {
        when (kind) {
            0 -> fragment.retrySearch()
            else -> {}
        }
    }

    private fun restoreQuery(input: String) {}

    private fun resetState() {}

    private fun trackSearch(query: String) {}

    private fun showEmpty() {}

    private fun openItem(item: String) {}

    private fun hideEmpty() {}
}
