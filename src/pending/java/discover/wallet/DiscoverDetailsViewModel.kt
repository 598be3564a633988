package discover.wallet

import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import discover.network.FragmentHost

/**
 * Holds the state of one discover item's detail screen; each mutable stream is also exposed under
 * a read-only name.
 */
class DiscoverDetailsViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost
) : BaseViewModel() {

    // Item data
    var item: DiscoverItemModel? = null
    /**
     * The slug, not the item id, is what the details loader requests.
     */
    var itemId: String? = null
    var slug: String? = null

    // Details data
    val detailsMutable = N_2<DiscoverItemModel?>()
    val details: N_2<DiscoverItemModel?> = detailsMutable

    // Expandable fields
    val fieldsMutable = N_2<MutableList<DiscoverDetailsExpandableField>?>()
    val fields: N_2<MutableList<DiscoverDetailsExpandableField>?> = fieldsMutable

    // Details fields
    val detailsFieldsMutable = N_2<List<*>?>()
    val detailsFields: N_2<List<*>?> = detailsFieldsMutable

    // Portfolios
    val portfoliosMutable = N_2<List<*>?>()
    val portfolios: N_2<List<*>?> = portfoliosMutable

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

    /**
     * Created once with this view model when it is constructed.
     */
    val completableFuture = kotlinx.coroutines.future.c_2(this, 22)
}
