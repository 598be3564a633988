package app.insights

import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

/**
 * data holds a different type per mode: an InsightChartFragment for 0, a PortfolioStateViewModel
 * for 1, a DecimalFormat otherwise. Mode 1 waits in InsightValueFormatter.2.kt (src/pending).
 */
class InsightValueFormatter(private var data: Any?,
    private val mode: Int
) : ValueFormatter() {

    /**
     * Uses mode 2 so getFormattedValue takes the DecimalFormat branch.
     */
    constructor(decimalPlaces: Int) : this(null, 2) {
        setDecimalPlaces(decimalPlaces)
    }

    /**
     * Builds a grouped pattern, e.g. 2 gives "###,###,###,##0.00" and 0 gives no decimal point;
     * replaces whatever data held before.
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
                // Bitcoin and ethereum values are shown as is; other currencies are multiplied by
                // the user's rate first.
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
            else -> return (data as DecimalFormat).format(value.toDouble())
        }
    }
}
