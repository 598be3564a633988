/*
 * Updates the insight chart's header texts while the user scrubs the chart, and restores the
 * insight's overall figures when the selection clears. While a value is selected, paging in the
 * hosting activity's ViewPager2 is turned off so drags move the highlight instead of the page.
 * onNothingSelected turns paging back on. Each chart entry carries a JSONArray whose index 0 is a
 * time in seconds and whose later indices are percentages.
 */
package com.fenmetix.crypto.coin_details.insights

import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.ui.binding.FragmentInsightChartBinding
import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import org.json.JSONArray
import org.json.JSONException
import app.analytics.DateFormats
import utils.vibrateFromFragment
import java.util.Date

class InsightChartListener(
    val binding: FragmentInsightChartBinding,
    val insight: Insight,
    val fragment: InsightChartFragment
) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val act = fragment.requireActivity() as InsightsChartsActivity
        (act.binding.tertiaryView as ViewPager2).setUserInputEnabled(false)
        fragment.vibrateFromFragment(5)
        // An entry without a JSONArray payload stops here, after paging has already been disabled
        // and the vibration has fired.
        val data = e?.data as? JSONArray ?: return
        val binding = fragment.binding!!
        try {
            // Seconds become the milliseconds Date expects, so 1700000000 becomes 1700000000000.
            binding.textDescription.text = DateFormats.formatDate(Date(data.getLong(0) * 1000))
            // With a percents list there are two series: index 1 fills the all value with one
            // decimal and index 2 fills the average-volume value with two decimals.
            if (!fragment.viewModel.selectedInsight.percents.isNullOrEmpty()) {
                binding.textAllPercentageValue.text = CurrencyFormatter.formatPercent(data.getDouble(1), 1)
                binding.textAverageVolumePercentageValue.text = CurrencyFormatter.formatPercent(data.getDouble(2), 2)
            } else {
                binding.textPercentage.text = CurrencyFormatter.formatPercent(data.getDouble(1), 1)
            }
        } catch (ex: JSONException) {
            // A missing or non-numeric index keeps whatever texts were already set before the
            // throw.
            ex.printStackTrace()
        }
    }

    override fun onNothingSelected() {
        binding.textDescription.text = ""
        // This reads the insight given to the constructor rather than the view model's
        // selectedInsight, and in the else branch it reads that insight's first two percents
        // entries.
        if (insight.percents.isNullOrEmpty()) {
            binding.textPercentage.text = CurrencyFormatter.formatPercent(insight.percent, 1)
        } else {
            binding.textAllPercentageValue.text = CurrencyFormatter.formatPercent(insight.percents?.get(0)?.percent, 1)
            binding.textAverageVolumePercentageValue.text = CurrencyFormatter.formatPercent(insight.percents?.get(1)?.percent, 1)
        }
        val act = fragment.requireActivity() as InsightsChartsActivity
        (act.binding.tertiaryView as ViewPager2).setUserInputEnabled(true)
    }
}
