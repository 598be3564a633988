package com.fenmetix.crypto.exchanges

import chart.ui.CallbackAdapter
import android.content.Context
import app.dispatch7.DispatchRunnable
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adapters.FragmentsPagerAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager
import app.cache.RealmUtils
import app.callbacks2.ResponseCallback
import app.di2.ChartPeriod
import app.holders.BaseActivity
import chart.ui.ExchangeGraphCallback
import chart.ui.ExchangeInfoClickListener
import com.fenmetix.crypto.R
import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.tabs.TabLayout
import formatting.CurrencyFormatter
import net.api.ApiClient
import org.json.JSONArray
import util.ThemeUtils

/**
 * One exchange of the exchanges directory. ResponseCallback kind 22 loads the exchange from v2/exchanges/{id}/tickers
 * (ExchangeLoader, then ShowExchangeInfo binds it); the header draws its volume over [selectedRange]
 * (ExchangeGraphCallback keeps v2/exchanges/{id}/chart, ExchangeGraphTransaction shows it; ExchangeInfoClickListener
 * picks the range, ChartValueListener kind 0 shows a picked point); the pager holds its info (InfoFragment) and its
 * markets (MarketsFragment). An exchange that can be connected (its connectionId) shows the connect button
 * (ExchangeInfoClickListener's default mode: the connection hub by that id, through [connectionLauncher]).
 */
class ExchangeInfoActivity : BaseActivity() {

    @JvmField
    var exchange: Exchange? = null

    @JvmField
    var selectedRange: ChartPeriod = ChartPeriod.TODAY

    /** The currency the chart's volumes are drawn in (the user's, set by [refreshViews]). */
    @JvmField
    var chartOption: CurrencyModel? = null

    /**
     * The connection hub the connect button opens; a connection made there opens the new portfolio's page
     * (chart.ui.CallbackAdapter kind 0).
     */
    @JvmField
    val connectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackAdapter(this, 0).onActivityResult(it) }

    lateinit var chart: LineChart
    lateinit var priceLabel: TextView
    lateinit var dateLabel: TextView
    private lateinit var progressView: View
    private lateinit var pager: ViewPager
    private var selectedRangeView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_info)
        findViewById<View>(R.id.action_back).setOnClickListener(ExchangeInfoClickListener(this, 1))
        val rangeClick = ExchangeInfoClickListener(this, 0)
        for (id in RANGE_IDS) findViewById<View>(id).setOnClickListener(rangeClick)
        selectedRangeView = findViewById(R.id.action_exchange_chart_today)
        chart = findViewById(R.id.chart_exchange_volume)
        chart.description.isEnabled = false
        // Once laid out, the chart gets its marker (DispatchRunnable 12).
        chart.post(DispatchRunnable(12, this, chart))
        priceLabel = findViewById(R.id.label_exchange_chart_value)
        dateLabel = findViewById(R.id.label_exchange_chart_date)
        progressView = findViewById(R.id.progress_exchange)
        pager = findViewById(R.id.pager_exchange)
        findViewById<TabLayout>(R.id.tabs_exchange).setupWithViewPager(pager)
        // the exchanges list hands over the whole exchange ("BUNDLE_EXCHANGE"), the other screens its id
        @Suppress("DEPRECATION")
        val id = intent.getStringExtra(EXTRA_EXCHANGE_ID) ?: intent.getParcelableExtra<Exchange>("BUNDLE_EXCHANGE")?.id ?: return finish()
        setLoading(true)
        ApiClient.instance.get(ApiClient.BASE_URL + "v2/exchanges/$id/tickers", ResponseCallback(this, 22))
    }

    fun setLoading(loading: Boolean) {
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The loaded exchange on the page: its name, and its info and markets tabs. */
    fun bindExchange() {
        val exchange = exchange ?: return
        findViewById<TextView>(R.id.label_title).text = exchange.name
        val connect = findViewById<View>(R.id.action_exchange_connect)
        connect.visibility = if (exchange.connectionId != null) View.VISIBLE else View.GONE
        connect.setOnClickListener(ExchangeInfoClickListener(this, 2))
        pager.adapter = FragmentsPagerAdapter(this, listOf(InfoFragment.newInstance(exchange), MarketsFragment.newInstance(exchange)), supportFragmentManager)
    }

    /** Shows the kept chart of [selectedRange] (if any) and loads it again. */
    fun refreshChart() {
        val exchange = exchange ?: return
        val identifier = GraphRMModel.exchangeGraphIdentifier(exchange.id, selectedRange)
        showGraph(RealmUtils.findByIdentifier(GraphRMModel::class.java, identifier) as GraphRMModel?, chartOption)
        setLoading(true)
        ApiClient.instance.get(ApiClient.BASE_URL + "v2/exchanges/${exchange.id}/chart?type=${selectedRange.csname}", ExchangeGraphCallback(this, identifier))
    }

    /** The selected range marked, and the chart's figure: the exchange's 24h volume in the user's currency. */
    fun refreshViews() {
        chartOption = UserSettings.get().currencyModel
        selectedRangeView?.isSelected = true
        onChartValueNothingSelected()
    }

    fun onRangeSelected(period: ChartPeriod, view: View) {
        selectedRangeView?.isSelected = false
        selectedRangeView = view
        view.isSelected = true
        selectedRange = period
        refreshChart()
    }

    /** Draws [graph]'s points ([time ms, volume USD]) in [option]'s currency; each point carries its time and value for the picked-point labels. */
    fun showGraph(graph: GraphRMModel?, option: CurrencyModel?) {
        if (graph == null) return
        val rate = UserSettings.get().getRate(option?.symbol)
        val points = JSONArray(graph.data)
        val entries = ArrayList<Entry>()
        for (i in 0 until points.length()) {
            val point = points.getJSONArray(i)
            val value = point.getDouble(1) * rate
            entries.add(Entry(i.toFloat(), value.toFloat(), JSONArray().put(point.getLong(0)).put(value)))
        }
        val dataSet = LineDataSet(entries, "")
        dataSet.setColor(ThemeUtils.getColorFromAttr(this, androidx.appcompat.R.attr.colorAccent))
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        chart.data = LineData(dataSet)
        chart.invalidate()
    }

    fun onChartValueNothingSelected() {
        val settings = UserSettings.get()
        priceLabel.text = CurrencyFormatter.formatPrice(settings.getRate(null) * (exchange?.volume24h ?: 0.0), settings.currencyModel)
        dateLabel.visibility = View.GONE
    }

    companion object {
        // the key the callers put the id under (MultiClickListener, DispatchClickListener)
        const val EXTRA_EXCHANGE_ID = "BUNDLE_EXCHANGE_ID"

        /** The range buttons (ExchangeInfoClickListener mode 0 tells them apart by these ids). */
        private val RANGE_IDS = intArrayOf(
            R.id.action_exchange_chart_today, R.id.action_exchange_chart_1w, R.id.action_exchange_chart_1m, R.id.action_exchange_chart_3m,
            R.id.action_exchange_chart_6m, R.id.action_exchange_chart_1y, R.id.action_exchange_chart_all
        )

        @JvmStatic
        fun createIntent(context: Context, exchangeId: String?): Intent =
            Intent(context, ExchangeInfoActivity::class.java).putExtra(EXTRA_EXCHANGE_ID, exchangeId)
    }
}
