package app.home.actions

import app.holders.StringProvider
import app.labels.OverviewMapper
import market.MarketItem
import market.MarketMetric

suspend fun loadGlobalMarketItems(source: PortfolioViewModel): List<MarketItem> {
    // Missing fields in the response become 0.0 for both value and 24h change, so absent data
    // reads as zero rather than failing.
    val dto = source.api.fetchGlobalMarkets()
    // Each item is built and then formatted through the same mapper before the next, keeping the
    // three paths identical.
    val marketCap = MarketItem(
        metric = MarketMetric.MarketCap,
        label = (source.debugMetaLoader.b as StringProvider).getString(2132019055, *arrayOf<Any>()),
        value = dto.marketCap ?: 0.0,
        change24h = dto.marketCapChange24h ?: 0.0
    )

    (source.debugMetaLoader.c as OverviewMapper).formatMarketItem(marketCap)

    val volume24h = MarketItem(
        metric = MarketMetric.Volume24h,
        label = (source.debugMetaLoader.b as StringProvider).getString(2132017490),
        value = dto.volume24h ?: 0.0,
        change24h = dto.volume24hChange24h ?: 0.0
    )

    (source.debugMetaLoader.c as OverviewMapper).formatMarketItem(volume24h)

    val btcDominance = MarketItem(
        metric = MarketMetric.BtcDominance,
        label = (source.debugMetaLoader.b as StringProvider).getString(2132017369),
        value = dto.btcDominance ?: 0.0,
        change24h = dto.btcDominanceChange24h ?: 0.0
    )

    (source.debugMetaLoader.c as OverviewMapper).formatMarketItem(btcDominance)

    // Order is fixed as market cap, 24h volume, then BTC dominance; each item is already formatted
    // when returned.
    return listOf(marketCap, volume24h, btcDominance)
}
