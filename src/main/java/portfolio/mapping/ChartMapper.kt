/*
 * Converts one chart item into a MultiLineChartModel: it resolves the line color, the headline
 * price and percent, and turns each raw data entry into a dated point with formatted texts. One
 * flag decides a BTC case for the whole line; that case divides the price by a rate, formats it
 * with the USD currency model and drops every data point. Entries that are too short or of the
 * wrong type are skipped instead of failing the whole chart.
 */
package portfolio.mapping

import analytics.model.MultiLineChart
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.portfolio_analytics.models.model.MultiLineChartModel
import android.graphics.Color
import java.util.Date

class ChartMapper(private val holder: CurrencyHolder, private val currencySettings: CurrencySettings): Converter {

    override fun map(item: CoinModel2): Any {
        // Any item that is not a MultiLineChart throws ClassCastException here, outside the
        // per-entry catch blocks below.
        val lineChartModel = item as MultiLineChart
        val totalPercent = lineChartModel.percent ?: 0.0
        val label = lineChartModel.title.orEmpty()

        // True only when the title starts with "btc" in any letter case, the selected symbol is
        // exactly "BTC" and the line price is exactly 1.0.
        val isBtcLineChart = label.startsWith("btc", true) && 
                            currencySettings.currencySymbol == "BTC" && 
                            lineChartModel.price == 1.0

        val price = if (isBtcLineChart) {
            (lineChartModel.price ?: 0.0) / currencySettings.getRate(currencySettings.currencySymbol)
        } else {
            (lineChartModel.price ?: 0.0)
        }

        // A null color, or any string that parseColor rejects, falls back to gray, so a bad color
        // never aborts the mapping.
        val color = try {
            lineChartModel.color?.let { Color.parseColor(it) } ?: Color.GRAY
        } catch (ignored: Exception) {
            Color.GRAY
        }

        val data = if (isBtcLineChart) {
            emptyList()
        } else {
            // Entries are read by position: index 0 is milliseconds for Date, index 1 the percent
            // and index 2 the price. A null data list yields an empty list.
            lineChartModel.data?.mapNotNull { entry ->
                try {
                    val percent = entry[1].asDouble
                    // This check runs per point and reads settings through holder. A point whose
                    // own price is 1.0 can take this path even when the line price is not 1.0, and
                    // it divides by getRate(null), not by the line's symbol rate.
                    val isBtcData = label.startsWith("btc", true) && 
                                   holder.currencySettings.currencySymbol == "BTC" && 
                                   entry[2].asDouble == 1.0
                    val amount = if (isBtcData) {
                        entry[2].asDouble / holder.currencySettings.getRate(null)
                    } else {
                        entry[2].asDouble
                    }
                    MultiLineChartModel.DataModel(
                            title = label,
                            color = color,
                            date = Date(entry[0].asLong),
                            percent = percent,
                            formattedPercent = CurrencyFormatter.formatPercentAbs(percent, true),
                            price = amount,
                            formattedPrice = (if (isBtcData) {
                        CurrencyFormatter.formatCompactWithSign(amount, holder.currencySettings.getCurrencyModel("USD"))
                    } else {
                        CurrencyFormatter.formatCompactWithSign(amount, holder.currencySettings.getCurrencyModel(null))
                    })!!)
                } catch (ignored: IndexOutOfBoundsException) {
                    null
                } catch (ignored: ClassCastException) {
                    null
                }
            } ?: emptyList()
        }

        return MultiLineChartModel(
            title = label,
            color = color,
            data = data,
            percent = totalPercent,
            formattedPercent = CurrencyFormatter.formatPercentAbs(totalPercent, true),
            price = price,
            formattedPrice = (if (isBtcLineChart) {
                CurrencyFormatter.formatCompactWithSign(price, currencySettings.getCurrencyModel("USD"))
            } else {
                CurrencyFormatter.formatCompactWithSign(price, currencySettings.getCurrencyModel(null))
            })!!
        )
    }
}
