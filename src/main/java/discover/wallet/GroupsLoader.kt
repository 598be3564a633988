/*
 * Loads the discover groups for the selected portfolio and turns them into list rows for
 * PortfolioSelectionViewModel. The rows come from WalletUtilityFetcher's response, taken as a
 * DiscoverGroupItemDTO list. Each group gives a header DiscoverGroupModel followed by a
 * DiscoverListItem, both mapped by discoverMapper. After the loading flag drops, the rows, the
 * empty flag and the headers alone are posted.
 */
package discover.wallet

import app.analytics.ListItem
import app.discover.DiscoverGroupItemDTO
import app.discover.DiscoverListItem
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import kotlinx.coroutines.withContext

class GroupsLoader(
    private val showLoading: Boolean,
    private val selection: PortfolioSelectionViewModel
) {

    suspend fun load() {
        // The flag is raised only on request, but it is always posted false once the fetch
        // returns.
        if (showLoading) {
            selection.loadingLiveData.postValue(true)
        }
        val result =  withContext(selection.dispatcher.IO) {
            val fetcher = WalletUtilityFetcher(selection)
            @Suppress("UNCHECKED_CAST")
            fetcher.fetch() as List<DiscoverGroupItemDTO>
        }
        val items = mutableListOf<ListItem>()
        result.forEach {
            val group = DiscoverGroupModel(it.type, it.title, selection.discoverMapper.map(it))
            items.add(group)
            // Every group whose type equals selectedType is posted; postValue delivers only the
            // latest pending value, so with several matches observers may see just the last.
            if (selection.selectedType == group.type) {
                selection.itemsLiveData.postValue(group)
            }
            // Two groups give four rows: header, list, header, list.
            items.add(DiscoverListItem(it.type, selection.discoverMapper.map(it)))
        }

        selection.loadingLiveData.postValue(false)
        selection.selectionLiveData.postValue(items)
        // written: the empty state and the sections list the two discover pages observe
        selection.emptyState.postValue(result.isEmpty())
        // filterIsInstance keeps only the header rows, two of the four in that example.
        selection.sectionsLiveData.postValue(items.filterIsInstance<DiscoverGroupModel>())
    }
}
