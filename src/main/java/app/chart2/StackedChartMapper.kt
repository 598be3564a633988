/*
 * Maps analytics and NFT data into chart models, formatting prices through the injected currency
 * settings. map turns one stacked-chart item into a slice with a color and a signed price, and
 * toChartData parses raw floor-price rows into charting entries, dropping any row that fails.
 */
package app.chart2

import android.graphics.Color
import analytics.model.StackedChart2
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import formatting.HashUtils
import formatting.formatWithCurrency
import formatting.formatWithSymbol
import app.analytics.DateFormats
import app.nft.model.FloorPriceChartDataModel
import app.nft.model.FloorPriceChartEntryModel
import app.nft.model2.NftCollectionFloorPriceChartDto
import com.github.mikephil.charting.data.Entry
import java.util.Date

class StackedChartMapper(private val currencySettings: CurrencySettings) : Converter {

    override fun map(dto: CoinModel2): Any {
        // The cast throws ClassCastException for any CoinModel2 that is not a StackedChart2; after
        // it, dto is smart-cast.
        dto as StackedChart2
        return StackedChartModel(
            dto.name,
            try {
                // A color string that parseColor rejects, such as a malformed hex value, falls
                // back to gray instead of failing the whole mapping.
                Color.parseColor(dto.color)
            } catch (e: Exception) {
                Color.GRAY
            },
            dto.price,
            HashUtils.formatPriceWithSign(currencySettings, price = dto.price)
        )
    }

    fun toChartData(chart: NftCollectionFloorPriceChartDto): FloorPriceChartDataModel {
        // Null entries yield an empty list, and any row that throws while parsing, such as a
        // too-short array, becomes null and is dropped.
        val entries = chart.entries.orEmpty().mapNotNull {
            try {
                // each entry array holds the time in seconds at [0] and the price at [2]
                val time = it.get(0).asLong * 1000
                val currency = it.get(2).asDouble
                // When no currency model matches the symbol, the price is formatted with the raw
                // symbol instead.
                val currencyModel = currencySettings.getCurrencyModel(chart.currency?.symbol)
                FloorPriceChartEntryModel(
                    time,
                    DateFormats.formatDDMMMYYYatHHMM(Date(time)),
                    currency.toFloat(),
                    currencyModel?.let { model -> currency.formatWithCurrency(model) }
                        ?: chart.currency?.symbol.formatWithSymbol(currency),
                )
            } catch (e: Exception) {
                null
            }
        }
        return FloorPriceChartDataModel(
            entries.map {
                // X is the millisecond time and Y the price, and the whole entry model rides along
                // as the entry's data.
                Entry(
                    it.time.toFloat(),
                    it.price,
                    it
                )
            },
        )
    }
}
