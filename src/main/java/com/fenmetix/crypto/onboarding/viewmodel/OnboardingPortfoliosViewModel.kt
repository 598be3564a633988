/*
 * Loads the onboarding portfolio list from the repository in pages of 20 for a search query and
 * publishes the accumulated rows through portfolios. Each getPortfolios call cancels the job
 * before it, so the latest call wins. A call with isQueryDeleted restarts at offset 0, clears the
 * rows and raises loading. Other calls wait 300 ms first and append. offset, items and the
 * trailing ChartEntryItem marker carry over from call to call.
 */
package com.fenmetix.crypto.onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.onboarding.model.ChartEntryItem
import com.fenmetix.crypto.onboarding.repository.OnBoardingPortfoliosRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingPortfoliosViewModel(
    private val repository: OnBoardingPortfoliosRepository = OnBoardingPortfoliosRepository(),
    private val dispatcher: DispatcherProvider = DispatcherProvider()
) : BaseViewModel() {

    /**
     * Next row to request. It grows by 20 after each completed fetch and returns to 0 only on an
     * isQueryDeleted call, so three plain calls ask for offsets 0, 20 and 40.
     */
    private var offset = 0

    private var loadJob: Job? = null

    private val mutablePortfolios = MutableLiveData<List<ListItem>>()
    val portfolios: MutableLiveData<List<ListItem>> = mutablePortfolios

    /** The search bar's text the list is loaded for (currentSearchFilter: CallbackDispatcher kind 6). */
    var query = ""
    var source = "onboarding"

    /** Whether the page's title shows (OnboardingConnectionCallbacks hides it once). */
    var titleVisible = true

    /** Whether the page's layout transition still runs when the info text leaves (app.onboarding.OnboardingTransitionListener). */
    var isTransitionRunning = false

    private val items = mutableListOf<ListItem>()

    val retryAction: () -> Unit = {
        getPortfolios(query = query, isQueryDeleted = false)
    }

    fun getPortfolios(query: String?, isQueryDeleted: Boolean) {
        if (isQueryDeleted) {
            offset = 0
        }
        // Cancelling a job while it is still in its delay stops it before it fetches, so quick
        // successive calls end in a single request.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(context = dispatcher.main + exceptionHandler) {
            if (isQueryDeleted) {
                loading.value = true
            }
            delay(
                if (isQueryDeleted) {
                    0L
                } else {
                    300L
                }
            )

            val portfolios = repository.getPortfolios(
                limit = 20,
                offset = offset,
                query = query
            )
            offset += 20

            // Dropping the previous page's marker before appending keeps at most one
            // ChartEntryItem in the list, always at its end.
            if (isQueryDeleted) {
                items.clear()
            } else if (items.lastOrNull() is ChartEntryItem) {
                items.removeLast()
            }

            items.addAll(portfolios)

            // Only a full page of 20 appends the load-more marker. A shorter page adds none.
            if (portfolios.size == 20) {
                items.add(ChartEntryItem())
            }

            mutablePortfolios.value = items

            if (isQueryDeleted) {
                loading.value = false
            }
        }
    }
}
