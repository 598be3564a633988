package discover.wallet

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.discover.model.DiscoverDetailsField
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverLinkModel
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel
import com.google.gson.Gson
import common.Event
import discover.network.FragmentHost

/**
 * Holds the state of one discover item's detail screen; each mutable stream is also exposed under
 * a read-only name.
 */
class DiscoverDetailsViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost
) : BaseViewModel() {

    /** The view-model factory of the Hilt bases builds it from the Application. */
    constructor(@Suppress("UNUSED_PARAMETER") application: Application) : this(DispatcherProvider(), FragmentHost(Gson()))

    // Item data
    var item: DiscoverItemModel? = null
    /**
     * The slug, not the item id, is what the details loader requests.
     */
    var itemId: String? = null
    var slug: String? = null

    // Details data
    val detailsMutable = MutableLiveData<DiscoverItemModel?>()
    val details: MutableLiveData<DiscoverItemModel?> = detailsMutable

    // Expandable fields
    val fieldsMutable = MutableLiveData<MutableList<DiscoverDetailsExpandableField>?>()
    val fields: MutableLiveData<MutableList<DiscoverDetailsExpandableField>?> = fieldsMutable

    // Details fields
    val detailsFieldsMutable = MutableLiveData<List<DiscoverDetailsField>?>()
    val detailsFields: MutableLiveData<List<DiscoverDetailsField>?> = detailsFieldsMutable

    // Portfolios
    val portfoliosMutable = MutableLiveData<List<DiscoverPortfolioModel>?>()
    val portfolios: MutableLiveData<List<DiscoverPortfolioModel>?> = portfoliosMutable

    // Selected portfolio id
    var portfolioId: String? = null

    /**
     * Starts true and is not changed in this class.
     */
    var firstLoad: Boolean = true

    /**
     * Backing list reused across loads; the fields stream posts this same instance.
     */
    val expandableItems = mutableListOf<DiscoverDetailsExpandableField>()

    // The toggle of one expandable field (kotlinx.coroutines.future.c_2(this, 22), LambdaDispatcher kind 22);
    // DiscoverDetailsFragment's expandable-field list hands it to each row.
    val fieldToggle = kotlinx.coroutines.future.LambdaDispatcher(this, 22)

    // What DiscoverDetailsFragment's sheet shows of the loaded item.
    val dispatcherProvider get() = dispatcher
    val errors get() = errorMessage
    val loadingLiveData get() = mutableLoading
    /** the item's description */
    val description = details.map { it?.description.orEmpty() }
    /** its detail fields (title and value) */
    val statsData = details.map { it?.detailsFields.orEmpty() }
    /** its links */
    val githubData = details.map { it?.links.orEmpty() }
    /** the user's portfolios it concerns */
    val expertsData = details.map { it?.portfolios.orEmpty() }
    /** the item's action link, opened by the action bar's right button */
    val openUrl = MutableLiveData<Event<Intent>>()
    var isDescriptionExpanded = false
    /** What the carousel starts with (DiscoverDetailsAdapterFactory kind 0): the item's image, when it has one. */
    val images: List<String> get() = listOfNotNull(detailsMutable.value?.image)

    /** Loads the item's details (DetailsLoader); the streams above follow the details it posts. */
    suspend fun loadDetailedInfo() {
        DetailsLoader(this).load()
    }

    /** The item's action (its source or site) as a link to open; nothing when it has none. */
    fun openSourceCode() {
        val url = detailsMutable.value?.action?.url ?: return
        openUrl.value = Event(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
