/*
 * Formats chart values in one of three ways picked by mode, and data holds a different object for
 * each. Mode 0 expects the insight chart fragment, mode 1 a portfolio state view model, and any
 * other mode a DecimalFormat. The single-argument constructor selects mode 2 and builds that
 * DecimalFormat through setDecimalPlaces, which can be called again to replace it.
 */
package app.insights

import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat
import java.util.Date
import app.analytics.DateFormats
import portfolio.analytics.PortfolioStateViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.BarChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel

class InsightValueFormatter(private var data: Any?,
    private val mode: Int
) : ValueFormatter() {

    constructor(decimalPlaces: Int) : this(null, 2) {
        setDecimalPlaces(decimalPlaces)
    }

    /**
     * Appends a point and one zero per decimal place: 2 gives ###,###,###,##0.00, and 0 gives
     * ###,###,###,##0 with no point.
     */
    fun setDecimalPlaces(decimalPlaces: Int) {
        val decimalFormatStringBuilder = StringBuilder("###,###,###,##0")
        val str = StringBuilder()

        for (i in 0 until decimalPlaces) {
            if (i == 0) {
                str.append(".")
            }

            str.append("0")
        }

        decimalFormatStringBuilder.append(str)

        data = DecimalFormat(decimalFormatStringBuilder.toString())
    }

    override fun getFormattedValue(value: Float): String {
        when (mode) {
            0 -> {
                val fragment = data as InsightChartFragment
                // Bitcoin and Ethereum values are shown as given. Any other currency is first
                // multiplied by the user's rate, and the sign is empty when no currency is set.
                return if ((fragment.viewModel.currencyModel2?.isBitcoin() == true) || fragment.viewModel.currencyModel2?.isEthereum() == true) {
                    CurrencyFormatter.formatPriceWithSign(
                        value.toDouble(),
                        fragment.viewModel.currencyModel2?.sign ?: ""
                    )
                } else {
                    CurrencyFormatter.formatPriceWithSign(
                        value.toDouble() * UserSettings.get().rate, fragment.viewModel.currencyModel2?.sign ?: ""
                    )
                }
            }
            1 -> {
                // The x value is an index into the dates of the analytics points. Points without a
                // date are dropped first, so indexes count only dated points, and an index past
                // the end gives an empty label.
                val index = value.toInt()
                val portfolioStateViewModel = data as PortfolioStateViewModel
                val list = portfolioStateViewModel.analytics?.data?.mapNotNull { result -> analyticsDate(result) }
                    ?: emptyList()

                return if (list.isNotEmpty() && index < list.size) {
                    // While the view model is loading, labels show the time as well as the date.
                    if (portfolioStateViewModel.isLoading) {
                        return DateFormats.formatDateWithTime(list[index])
                    }

                    DateFormats.formatDate(list[index])
                } else {
                    ""
                }
            }
            else -> return (data as DecimalFormat).format(value.toDouble())
        }
    }
}

/** The date of one analytics point: the chart models that carry one (cumulative, bar, multi-line). */
private fun analyticsDate(point: Any?): Date? = when (point) {
    is CumulativeChartModel -> point.date
    is BarChartModel -> point.date
    else -> null
}
