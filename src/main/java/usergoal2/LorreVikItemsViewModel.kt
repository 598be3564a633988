package usergoal2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    /** Set when the list is shown again in full (SetUpLorreVikCallback's continue with items). */
    val mutableClearSelection = MutableLiveData<Unit>()

    val allItems = ArrayList<LorreVikItemModel>()
    var searchQuery = ""

    var searchText: String? = null

    /**
     * Type 0 is the query-handling mode of SearchFilterFunction.
     */
    val searchFilter = SearchFilterFunction(this, 0)

    /** The search bar's text, as CallbackDispatcher kind 11 hands it on. */
    val onSearchQueryChanged: (String) -> Unit = { searchFilter.invoke(it) }

    /** The strategy's coins as loaded: ActionDispatcher kind 12 refills them (the same list as [allItems]). */
    val lorreVikCoins: ArrayList<LorreVikItemModel> get() = allItems

    /** The coins of the last load (ActionDispatcher kind 12 sets them); the screen then shows them ([showLoadedItems]). */
    val coinsData = MutableLiveData<List<LorreVikItemModel>>()

    /** ActionDispatcher kind 12 ends the loading state through it. */
    val isLoading: MutableLiveData<Boolean> get() = mutableLoading

    /**
     * The strategy's coins from the stand-in (v2/portfolio_goal/exit_strategy/coins, coins without a position kept)
     * on SetUpLorreVikFragment's first load, handed to [onLoaded] (the screen runs ActionDispatcher kind 12 with
     * them).
     */
    fun loadItems(onLoaded: (UserGoalLorreVikModel?) -> Unit) {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            mutableLoading.value = true
            onLoaded(goalRepository.fetchLorreVikCoins(UserSettings.get().getCurrencySymbol(), false, true))
        }
    }

    /** The loaded coins shown through the search text (the screen's [coinsData] observer). */
    fun showLoadedItems() {
        val query = searchText
        searchText = null
        searchFilter.invoke(query.orEmpty())
    }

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

    // A coin's exit prices saved in the sheet (SetUpLorreVikCallback kind 1).

    /** Whether a coin's exit prices were changed on this screen. */
    class EditState {
        var isEdited: Boolean = false
    }

    val editState = EditState()

    /** The item at [index] with its index, or (null, index) past the list. */
    fun findItem(index: Int): Pair<LorreVikItemModel?, Int> = Pair(allItems.getOrNull(index), index)
}
