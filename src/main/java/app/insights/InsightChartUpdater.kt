/*
 * Fills the insight chart screen in one of two ways chosen by mode. Mode 0 binds an Insight's
 * header, pro gating, percentage figures, selection listener and price checkbox. Any other mode
 * turns a JSON array of points into line data and hands it to the fragment's setChart. Both read
 * the fragment's binding with !!, so they must run while its views exist, and the price line takes
 * its starting visibility from the checkbox that mode 0 sets checked.
 */
package app.insights

import android.content.res.ColorStateList
import android.view.View
import app.analytics.AppPreferences
import app.analytics.getFragmentColor
import app.analytics.getFragmentThemeColor
import app.ui.binding.FragmentInsightChartBinding
import app.ui.callbacks.CheckedChangeListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.fenmetix.crypto.coin_details.insights.InsightChartListener
import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.json.JSONArray
import org.json.JSONException

class InsightChartUpdater(private val fragment: InsightChartFragment,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (mode) {
            0 -> {
                val insight = data as Insight
                val binding = fragment.binding!!
                binding.textHeader.text = insight.title

                // The overlay's upgrade listener is set for every insight, even when the overlay
                // ends up hidden.
                binding.chartPro.setOnUpgradeListener(UpgradeClickListener(0))

                // The crown drawable and the chartPro overlay appear only for a non-pro user
                // viewing an insight whose type is in Insight.proTypes. Every other case clears
                // both, so a repeated call never leaves a stale crown.
                if (!AppPreferences.isProUser()) {
                    if (Insight.proTypes.contains(insight.type)) {
                        binding.chartPro.visibility = View.VISIBLE
                        binding.textHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0, R.drawable.pda_crown_pro, 0
                        )
                    } else {
                        binding.chartPro.visibility = View.GONE
                        binding.textHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0, 0, 0
                        )
                    }
                } else {
                    binding.chartPro.visibility = View.GONE
                    binding.textHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }

                val percents = insight.percents
                // Reads entry 0 directly and entry 1 only when present, so a percents list of
                // exactly one element leaves the second title empty and its value "-".
                if (percents != null && percents.isNotEmpty()) {
                    binding.groupSelectedPercentage.visibility = View.VISIBLE
                    binding.textAllPercentageTitle.text = insight.percents?.get(0)?.text
                    binding.textAllPercentageValue.text = CurrencyFormatter.formatPercent(insight.percents?.get(0)?.percent, 1)
                    binding.textAverageVolumePercentageTitle.text = insight.percents?.getOrNull(1)?.text
                    binding.textAverageVolumePercentageValue.text = CurrencyFormatter.formatPercent(insight.percents?.getOrNull(1)?.percent, 1)
                } else {
                    binding.groupPercentage.visibility = View.VISIBLE
                    binding.textPercentage.text = CurrencyFormatter.formatPercent(insight.percent, 1)
                }

                binding.lineChart.setOnChartValueSelectedListener(InsightChartListener(binding, insight, fragment))

                // Index 0 of the state list matches unchecked and index 1 checked, so the box
                // takes the hint color when off and the price line color when on.
                val colorStates = arrayOf(
                    intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
                )

                binding.checkShowPrice.buttonTintList = ColorStateList(
                    colorStates, intArrayOf(
                        fragment.getFragmentThemeColor(android.R.attr.textColorHint),
                        fragment.getFragmentThemeColor(R.attr.chartPriceColor)
                    )
                )

                binding.checkShowPrice.text = fragment.viewModel.priceCheckBoxText

                // The listener is attached before isChecked is set, so it is notified whenever the
                // box was unchecked; CompoundButton does not notify when the state is unchanged.
                binding.checkShowPrice.setOnCheckedChangeListener(CheckedChangeListener(binding, 3))

                binding.checkShowPrice.isChecked = true
            }
            else -> {
                val points = data as JSONArray
                try {
                    val values = mutableListOf<Entry>()
                    val volumes = mutableListOf<Entry>()
                    val price = mutableListOf<Entry>()

                    var j = 0
                    val limit = points.length()

                    // Each point is an array of seconds, value, optional volume and a prices
                    // array. For example [60, 12.5, 300.0, [100.0, 0.002, 0.03]] gives x = 60000
                    // ms, a value entry of 12.5, a volume entry of 300.0 and a price entry chosen
                    // by currency.
                    while (j < limit) {
                        val point = points.getJSONArray(j)
                        val timestamp = point.getLong(0) * 1000L
                        val value = point.getDouble(1)

                        values.add(Entry(timestamp.toFloat(), value.toFloat(), point))

                        // Volume is read only when the point has at least four elements: a length
                        // of 4 gives 3 > 2, while a three-element point gives 2 > 2 and is
                        // skipped.
                        if (point.length() - 1 > 2) {
                            val volume = point.getDouble(2)
                            volumes.add(Entry(timestamp.toFloat(), volume.toFloat(), point))
                        }

                        // The last element holds the prices in the different currencies
                        val prices = point.getJSONArray(point.length() - 1)
                        if (prices.length() > 0) {
                            // Index 1 is used for a Bitcoin display currency, index 2 for
                            // Ethereum, and index 0 otherwise. In the example above these give
                            // 0.002, 0.03 and 100.0.
                            val priceValue = when {
                                fragment.viewModel.currencyModel2?.isBitcoin() == true -> prices.getDouble(1)
                                fragment.viewModel.currencyModel2?.isEthereum() == true -> prices.getDouble(2)
                                else -> prices.getDouble(0)
                            }

                            price.add(Entry(timestamp.toFloat(), priceValue.toFloat(), point))
                        }

                        j++
                    }

                    // With no points the chart data is left as it was, yet the chart is still made
                    // visible below.
                    if (values.size > 0) {
                        val lineData = LineData()

                        lineData.addDataSet(fragment.createDataSet(fragment.getFragmentThemeColor(R.attr.themeColor), values))

                        if (volumes.size > 0) {
                            lineData.addDataSet(fragment.createDataSet(fragment.getFragmentColor(R.color.volume_color), volumes))
                        }

                        if (price.size > 0) {
                            val priceColor = fragment.getFragmentThemeColor(R.attr.chartPriceColor)
                            // Unlike the value and volume sets, the price line is configured
                            // inline. It draws no circles, values or highlight lines, its fill
                            // ends at the left-axis minimum, and it starts visible only if the
                            // price checkbox is checked.
                            val priceVal = LineDataSet(price, "").apply {
                                axisDependency = YAxis.AxisDependency.LEFT
                                color = priceColor
                                setDrawCircles(false)
                                setDrawValues(false)
                                fillFormatter = ChartAxisMinimum(fragment, 1)
                                setDrawHighlightIndicators(false)
                                setDrawHorizontalHighlightIndicator(false)
                                isVisible = fragment.binding!!.checkShowPrice.isChecked
                            }
                            lineData.addDataSet(priceVal)
                        }

                        val binding = fragment.binding!!
                        fragment.setChart(binding.lineChart, lineData)
                    }
                    fragment.binding!!.lineChart.visibility = View.VISIBLE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
