package homeactions

import android.view.View
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.util.FormatterUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.DateFormat
import java.util.Date

/** A picked point of the market cap chart shows its value (in the user's currency) and date; none shows today's total again. */
class MarketChartSelectionListener(private val fragment: DominanceFragment) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight?) {
        val settings = fragment.getUserSettings()
        val currency = Constants.Currency.fromSymbol(settings.getCurrencySymbol())
        fragment.marketPriceView.text = FormatterUtils.formatPrice(settings.getCurrencyExchange(currency) * e.y, currency)
        fragment.marketDateView.text = pointDate(e)
        fragment.marketDateView.visibility = View.VISIBLE
    }

    override fun onNothingSelected() = fragment.showMarketPrice()

    companion object {
        /** The date of a chart point (its x is the time in seconds). */
        @JvmStatic
        fun pointDate(e: Entry): String =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(e.x.toLong() * 1000))
    }
}
