package app.charts

import app.labels.OverviewMapper

/**
 * Missing from the first commit; written from its caller (MarketDataMerger.mergeRates): a coin's own rate in a
 * rate map, 0 when the map has none (no conversion from USD, unlike OverviewMapper.convertedAmount).
 */
internal fun OverviewMapper.amountOrZero(currency: String, amount: Map<String, Double>): Double = amount[currency] ?: 0.0
