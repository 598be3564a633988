package usergoal2

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import usergoal.LorreVikRepository

class LorreVikItemsViewModel(
    private val goalRepository: LorreVikRepository
) : BaseViewModel() {

    val mutableExitItems = MutableLiveData<List<LorreVikItemModel>>()
    val exitItems: MutableLiveData<List<LorreVikItemModel>> = mutableExitItems

    val mutableSelection = MutableLiveData<Pair<Int, Boolean>?>()
    val selection: MutableLiveData<Pair<Int, Boolean>?> = mutableSelection

    val mutableScrollTarget = MutableLiveData<LorreVikItemModel?>()
    val scrollTarget: MutableLiveData<LorreVikItemModel?> = mutableScrollTarget

    val allItems = ArrayList<LorreVikItemModel>()
    var searchQuery = ""

    var searchText: String? = null

    /**
     * Type 0 is the query-handling mode of SearchFilterFunction.
     */
    val searchFilter = SearchFilterFunction(this, 0)

    /**
     * Any error ends the loading state. The throwable is not surfaced anywhere.
     */
    override fun onError(throwable: Throwable) {
        mutableLoading.postValue(false)
    }

    fun updateItem(item: LorreVikItemModel, index: Int) {
        val updatedItem = item.copy(
            exitPrices = item.exitPrices.map { it.copy() }.toMutableList(),
            isRecommended = findNextRecommended(index).first != null
        )
        mutableScrollTarget.postValue(updatedItem)
    }

    /**
     * Returns the recommended item and its index, or (null, -1) if there is none. An empty list
     * throws, because of the modulo by zero.
     */
    fun findNextRecommended(startIndex: Int): Pair<LorreVikItemModel?, Int> {
        // Search forward from the item after startIndex, wrapping around the list.
        val size = allItems.size
        // With size 5 and startIndex 3, the search visits 4, 0, 1, 2 and then stops back at 3.
        var index = (startIndex + 1) % size
        while (index != startIndex) {
            val item = allItems[index]
            if (item.isRecommended && index != startIndex) {
                return Pair(item, index)
            }
            index = (index + 1) % size
        }
        // Because the loop above already covers every index except startIndex, this scan finds no
        // additional items.
        allItems.withIndex().forEach { (i, item) ->
            if (item.isRecommended && i != startIndex) {
                return Pair(item, i)
            }
        }
        return Pair(null, -1)
    }
}
