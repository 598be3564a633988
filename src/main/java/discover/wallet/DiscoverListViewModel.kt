package discover.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.ui.actions.LazyAction
import com.fenmetix.crypto.discover.model.DiscoverItemType
import com.google.gson.Gson
import discover.network.FragmentHost

/**
 * Backs a paged discover list; itemList accumulates all pages and the items stream posts that same
 * instance.
 */
class DiscoverListViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost
) : BaseViewModel() {

    /** The view-model factory of the Hilt bases builds it from the Application. */
    constructor(@Suppress("UNUSED_PARAMETER") application: Application) : this(DispatcherProvider(), FragmentHost(Gson()))

    var slug: String? = null
    var filter: String? = null
    var portfolioId: String? = null

    val itemsLiveData = MutableLiveData<MutableList<ListItem>?>()
    val items: MutableLiveData<MutableList<ListItem>?> = itemsLiveData

    /** The failures' text (the base's errorMessage). */
    val errorLiveData get() = errorMessage
    val errors get() = errorMessage

    // Response data
    val itemList = mutableListOf<ListItem>()

    // Request params
    var category: String = "mint"
    /**
     * Number of items already requested; LoadMoreLoader advances it by 10 per page.
     */
    var offset: Int = 0

    // DiscoverItemsByTypeFragment's names for the fields above, the screen's title and where it was
    // opened from.
    var type: String
        get() = category
        set(value) { category = value }
    val loadedItems get() = itemList
    val itemsMutable get() = itemsLiveData
    val detailsFieldsMutable = MutableLiveData<String?>()
    val detailsFields: MutableLiveData<String?> = detailsFieldsMutable
    var source: String? = null
    var connectionId: String? = null
    var portfolioName: String? = null

    /** The next page, asked for when the list shows its loader row. */
    val lazyAction = LazyAction(this, 3)

    /**
     * On a failed fetch, only the trailing loader row is removed, so paging stops and loaded items
     * remain.
     */
    override fun onError(throwable: Throwable) {
        val list = itemList
        val index = list.lastOrNull()
        if (index?.getItemType() == DiscoverItemType.Loader.type) {
            list.removeAt(list.size - 1)
            itemsLiveData.postValue(list)
        }
        errorMessage.postValue(throwable.message)
    }
}
