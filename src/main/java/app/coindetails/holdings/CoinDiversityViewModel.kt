/*
 * Loads a coin's holdings across the user's portfolios and turns them into three LiveData streams:
 * a per-portfolio list, pie-chart segments and a formatted summary. loadDiversity fetches and maps
 * on the IO dispatcher, then publishes all three on the main dispatcher. updateSummary reuses the
 * backend data stored inside the last summary to regenerate the currency-dependent text without a
 * new request, so it only has an effect after one load has finished. Both paths format the summary
 * the same way, through the four mappers reached via the host's totalInfoMapper or the formatters
 * bundle.
 */
package app.coindetails.holdings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.bindings.WalletConnectApi
import app.callbacks2.SortComparator
import app.common.CurrencyFormatter
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.holdings.HoldingsModel
import app.holdings.HoldingsPortfolioModel
import app.holdings.TotalInfoModel
import app.labels.OverviewMapper
import app.market.BarChartMapper
import app.market.DefiCoinMapper
import app.portfolio.analytics.ChartSegment
import app.push.FragmentHost
import app.utils.AppHelpers
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.holdings.HoldingsDTO
import com.google.gson.Gson
import com.fenmetix.crypto.models.UserSettings
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoinDiversityViewModel(
    private val walletConnectApi: WalletConnectApi,
    private val dispatcher: DispatcherProvider,
    private val mapper: FragmentHost,
    private val formatters: HoldingsSummaryFormatters,
) : BaseViewModel() {

    /**
     * Builds one FragmentHost from the current UserSettings and hands it to the private
     * constructor, so the mapper and the formatters bundle come from the same totalInfoMapper.
     */
    constructor() : this(FragmentHost(UserSettings.get()))

    private constructor(host: FragmentHost) : this(
        WalletConnectApi(Gson()), DispatcherProvider(), host,
        host.totalInfoMapper.run {
            HoldingsSummaryFormatters(currencySettings, barChartMapper, overviewMapper, defiCoinMapper)
        },
    )

    var coinIdentifier: String? = null
    /**
     * Must be set before loadDiversity or updateSummary; while null, the request uses an empty
     * identifier and all amounts are formatted with an empty symbol.
     */
    var coin: Coin? = null
    /** The portfolio the host page was opened from (CoinHoldingsFragment sets it; add transaction preselects it). */
    var portfolioId: String? = null

    private val mutableSummary = MutableLiveData<TotalInfoModel?>()
    val summary get() = mutableSummary

    private val mutableItems = MutableLiveData<List<HoldingsPortfolioModel>?>()
    val items get() = mutableItems

    private val mutableChart = MutableLiveData<MutableList<ChartSegment>?>()
    val chart get() = mutableChart

    fun loadDiversity() {
        // Runs on the main dispatcher with the base class's exceptionHandler; only the fetch and
        // mapping inside withContext move to IO.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            // The loading flag is raised only when no summary is shown yet, so a refresh keeps the
            // old content on screen.
            if (mutableSummary.value == null) mutableLoading.value = true

            val result = withContext(dispatcher.IO) {
                val holdingsDTO = walletConnectApi.getPortfolioHoldings(
                    coin?.identifier.orEmpty(),
                    null,
                    PortfolioSelectionType.MY_PORTFOLIOS,
                    null,
                ) as HoldingsDTO
                val symbol = coin?.symbol.orEmpty()
                val isTabletLandscape = isLandscapeTablet()
                val totalWorth = holdingsDTO.totalInfo.totalCount ?: 1.0
                // Both a missing and a zero totalCount become 1.0 so the divisions below never
                // divide by zero; for example, a null total with a portfolio cost of 250 gives an
                // allocation of 250.0.
                val safeTotal = if (totalWorth == 0.0) 1.0 else totalWorth

                // map portfolios (pie chart data)
                val dtos = holdingsDTO.portfolios.sortedWith(
                    SortComparator(22),
                )
                val portfolios = dtos.mapIndexed { index, portfolio ->
                    val color = AppHelpers.getColorByIndex(index)
                    // The share is measured against totalInfo.totalCount, not totalWorth; for
                    // example, a cost of 250 against a total of 1000 gives 0.25, which is shown as
                    // 25%.
                    val allocation = (portfolio.totalCost ?: 0.0) / safeTotal
                    HoldingsPortfolioModel(
                        color = color,
                        id = portfolio.id,
                        percentText = CurrencyFormatter.formatPercent(allocation * 100.0, false),
                        name = portfolio.name.orEmpty(),
                        totalText = CurrencyFormatter.formatAmount(
                            symbol,
                            portfolio.totalCost,
                        ),
                    )
                }

                // build chart segments (top 5 + the summed rest if needed)
                val chartUIModels = mutableListOf<ChartSegment>()
                // Sorted positions 0 to 4 each get their own segment, with the same color index as
                // their list row so the chart and the list match.
                dtos.forEachIndexed { index, dto ->
                    if (index > 4) return@forEachIndexed
                    val color = AppHelpers.getColorByIndex(index)
                    chartUIModels.add(
                        ChartSegment(
                            color,
                            ((dto.totalCost ?: 0.0) / safeTotal),
                        ),
                    )
                }
                // With seven portfolios, positions 5 and 6 are summed into one extra segment
                // colored with index 5; with five or fewer, no extra segment is added.
                if (dtos.size > 5) {
                    val color = AppHelpers.getColorByIndex(5)
                    val otherSum = dtos.drop(5).sumOf { ((it.totalCost ?: 0.0) / safeTotal) }
                    chartUIModels.add(ChartSegment(color, otherSum))
                }

                // map total info
                val totalInfo = holdingsDTO.totalInfo
                val totalInfoMapper = mapper.totalInfoMapper
                // The value returned for the coin symbol is used both to pick the user's currency
                // model and as the first argument to every convertedAmount call below.
                val currentPrice = totalInfoMapper.barChartMapper.toApiSymbol(symbol)
                val userCurrency = totalInfoMapper.currencySettings.getCurrencyModel(currentPrice)

                val formattedDiversity = CurrencyFormatter.formatPercent(
                    totalInfo.diversity,
                    2,
                )
                val formattedTotalCount = CurrencyFormatter.formatAmount(
                    symbol,
                    totalInfo.totalCount,
                )
                val formattedTotalWorth = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(
                    totalInfo.totalWorth?.let {
                        totalInfoMapper.overviewMapper.convertedAmount(currentPrice, it)
                    },
                    userCurrency,
                )
                // Only the "ch" entry of the totalCost map is used; when the map or that key is
                // missing, formattedTotalCost stays null.
                val formattedTotalCost = totalInfo.totalCost?.get("ch")?.let {
                    CurrencyFormatter.formatPriceFromMillionSuffixWithSign(
                        totalInfoMapper.overviewMapper.convertedAmount(currentPrice, it),
                        userCurrency,
                    )
                }

                // The three profit and loss rows differ only in the key passed, "ch", "r" or
                // "all".
                val ch = totalInfoMapper.defiCoinMapper.buildCoinRow(totalInfo, "ch", symbol)
                val r = totalInfoMapper.defiCoinMapper.buildCoinRow(totalInfo, "r", symbol)
                val all = totalInfoMapper.defiCoinMapper.buildCoinRow(totalInfo, "all", symbol)

                // The raw DTO is kept in the model so updateSummary can reformat it later;
                // diversity.toInt() truncates, so 67.9 becomes 67.
                val totalInfoModel = TotalInfoModel(
                    formattedDiversity = formattedDiversity,
                    diversity = totalInfo.diversity.toInt(),
                    formattedTotalCount = formattedTotalCount,
                    formattedTotalWorth = formattedTotalWorth,
                    formattedTotalCost = formattedTotalCost,
                    unrealizedInfoModel = ch,
                    realizedInfoModel = r,
                    allPLInfoModel = all,
                    totalInfoDTO = totalInfo,
                    balancesFlipped = isTabletLandscape,
                )

                HoldingsModel(
                    portfolios = portfolios,
                    chartUIModels = chartUIModels,
                    totalInfo = totalInfoModel,
                )
            }

            // All three streams are set together on the main thread, and loading is cleared only
            // after they are.
            mutableSummary.value = result.totalInfo
            mutableItems.value = result.portfolios
            // The list was created with mutableListOf, which is what this cast relies on.
            mutableChart.value = result.chartUIModels as MutableList<ChartSegment>
            mutableLoading.value = false
        }
    }

    /**
     * The result is the hide-balance preference, and it is stored in the summary as
     * balancesFlipped.
     */
    fun isLandscapeTablet(): Boolean = AppPreferences.isHideBalance()

    /**
     * Reformats the stored summary, for example after a currency or preference change, without
     * calling the API again; it sets the LiveData value directly, so it must be called on the main
     * thread.
     */
    fun updateSummary() {
        // Does nothing until loadDiversity has published a summary.
        val currentSummary = mutableSummary.value ?: return
        val symbol = coin?.symbol.orEmpty()
        val isTabletLandscape = isLandscapeTablet()

        // These casts throw ClassCastException unless formatters holds the concrete mapper types
        // that the private constructor passes in.
        val currentPrice = (formatters.currencyPicker as BarChartMapper).toApiSymbol(symbol)
        val userCurrency = (formatters.currencySettings as CurrencySettings).getCurrencyModel(currentPrice)

        // use the preserved backend data to regenerate text and CH/R/ALL row formatting
        val totalInfoDTO = currentSummary.totalInfoDTO
        val formattedTotalWorth = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(
            totalInfoDTO.totalWorth?.let {
                (formatters.amountConverter as OverviewMapper).convertedAmount(currentPrice, it)
            },
            userCurrency,
        )

        val formattedTotalCost = totalInfoDTO.totalCost?.get("ch")?.let {
            CurrencyFormatter.formatPriceFromMillionSuffixWithSign(
                (formatters.amountConverter as OverviewMapper).convertedAmount(currentPrice, it),
                userCurrency,
            )
        }

        val ch = (formatters.profitLossRowBuilder as DefiCoinMapper).buildCoinRow(totalInfoDTO, "ch", symbol)
        val r = (formatters.profitLossRowBuilder as DefiCoinMapper).buildCoinRow(totalInfoDTO, "r", symbol)
        val all = (formatters.profitLossRowBuilder as DefiCoinMapper).buildCoinRow(totalInfoDTO, "all", symbol)

        // keep diversity % and total count, refresh the rest
        mutableSummary.value = TotalInfoModel(
            formattedDiversity = currentSummary.formattedDiversity,
            diversity = currentSummary.diversity,
            formattedTotalCount = currentSummary.formattedTotalCount,
            formattedTotalWorth = formattedTotalWorth,
            formattedTotalCost = formattedTotalCost,
            unrealizedInfoModel = ch,
            realizedInfoModel = r,
            allPLInfoModel = all,
            totalInfoDTO = totalInfoDTO,
            balancesFlipped = isTabletLandscape,
        )
    }
}
