package com.fenmetix.crypto.coin_details.chart.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import app.chart5.ChartAxisFormatter
import app.chart5.ChartCallback
import app.defi.approve.DefiClickHandler
import chart.model.ChartPeriod
import app.chart5.AxisMinimumProvider
import chart.model.CoinChartModel
import chart.model.LoadState
import com.fenmetix.crypto.R
import com.github.mikephil.charting.components.Description
import chart.model.ChartType
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import databinding.CoinChartBinding

/**
 * The coin overview's chart: a line chart over the range picked by the range buttons, the touched
 * point's time and price, and the full-screen icon. The range picked goes to
 * [CoinChartViewModel.onDone], which loads that range; the loaded model comes back through
 * [setChartModel].
 */
class CoinChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: CoinChartBinding
    private val controller = CoinChartViewModel()
    /** The chart frame's height from the layout, restored when no chart data is given. */
    val defaultHeight: Int

    /** Told when the full-screen icon is tapped. */
    var onFullScreenClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_coin_chart, this, true)
        binding = CoinChartBinding(
            this,
            findViewById(R.id.coin_chart_line),
            findViewById<AppCompatImageView>(R.id.iv_coin_chart_full_screen),
            findViewById(R.id.layout_candle_chart_values),
            findViewById<AppCompatTextView>(R.id.tv_chart_value_time),
            findViewById<AppCompatTextView>(R.id.tv_chart_value_price),
            findViewById<AppCompatImageView>(R.id.image_fenmetix_logo_chart),
            findViewById(R.id.line_chart_coin_chart_container),
            findViewById(R.id.line_chart_coin_chart_container_with_alpha),
            findViewById<RadioGroup>(R.id.rg_coin_chart_range),
            findViewById<AppCompatTextView>(R.id.tv_coin_chart_empty),
        )
        defaultHeight = binding.lineChartCoinChartContainer.layoutParams.height
        val chart = binding.lineChart as CoinLineChartDisallowTouch
        chart.description = Description().apply { text = "" }
        // the x values are times: a held point shows its own (tv_chart_value_time), the axis none
        chart.xAxis.setDrawLabels(false)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight?) = showPoint(e)
            override fun onNothingSelected() = ChartCallback(this@CoinChartView, 3).invoke(Unit)
        })
        val group = binding.rangeGroup
        for (index in 0 until group.childCount) {
            // a range button's tap: DefiClickHandler default kind (checks it, loads its period)
            group.getChildAt(index).setOnClickListener(DefiClickHandler(this, 7))
        }
        binding.imageView.setOnClickListener { ChartCallback(this, 0).invoke(it) }
        // Disabled until a chart is shown (ChartCallback's last branch).
        ChartCallback(this, 4).invoke(Unit)
    }

    /** Checks the range button at [index] and asks for that range, as a tap on it does. */
    fun setRangeIndex(index: Int) {
        val button = binding.rangeGroup.getChildAt(index) ?: return
        selectPeriod(button.id)
        controller.errorLiveData.value = button.id
        controller.onDone?.invoke(periodOf(button.id))
    }

    /** Checks the range button with this id without loading. */
    fun selectPeriod(id: Int) {
        (binding.rangeGroup.findViewById<View>(id) as? RadioButton)?.isChecked = true
    }

    /** Checks the button of [period] without loading (the range the view model starts with). */
    fun showPeriod(period: ChartPeriod) {
        val id = RANGE_IDS.entries.firstOrNull { it.value == period }?.key ?: return
        selectPeriod(id)
    }

    /** Sets what a picked range is handed to. */
    fun setOnPeriodSelected(listener: (ChartPeriod) -> Unit) {
        controller.onDone = listener
    }

    fun setChartModel(model: CoinChartModel) {
        ChartCallback(this, 2).invoke(model)
    }

    private fun showPoint(entry: Entry) {
        val values = binding.layoutCandleChartValues
        values.visibility = View.VISIBLE
        binding.tvChartValueTime.text = ChartAxisFormatter(this, 0).format(entry.x)
        binding.tvChartValuePrice.text = ChartAxisFormatter(this, 1).format(entry.y)
    }

    companion object {
        /** The range buttons' ids (written as numbers in the code) and their periods. */
        private val RANGE_IDS = linkedMapOf(
            R.id.rb_coin_chart_1h to ChartPeriod.ONE_HOUR,
            R.id.rb_coin_chart_24h to ChartPeriod.ONE_DAY,
            R.id.rb_coin_chart_1w to ChartPeriod.ONE_WEEK,
            R.id.rb_coin_chart_1m to ChartPeriod.ONE_MONTH,
            R.id.rb_coin_chart_3m to ChartPeriod.THREE_MONTHS,
            R.id.rb_coin_chart_1y to ChartPeriod.ONE_YEAR,
            R.id.rb_coin_chart_all to ChartPeriod.ALL,
        )

        fun periodOf(id: Int): ChartPeriod = RANGE_IDS[id]
            ?: throw IllegalArgumentException("the right " + ChartPeriod::class.java.canonicalName + " not passed")

        @JvmStatic
        fun viewModelOf(view: CoinChartView): CoinChartViewModel = view.controller

        @JvmStatic
        fun controllerOf(view: CoinChartView): CoinChartViewModel = view.controller

        /** The full-screen icon's tap (enabled once a chart is shown). */
        @JvmStatic
        fun onViewClick(view: CoinChartView, clicked: View) {
            if (clicked.isEnabled) view.onFullScreenClick?.invoke()
        }

        @JvmStatic
        fun onChartClick(view: CoinChartView, binding: CoinChartBinding, clicked: View) = onViewClick(view, clicked)

        /**
         * Draws the model: its entries as a line coloured by the change over the range, or the
         * empty text when the range has no points.
         */
        @JvmStatic
        fun bindModel(view: CoinChartView, model: CoinChartModel) {
            view.controller.chartLiveData.value = model
            val binding = view.binding
            val chart = binding.lineChart as CoinLineChartDisallowTouch
            val candleChart = view.findViewById<CoinCandleChartDisallowTouch>(R.id.coin_chart_candle)
            val candles = model.chartType == ChartType.CANDLE
            val entries = (if (candles) model.candleEntryPoints else model.entryPoints).filterIsInstance<Entry>()
            val empty = model.chartState == LoadState.EMPTY || entries.isEmpty()
            binding.tvChartEmpty.visibility = if (empty) View.VISIBLE else View.GONE
            binding.layoutCandleChartValues.visibility = View.GONE
            // a trading pair's candles show in the candle chart beside the line chart
            chart.visibility = if (candles) View.GONE else View.VISIBLE
            candleChart.visibility = if (candles) View.VISIBLE else View.GONE
            if (empty) {
                chart.clear()
                candleChart.clear()
                ChartCallback(view, 4).invoke(Unit)
                return
            }
            if (candles) {
                val candleSet = CandleDataSet(entries.filterIsInstance<CandleEntry>(), model.currency ?: "")
                candleSet.increasingColor = Color.rgb(0x2e, 0xbd, 0x85)
                candleSet.decreasingColor = Color.rgb(0xe0, 0x4a, 0x59)
                candleSet.setDrawValues(false)
                candleChart.data = CandleData(candleSet)
                candleChart.invalidate()
                ChartCallback(view, 3).invoke(Unit)
                return
            }
            val rising = entries.last().y >= entries.first().y
            val set = LineDataSet(entries, model.coin.symbol ?: "")
            set.color = if (rising) Color.rgb(0x2e, 0xbd, 0x85) else Color.rgb(0xe0, 0x4a, 0x59)
            set.setDrawCircles(false)
            set.setDrawValues(false)
            // the line's fill reaches down to the left axis' minimum (AxisMinimumProvider)
            set.setDrawFilled(true)
            set.fillFormatter = AxisMinimumProvider(view, AxisMinimumProvider.MODE_LINE)
            chart.data = LineData(set)
            chart.invalidate()
            ChartCallback(view, 3).invoke(Unit)
        }
    }
}

/**
 * The chart view's state.
 */
class CoinChartViewModel {
    val chartLiveData = MutableLiveData<CoinChartModel>()
    val errorLiveData = MutableLiveData<Int>()
    var onDone: ((ChartPeriod) -> Unit)? = null
}
