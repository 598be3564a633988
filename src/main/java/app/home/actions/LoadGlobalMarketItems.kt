/*
 * Fetches global market figures from the API once and builds three labelled items from that
 * response: market cap, 24h volume and BTC dominance. Each item is passed to the overview mapper's
 * formatMarketItem right after it is built. They are returned in that fixed order.
 */
package app.home.actions

import com.fenmetix.crypto.R
import market.MarketItem
import market.MarketMetric

suspend fun loadGlobalMarketItems(source: PortfolioViewModel): List<MarketItem> {
    // If this call throws, the exception reaches the caller and no items are built or formatted.
    val dto = source.api.fetchGlobalMarkets()
    val marketCap = MarketItem(
        metric = MarketMetric.MarketCap,
        label = source.debugMetaLoader.stringProvider.getString(R.string.home_header_market_cap, *arrayOf<Any>()),
        value = dto.marketCap,
        change24h = dto.marketCapChange
    )

    source.debugMetaLoader.overviewMapper.formatMarketItem(marketCap)

    val volume24h = MarketItem(
        metric = MarketMetric.Volume24h,
        label = source.debugMetaLoader.stringProvider.getString(R.string.home_header_volume_24h),
        value = dto.volume,
        change24h = dto.volumeChange
    )

    source.debugMetaLoader.overviewMapper.formatMarketItem(volume24h)

    val btcDominance = MarketItem(
        metric = MarketMetric.BtcDominance,
        label = source.debugMetaLoader.stringProvider.getString(R.string.home_header_btc_dominance),
        value = dto.dominance,
        change24h = dto.dominanceChange
    )

    source.debugMetaLoader.overviewMapper.formatMarketItem(btcDominance)

    // The order here is the order callers receive, regardless of the order the formatting calls
    // ran in.
    return listOf(marketCap, volume24h, btcDominance)
}
