/*
 * Loads the user's saved goal and a list of price options, exposes them as chart labels with a
 * preselected index, and posts a newly chosen goal. loadUserGoal fills exitPrices, which
 * postUserGoal later reads by position, so a position is only usable after a load. Both methods
 * run on the main dispatcher with exceptionHandler and set loading around their work.
 */
package usergoal2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.lorrevik.dto.CreateOrUpdateRequestDTO
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usergoal.LorreVikRepository
import formatting.CurrencyFormatter

class UserGoalViewModel(
    private val dispatcher: DispatcherProvider,
    private val repository: LorreVikRepository,
    private val currencySettings: CurrencySettings
) : BaseViewModel() {

    /**
     * Pairs the formatted price labels with the index to preselect; labels keep exitPrices order.
     */
    private val mutableChartState: MutableLiveData<Pair<List<String>, Int>> = MutableLiveData()
    val chartState = mutableChartState

    private val mutableLorreVik: MutableLiveData<UserGoalLorreVikModel> = MutableLiveData()
    val lorreVikState = mutableLorreVik

    val mutableUserGoal: MutableLiveData<UserGoalLorreVikModel> = MutableLiveData()
    val userGoalState = mutableUserGoal

    /**
     * Filled by loadUserGoal and read by index in postUserGoal.
     */
    val exitPrices = arrayListOf<Double>()
    var hasUserGoal: Boolean = false
    var isDirty: Boolean = false

    fun loadUserGoal() {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            loading.value = true
            val currencySymbol = currencySettings.getCurrencySymbol()
            val result = repository.fetchLorreVikCoins(
                currencySymbol
            )

            mutableUserGoal.value = result
            // The price list and labels use the next fiat currency model, while the goal fetch
            // uses currencySymbol; a null model passes a null symbol on.
            val nextFiatCurrency = currencySettings.getNextFiatCurrencyModel(true)
            val currencyToConvert = nextFiatCurrency?.symbol
            // Prices are replaced on each load so the indices match the current labels.
            exitPrices.clear()
            exitPrices.addAll(
                repository.getUserGoalPricesList(
                    currencyToConvert
                )
            )
            loading.value = false
            // The saved goal is only preselected when it is in the list and uses the same currency
            var selectedIndex = result.userGoal?.amount?.let {
                exitPrices.indexOf(
                    it
                )
            }?.takeUnless { it == -1 || result.userGoal?.currency != currencySymbol } ?: 0
            // True whenever a saved amount exists, even when it was not preselected.
            hasUserGoal = result.userGoal?.amount != null
            mutableChartState.value = exitPrices.map {
                CurrencyFormatter.formatPrice(it, nextFiatCurrency)
            } to selectedIndex
        }

    }

    /**
     * position indexes exitPrices from the last load and is ignored when amount is given; with
     * amount null, position 2 and five prices, exitPrices[2] is posted.
     */
    fun postUserGoal(position: Int = -1, amount: Double? = null) {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            loading.value = true
            // An out-of-range or -1 position with no amount gives null, so nothing is posted.
            val amountToLoad = if (amount != null) amount else if (position != -1 && exitPrices.size > position) exitPrices[position] else null
            amountToLoad?.run {
                // Without a next fiat currency the coroutine clears loading and returns, so
                // nothing is sent or emitted.
                val currency =
                    currencySettings.getNextFiatCurrencyModel(true)?.symbol ?: return@launch run {
                        loading.value = false
                    }
                repository.makeUserGoal(
                    CreateOrUpdateRequestDTO(
                        amount = amountToLoad,
                        currency = currency
                    )
                )
                // The emitted model is built from the posted amount and currency rather than from
                // anything makeUserGoal returns.
                val result = UserGoalLorreVikModel(
                    UserGoalModel(
                        amount = amountToLoad,
                        currency = currency
                    )
                )
                mutableLorreVik.value = result
            }
            // Also reached when no amount was resolved, so loading is cleared on that path too.
            loading.value = false

        }

    }

}
