package usergoal2

import android.os.Parcelable
import androidx.lifecycle.M
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import app.portfolio.mapping.MultiConverter
import assetitems.AssetItemMapper
import assets.AssetRepository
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
    private val goalRepository: LorreVikRepository,
    private val currencySettings: CurrencySettings,
    private val assetRepository: AssetRepository,
    private val numberFormatter: FennoLiaRepository,
    private val lorreVikMapper: MultiConverter,
    private val itemMapper: SummaryMapper,
    private val priceFormatter: OverviewMapper,
    private val assetMapper: AssetItemMapper
) : BaseViewModel() {

    val mutableModel = N_2<UserGoalLorreVikModel?>()
    val model: N_2<UserGoalLorreVikModel?> = mutableModel

    val mutableDisplayFlag = M<Boolean>(1)
    val displayFlag: M<Boolean> = mutableDisplayFlag


    val mutableExitResult = N_2<String>()
    val exitResult: N_2<String> = mutableExitResult

    val mutableSortedAssets = N_2<List<Any>?>()
    val sortedAssets: N_2<List<Any>?> = mutableSortedAssets

    val mutableSummary = N_2<String>()
    val summary: N_2<String> = mutableSummary

    val mutableActionTrigger = M<Unit>(1)
    val actionTrigger: M<Unit> = mutableActionTrigger

    /**
     * Stores the current sorting type for the items.
     */
    var sortType: AssetsSortType = AssetsSortType.QuantitySortType.DESC

    /** Set by [onEnableAction] and cleared by [onDisableAction]. */
    var hasPendingChange: Boolean = false

    var savedListState: Parcelable? = null

    /**
     * Type 0 is the enabling branch of FlagUpdateAction, and 1 is the disabling one.
     */
    val onEnableAction = FlagUpdateAction(
        this,
        0
    )
    val onDisableAction = FlagUpdateAction(
        this,
        1
    )
    /**
     * This is a bound reference, so each invocation starts a new coroutine.
     */
    val refreshAction: () -> Unit = ::launchRefresh


    /**
     * Does nothing when there is no goal model or it has no portfolio assets.
     */
    fun updateSortedAssets() {
        getGoalModel()?.portfolioAssets
            ?.mapIndexed { index, item ->
                (item as? PortfolioAssetModel)?.position = index
                item
            }
            ?.let {
                mutableSortedAssets.l(
                    when (sortType) {
                        AssetsSortType.QuantitySortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy(Any::hashCode))
                        AssetsSortType.QuantitySortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending(Any::hashCode))
                        AssetsSortType.ProfitLossSortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy(Any::hashCode))
                        AssetsSortType.ProfitLossSortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending(Any::hashCode))
                        AssetsSortType.PriceSortType.ASC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareBy(Any::hashCode))
                        AssetsSortType.PriceSortType.DESC -> it.map {
                            assetMapper.map(
                                it,
                                "all",
                                AppPreferences.isAssetOptionEnabled(),
                                getTotalPriceValue(),
                                hasPendingChange,
                                canShowDetails()
                            )
                        }.sortedWith(compareByDescending(Any::hashCode))
                    }
                )
            }
    }

    fun canShowDetails(): Boolean {
        // Details show only when they are both available and enabled.
        return AppPreferences.isDetailsAvailable() && AppPreferences.isDetailsEnabled()
    }

    fun launchRefresh() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            // The action trigger fires before the fetch starts.
            mutableActionTrigger.l(Unit)
            val currentCurrency = currencySettings.currencySymbol
            // The repository fetch runs on the IO dispatcher. Everything after it runs back on the
            // main dispatcher, in order.
            withContext(dispatcher.io) {
                goalRepository.fetchLorreVikCoins(currentCurrency, false, false)
            }
            // The model is reread from the repository after the fetch, instead of being taken from
            // a return value.
            mutableModel.l(getGoalModel())
            isLoading.l(false)
            // Sorting runs after loading ends, and the formatted result is published only when a
            // goal exists.
            updateSortedAssets()
            getGoalModel()?.let { goal ->
                mutableExitResult.l(
                    numberFormatter.formatResult(
                        getTotalPriceValue(),
                        goal,
                        false,
                        canShowDetails()
                    )
                )
            }
        }
    }

    fun getTotalPriceValue(): Double {
        // The result is 0.0 when there is no goal or no exit strategy.
        return getGoalModel()?.lorreVik?.let { priceFormatter.convert(it.totalPrice) } ?: 0.0
    }

    fun getGoalModel(): UserGoalLorreVikModel? = goalRepository.getLorreVik()

    fun refreshSummary() {
        // The summary reflects the current sortType and hasPendingChange, so it must be called
        // again whenever either one changes.
        mutableSummary.l(itemMapper.map(sortType, hasPendingChange, "all", true))
    }

}
