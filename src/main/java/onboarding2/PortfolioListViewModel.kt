/*
 * Holds the onboarding coin list and the user's picks. selectedIds keeps picked coin ids in
 * insertion order and portfolios holds the latest results. The search and refresh coroutines
 * publish through mutableItems, mutableError and errorEvent.
 */
package onboarding2

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.onboarding.model.OnboardingCoinModel
import app.core.ActionPortfolioViewModel as TaggedHandler
import kotlinx.coroutines.Job

class PortfolioListViewModel(
    val repository: TaggedHandler = TaggedHandler(0, null, null),
    val dispatcher: DispatcherProvider = DispatcherProvider()
) : BaseViewModel() {

    var loadJob: Job? = null
    val selectedIds = LinkedHashSet<String>()
    var portfolios: MutableList<OnboardingCoinModel> = ArrayList()
    val mutableItems = MutableLiveData<List<OnboardingCoinModel>>()
    val items = mutableItems
    val mutableError = MutableLiveData<Boolean>()
    val error = mutableError
    val errorEvent = MutableLiveData<AnalyticsEvent>()
    /** The variant that asks for three coins at least (off: the start button shows once one is picked). */
    val isVarianToSelectMinimum3 = false

    // Toggles the selection unless forceSelected is set
    fun setSelected(item: OnboardingCoinModel, forceSelected: Boolean) {
        // With forceSelected false the state flips; with it true the item ends up selected
        // whatever it was. A selected item gets elevation 0 and its id is added, while a
        // deselected item gets elevation 2 and its id is removed; duplicate adds leave the set
        // unchanged.
        val isSelected = forceSelected || !item.selected
        item.selected = isSelected
        item.itemElevation = if (isSelected) 0f else 2f
        if (isSelected) {
            selectedIds.add(item.coinId)
        } else {
            selectedIds.remove(item.coinId)
        }
    }
}
