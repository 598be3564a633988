/*
 * Sets up a user goal screen: fetches goal prices and a LorreVik model in parallel off the main
 * thread, stores both, and publishes the formatted prices with the index to preselect. launchGoal
 * forwards the chosen values to saveGoal.
 */
package com.fenmetix.crypto.usergoal.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import formatting.CurrencyFormatter
import usergoal.LorreVikRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetUpUserGoalViewModel(
    val dispatcher: DispatcherProvider,
    val repository: LorreVikRepository,
    val currencySettings: CurrencySettings
) : BaseViewModel() {

    /**
     * First holds the formatted prices in the same order as goals; second is the index to
     * preselect.
     */
    val goalsLiveData = MutableLiveData<Pair<List<String>, Int>>()
    val lorreVikLiveData = MutableLiveData<UserGoalLorreVikModel>()

    val goals = arrayListOf<Double>()
    var lorreVikModel: UserGoalLorreVikModel? = null

    var hasExistingGoal: Boolean = false
    var isInitialized: Boolean = false

    fun getUserGoals() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            mutableLoading.value = true
            val currency = currencySettings.getNextFiatCurrencyModel(true)
            val selectedCurrency = currencySettings.getCurrencySymbol()
            // Goals and exit strategy are fetched in parallel
            val result = withContext(dispatcher.IO) {
                // Both requests start before either is awaited, so they run concurrently.
                val deferredGoals = async { repository.getUserGoalPricesList(currency?.symbol) }
                val deferredRecommendedGoals = async { repository.fetchLorreVikCoins(selectedCurrency) }
                val goals = deferredGoals.await()
                val lorreVikModel = deferredRecommendedGoals.await()
                goals to lorreVikModel
            }

            goals.addAll(result.first)
            mutableLoading.value = false
            lorreVikModel = result.second
            val selectedGoal = result.second.userGoal
            // Preselects the stored goal only if its amount is in the list and its currency
            // matches the selected symbol. For example, prices [100.0, 500.0] with a stored 500.0
            // give index 1; otherwise the index is 0.
            val selectedGoalIndex = goals.indexOf(selectedGoal?.amount).takeIf {
                it != -1 && selectedGoal?.currency == selectedCurrency
            } ?: 0
            // True whenever a stored goal exists, even if the index fell back to 0.
            hasExistingGoal = selectedGoal != null
            goalsLiveData.value = goals.map { CurrencyFormatter.formatPrice(it, currency) } to
                    selectedGoalIndex
        }
    }

    /**
     * By default, -1 is passed as the ROI and null as the sell value.
     */
    fun launchGoal(goalRoi: Int = -1, goalSell: Double? = null) {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            saveGoal(this@SetUpUserGoalViewModel, goalSell, goalRoi)
        }
    }
}
