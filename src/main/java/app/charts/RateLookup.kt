package app.charts

import app.labels.OverviewMapper

/**
 * A coin's own rate in a rate map (MarketDataMerger.mergeRates), 0 when the map has none (no conversion from USD,
 * unlike OverviewMapper.convertedAmount).
 */
internal fun OverviewMapper.amountOrZero(currency: String, amount: Map<String, Double>): Double = amount[currency] ?: 0.0
