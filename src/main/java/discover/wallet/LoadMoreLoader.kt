/*
 * Fetches the next page for the list view model and appends it to itemList, keeping a loader row
 * last while more pages may follow. ItemsPageFetcher reads offset and itemList to build its
 * request, so a reset has to clear them before the fetch.
 */
package discover.wallet

import app.analytics.ListItem
import app.discover.LoadingItem as LoaderItem
import com.fenmetix.crypto.discover.model.DiscoverItemType
import kotlinx.coroutines.withContext

class LoadMoreLoader(
    private val reset: Boolean,
    private val viewModel: DiscoverListViewModel
) {

    suspend fun load() {
        val vm = viewModel
        // Resetting zeroes the offset and clears itemList, so new results replace the old
        // ones.
        if (reset) {
            vm.offset = 0
            vm.itemList.clear()
        }

        val result =  withContext(vm.dispatcher.IO) {
            val loader = ItemsPageFetcher(vm)
            @Suppress("UNCHECKED_CAST")
            loader.fetch() as List<ListItem>
        }

        // The offset advances by the page size even when fewer or no items come back.
        vm.offset += 10

        val list = vm.itemList

        // The old loader row is dropped first, so only one loader row remains and it stays last
        // after appending.
        list.lastOrNull()?.let { last ->
            if (last.getItemType() == DiscoverItemType.Loader.type) {
                list.removeAt(list.size - 1)
            }
        }

        list.addAll(result)

        // A full page of 10 suggests more items; 7 results end the list with no loader row.
        if (result.size >= 10) {
            list.add(LoaderItem())
        }
        vm.itemsLiveData.postValue(list)
    }
}
