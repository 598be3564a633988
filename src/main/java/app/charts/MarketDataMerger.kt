/*
 * Merges lists of per-coin rate maps into a single result by folding the pairs from left to right.
 * mergeAverages combines (rates, weight) pairs into a weighted average for each coin and adds up
 * the weights. mergeRates combines (volume, price) map pairs: it adds volumes per coin and blends
 * prices by the units each volume implies. Both read each coin's amount through rateConverter, and
 * both return a star-projected Pair, so callers must cast its parts.
 */
package app.charts

import app.holders.CurrencySettings
import app.labels.OverviewMapper
import app.maps.ListUtils2
import kotlin.Pair as Pair2

class MarketDataMerger(val rateConverter: OverviewMapper) {

    // currencySettings is not used
    constructor(currencySettings: CurrencySettings, rateConverter: OverviewMapper) : this(rateConverter)

    /**
     * A null map gives 0.0 without calling rateConverter, so the merge loops treat it as a zero
     * rate for every coin.
     */
    fun convertValue(code: String, rates: Map<String, Double>?): Double {
        if (rates == null) return 0.0
        return rateConverter.convertedAmount(code, rates)
    }

    /**
     * An empty list gives USD at 0.0 with weight 0.0. A single pair is returned as a new Pair
     * holding the same map and weight.
     */
    fun mergeAverages(pairs: ArrayList<Pair2<Map<String, Double>, Double>>): Pair2<*, *> {
        if (pairs.isEmpty())
            return Pair2(ListUtils2.mapOf(Pair2("USD", 0.0)), 0.0)
        if (pairs.size == 1)
            return Pair2(pairs[0].first, pairs[0].second)

        var result: Pair2<*, *> = pairs[0]
        for (i in 1 until pairs.size) {
            val aRates = result.first as Map<String, Double>
            val aVal = result.second as Double
            val bRates = pairs[i].first
            val bVal = pairs[i].second

            val total = aVal + bVal
            // A zero weight on either side keeps the other side as it is. This also avoids
            // dividing by a zero total, e.g. weights 3 and -3 keep the first pair.
            result = when {
                aVal == 0.0 -> Pair2(bRates, bVal)
                bVal == 0.0 || total == 0.0 -> Pair2(aRates, aVal)
                else -> {
                    val allCoins = LinkedHashSet<String>().apply {
                        addAll(aRates.keys)
                        addAll(bRates.keys)
                    }
                    val merged = mutableMapOf<String, Double>()
                    for (coin in allCoins) {
                        val aRate = convertValue(coin, aRates)
                        val bRate = convertValue(coin, bRates)
                        // Rates 10 and 20 with weights 1 and 3 give (20*3 + 10*1) / 4 = 17.5, and
                        // the running weight becomes 4.
                        merged[coin] = (bRate * bVal + aRate * aVal) / total
                    }
                    Pair2(merged, total)
                }
            }
        }
        return result
    }

    /**
     * An empty list gives USD at 0.0 in both maps, and a single pair is returned unmerged.
     * Otherwise, after each step the running pair is the combined volume and price so far.
     */
    fun mergeRates(pairs: ArrayList<Pair2<Map<String, Double>, Map<String, Double>>>): Pair2<*, *> {
        if (pairs.isEmpty()) {
            return Pair2(ListUtils2.mapOf(Pair2("USD", 0.0)), ListUtils2.mapOf(Pair2("USD", 0.0)))
        }
        if (pairs.size == 1)
            return Pair2(pairs[0].first, pairs[0].second)

        var volumeRates = pairs[0].first
        var priceRates = pairs[0].second
        for (i in 1 until pairs.size) {
            val newVolume = pairs[i].first
            val newPrice = pairs[i].second
            val allCoins = LinkedHashSet<String>().apply {
                addAll(volumeRates.keys)
                addAll(priceRates.keys)
                addAll(newVolume.keys)
                addAll(newPrice.keys)
            }
            val mergedVolume = mutableMapOf<String, Double>()
            val mergedPrice = mutableMapOf<String, Double>()
            for (coin in allCoins) {
                val existingVol = convertValue(coin, volumeRates)
                val existingPrice = rateConverter.amountOrZero(coin, priceRates)
                val newVol = convertValue(coin, newVolume)
                val newPrice2 = rateConverter.amountOrZero(coin, newPrice)
                // A side with zero volume or zero price is ignored, and if both sides are ignored
                // the price is 0.0. For example, volume 100 at price 10 and volume 50 at price 5
                // give 150 / (10 + 10) = 7.5.
                mergedPrice[coin] = when {
                    (existingVol == 0.0 || existingPrice == 0.0) &&
                        (newVol == 0.0 || newPrice2 == 0.0) -> 0.0
                    newVol == 0.0 || newPrice2 == 0.0 -> existingPrice
                    existingVol == 0.0 || existingPrice == 0.0 -> newPrice2
                    else -> (existingVol + newVol) /
                        (existingVol / existingPrice + newVol / newPrice2)
                }
            }
            // This runs after the price loop, which needs the volumes from before this step. It
            // sums only the keys of the two volume maps, so a coin found only in price maps gets a
            // price but no volume entry.
            volumeRates = volumeRates.let { vol ->
                val oldVol = pairs[i].first
                val combined = LinkedHashSet<String>()
                combined.addAll(vol.keys)
                combined.addAll(oldVol.keys)
                mergedVolume.let { acc ->
                    for (coin in combined) {
                        acc[coin] = convertValue(coin, vol) + convertValue(coin, pairs[i].first)
                    }
                    acc
                }
            }
            priceRates = mergedPrice
        }
        return Pair2(volumeRates, priceRates)
    }
}
