package app.market

import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.holdings.CoinHoldingsProfitLossInfoModel
import app.holdings.TotalInfoDTO
import app.labels.OverviewMapper
import app.portfolio.model.ProfitAndProfitPercentModel
import com.fenmetix.crypto.defi.model.DefiCoinModel
import defi.dto.DefiCoinDTO

/**
 * One profit/loss row of a coin's holdings (the coin holdings' CoinDiversityViewModel, buildCoinRow) for a profit
 * type ("ch" unrealized, "r" realized, "all"), from the totals' money maps in the
 * coin's currency; none when the totals hold no profit of that type.
 */
class DefiCoinMapper(private val currencySettings: CurrencySettings) {
    private val barChartMapper = BarChartMapper(currencySettings)
    private val overviewMapper = OverviewMapper(currencySettings, 0)

    fun buildCoinRow(totalInfo: TotalInfoDTO, type: String, symbol: String): CoinHoldingsProfitLossInfoModel? {
        val currency = barChartMapper.toApiSymbol(symbol)
        val currencyModel = currencySettings.getCurrencyModel(currency)
        fun amount(map: Map<String, Map<String, Double>>?) = map?.get(type)?.let { overviewMapper.convertedAmount(currency, it) }
        val profit = amount(totalInfo.profit) ?: return null
        val percent = totalInfo.profitPercent?.get(type)?.let { OverviewMapper.amountWithUsdFallback(currency, it) }
        val profitModel = ProfitAndProfitPercentModel(
            profit,
            CurrencyFormatter.formatPriceFromMillionSuffixWithSign(profit, currencyModel),
            CurrencyFormatter.formatPercent(percent, true),
        )
        return CoinHoldingsProfitLossInfoModel(
            CurrencyFormatter.formatPriceFromMillionSuffixWithSign(amount(totalInfo.averageBuy), currencyModel),
            amount(totalInfo.averageSell)?.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyModel) },
            CurrencyFormatter.formatPriceFromMillionSuffixWithSign(
                totalInfo.totalWorth?.let { overviewMapper.convertedAmount(currency, it) }, currencyModel
            ),
            amount(totalInfo.totalCost)?.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyModel) },
            profitModel,
            profitModel,
        )
    }

    /**
     * One coin of a DeFi token list as the coin pickers show it (SyviNixRepository.convertAssetLists), the amount held,
     * when any, with the coin's symbol. The trending coins come with
     * [trending] set; what the flag changes is in no file, so it changes nothing here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toDefiCoinModel(dto: DefiCoinDTO, trending: Boolean): DefiCoinModel = DefiCoinModel(
        amount = dto.amount,
        total = dto.total,
        coin = dto.coin,
        showFormattedAmount = dto.amount != null,
        formattedAmount = dto.amount?.stripTrailingZeros()?.toPlainString().orEmpty(),
        formattedAmountCurrency = dto.coin.symbol.orEmpty(),
    )
}
