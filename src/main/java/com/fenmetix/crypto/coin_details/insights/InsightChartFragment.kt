package com.fenmetix.crypto.coin_details.insights

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.getFragmentThemeColor
import app.bindings.DispatchRunnable
import app.callbacks2.ResponseCallback
import app.insights.DateAxisFormatter
import app.insights.ExchangeViewModel
import app.insights.InsightChartUpdater
import app.insights.InsightValueFormatter
import app.insights.PercentAxisFormatter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch
import com.fenmetix.crypto.models.Coin
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import net.api.ApiClient
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One page of the insight charts screen (InsightsChartsActivity): the insight handed over (its
 * title, its percent or its two percents, the pro cover when it is locked) and its chart over time
 * from v2/insights/{coin}/chart, with the coin's price as a second line the toggle shows or hides.
 */
class InsightChartFragment : Hilt_InsightChartFragment() {

    lateinit var viewModel: ExchangeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ExchangeViewModel::class.java]
        val arguments = requireArguments()
        viewModel.selectedInsight = BundleCompat.getParcelable(arguments, ARG_INSIGHT, Insight::class.java)
        val coin = BundleCompat.getParcelable(arguments, ARG_COIN, Coin::class.java)
        viewModel.priceCheckBoxText = getString(R.string.label_insight_chart_price, coin?.symbol)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chart = binding!!.lineChart
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        // Insight values (percents) stand on the right axis, the coin's price on the left one.
        chart.xAxis.valueFormatter = DateAxisFormatter(SimpleDateFormat("d MMM", Locale.getDefault()), 0)
        chart.axisRight.valueFormatter = PercentAxisFormatter()
        chart.axisLeft.valueFormatter = InsightValueFormatter(this, 0)
        val insight = viewModel.selectedInsight
        InsightChartUpdater(this, 0)(insight)
        // The marker needs the chart's height, so it is set once the chart is laid out.
        chart.post(DispatchRunnable(chart, getFragmentThemeColor(R.attr.themeColor), this, 2))
        viewModel.graphData.observe(viewLifecycleOwner) { InsightChartUpdater(this, 1)(it) }
        ApiClient.instance.get(
            ApiClient.BASE_URL + "v2/insights/" + insight.coinId + "/chart?type=" + insight.type,
            ResponseCallback(viewModel, 6)
        )
    }

    /** A line of the insight's [values] in [color], on the percent axis. */
    fun createDataSet(color: Int, values: List<Entry>): LineDataSet = LineDataSet(values, "").apply {
        axisDependency = YAxis.AxisDependency.RIGHT
        this.color = color
        setDrawCircles(false)
        setDrawValues(false)
        setDrawHorizontalHighlightIndicator(false)
    }

    fun setChart(chart: CoinLineChartDisallowTouch, data: LineData) {
        chart.data = data
        chart.invalidate()
    }

    companion object {
        const val ARG_INSIGHT = "insight"
        const val ARG_COIN = "coin"
    }
}
