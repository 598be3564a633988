package discover.wallet

import androidx.lifecycle.N_2
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.ui.actions.LazyAction
import com.fenmetix.crypto.discover.model.DiscoverItemType
import discover.network.FragmentHost

/**
 * Backs a paged discover list; itemList accumulates all pages and the items stream posts that same
 * instance.
 */
class DiscoverListViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost
) : BaseViewModel() {

    var slug: String? = null
    var filter: String? = null
    var portfolioId: String? = null

    val itemsLiveData = N_2<MutableList<ListItem>?>()
    val items: N_2<MutableList<ListItem>?> = itemsLiveData

    val errorLiveData = N_2<Error?>()
    val errors: N_2<Error?> = errorLiveData

    // Response data
    val itemList = mutableListOf<ListItem>()

    // Request params
    var category: String = "mint"
    /**
     * Number of items already requested; LoadMoreLoader advances it by 10 per page.
     */
    var offset: Int = 0

    val lazyAction = LazyAction(this, 3)

    /**
     * On a failed fetch, only the trailing loader row is removed, so paging stops and loaded items
     * remain.
     */
    override fun onError(throwable: Throwable) {
        val list = itemList
        val index = list.lastOrNull()
        if (index?.getItemType() == DiscoverItemType.Loader.getType()) {
            list.removeAt(list.size - 1)
            itemsLiveData.l(list)
        }
    }
}
