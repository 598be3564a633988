/*
 * Holds the state of a goal-strategy asset screen, where the goal model itself is read from
 * goalRepository.lorreVik. launchRefresh fetches on the IO dispatcher and then, back on main,
 * publishes the model, ends loading, rebuilds the sorted asset list and formats the exit result.
 * updateSortedAssets maps each asset through assetMapper and orders the results by sortType. The
 * hasPendingChange flag is set and cleared through the two FlagUpdateAction fields, and it feeds
 * both the list and the summary. The LiveData writes here use setValue, so callers must be on the
 * main thread.
 */
package usergoal2

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import usergoal2.isAssetOptionEnabled
import usergoal2.isDetailsAvailable
import usergoal2.isDetailsEnabled
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import assetitems.AssetItemMapper
import app.assets.AssetsRepository
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import summaries.SummaryMapper
import usergoal.LorreVikRepository
import wallet.FennoLiaRepository

class LorreVikViewModel(
    private val dispatcher: DispatcherProvider,
    val goalRepository: LorreVikRepository,
    val currencySettings: CurrencySettings,
    val assetRepository: AssetsRepository,
    val numberFormatter: FennoLiaRepository,
    // MultiConverter (an R8-merged class of unrelated converters) is passed here and not used.
    private val lorreVikMapper: Any?,
    private val itemMapper: SummaryMapper,
    val priceFormatter: OverviewMapper,
    private val assetMapper: AssetItemMapper
) : BaseViewModel() {

    /**
     * In each mutableX / X pair, both names refer to one LiveData object, so a write through
     * either name reaches the same observers.
     */
    val mutableModel = MutableLiveData<UserGoalLorreVikModel?>()
    val model: MutableLiveData<UserGoalLorreVikModel?> = mutableModel

    val mutableDisplayFlag = MutableLiveData<Boolean>()
    val displayFlag: MutableLiveData<Boolean> = mutableDisplayFlag


    /**
     * Written only by launchRefresh, and only when a goal model is present.
     */
    val mutableExitResult = MutableLiveData<String>()
    val exitResult: MutableLiveData<String> = mutableExitResult

    /**
     * Stays null until a goal model with portfolioAssets has been mapped; FlagUpdateAction does
     * nothing while this is null.
     */
    val mutableSortedAssets = MutableLiveData<List<Any>?>()
    val sortedAssets: MutableLiveData<List<Any>?> = mutableSortedAssets

    val mutableSummary = MutableLiveData<String>()
    val summary: MutableLiveData<String> = mutableSummary

    /**
     * A signal that carries no data; it fires at the start of launchRefresh and on each
     * FlagUpdateAction that runs.
     */
    val mutableActionTrigger = MutableLiveData<Unit>()
    val actionTrigger: MutableLiveData<Unit> = mutableActionTrigger

    /**
     * Stores the current sorting type for the items.
     */
    var sortType: AssetsSortType = AssetsSortType.QuantitySortType.DESC

    /** Set by [onEnableAction] and cleared by [onDisableAction]. */
    var hasPendingChange: Boolean = false

    var savedListState: Parcelable? = null

    /**
     * Type 0 makes the action set hasPendingChange to true.
     */
    val onEnableAction = FlagUpdateAction(
        this,
        0
    )
    /**
     * Type 1 falls into the action's else branch, which clears hasPendingChange.
     */
    val onDisableAction = FlagUpdateAction(
        this,
        1
    )
    /**
     * A bound reference, so holders can call launchRefresh as a plain () -> Unit.
     */
    val refreshAction: () -> Unit = ::launchRefresh


    /**
     * Does nothing when there is no goal model or it has no portfolioAssets. Before sorting, each
     * PortfolioAssetModel gets its position in the repository's order written onto the object
     * itself. Each item is then mapped, and the sort key is read from the mapped result as a
     * PortfolioAssetModel, with null keys counted as 0.0. For example, totals 5.0, null and 2.0 in
     * QuantitySortType.ASC come out as null, 2.0, 5.0. Any other sort type publishes the unmapped
     * list in its original order.
     */
    fun updateSortedAssets() {
        getGoalModel()?.portfolioAssets
            ?.mapIndexed { index, item ->
                (item as? PortfolioAssetModel)?.position = index
                item
            }
            ?.let {
                mutableSortedAssets.value = (
                    when (sortType) {
                        // Every branch makes the same mapper call; only the sort key and its
                        // direction differ.
                        AssetsSortType.QuantitySortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy { (it as PortfolioAssetModel).totalPrice ?: 0.0 })
                        AssetsSortType.QuantitySortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending { (it as PortfolioAssetModel).totalPrice ?: 0.0 })
                        AssetsSortType.ProfitLossSortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy { (it as PortfolioAssetModel).profitPercentValue ?: 0.0 })
                        AssetsSortType.ProfitLossSortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending { (it as PortfolioAssetModel).profitPercentValue ?: 0.0 })
                        AssetsSortType.PriceSortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy { (it as PortfolioAssetModel).priceValue ?: 0.0 })
                        AssetsSortType.PriceSortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending { (it as PortfolioAssetModel).priceValue ?: 0.0 })
                        else -> it
                    }
                )
            }
    }

    /**
     * True only when both preferences are on.
     */
    fun canShowDetails(): Boolean {
        return AppPreferences.isDetailsAvailable() && AppPreferences.isDetailsEnabled()
    }

    /**
     * The value returned by the fetch is not used; afterwards the model is read back through
     * getGoalModel(). The list is rebuilt only after mutableModel is set, and the exit result is
     * formatted only when a goal exists. Failures go to exceptionHandler.
     */
    fun launchRefresh() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            mutableActionTrigger.value = (Unit)
            val currentCurrency = currencySettings.currencySymbol
            // withContext returns to the main dispatcher before the LiveData writes that follow.
            withContext(dispatcher.io) {
                goalRepository.fetchLorreVikCoins(currentCurrency, false, false)
            }
            mutableModel.value = (getGoalModel())
            mutableLoading.value = (false)
            updateSortedAssets()
            getGoalModel()?.let { goal ->
                mutableExitResult.value = (
                    numberFormatter.formatExitResult(
                        getTotalPriceValue(),
                        goal,
                        false,
                        canShowDetails()
                    )
                )
            }
        }
    }

    /**
     * Returns 0.0 when there is no goal model or its lorreVik is null; otherwise it returns
     * priceFormatter.localAmount of lorreVik.totalPrice.
     */
    fun getTotalPriceValue(): Double {
        return getGoalModel()?.lorreVik?.let { priceFormatter.localAmount(it.totalPrice) } ?: 0.0
    }

    /**
     * Nothing is cached: each call reads the repository property again.
     */
    fun getGoalModel(): UserGoalLorreVikModel? = goalRepository.lorreVik

    fun refreshSummary() {
        // The summary depends on sortType and hasPendingChange, so call this after changing
        // either.
        mutableSummary.value = (itemMapper.map(sortType, hasPendingChange, "all", true))
    }

}
