package com.fenmetix.crypto.coin

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.candle_chart.CandleChartActivity
import com.github.mikephil.charting.charts.CandleStickChart
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CandleChartActivityTest {

    /** A week of Ethereum candles from the backend stand-in, as the objects the screen reads. */
    private fun weekOfCandles(): JSONArray {
        stubs.server.BackendStub.start()
        val url = System.getProperty("api.base.url") + "v2/coin_chart/ethereum/candle?type=1w"
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        val rows = JSONObject(body).getJSONArray("data")
        return JSONArray((0 until rows.length()).map { i ->
            val r = rows.getJSONArray(i)
            JSONObject().put("time", r.getLong(0)).put("open", r.getDouble(1)).put("close", r.getDouble(2))
                .put("high", r.getDouble(3)).put("low", r.getDouble(4))
        })
    }

    private fun start(candles: String, min: Int) = Robolectric.buildActivity(
        CandleChartActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CandleChartActivity::class.java)
            .putExtra(CandleChartActivity.TAG_ENTRY_JSON, candles)
            .putExtra(CandleChartActivity.TAG_MIN, min)
            .putExtra(CandleChartActivity.TAG_SELECTED_DATE, Constants.DateRange.ONE_WEEK.value)
            .putExtra(CandleChartActivity.EXTRA_KEY_CURRENCY_SYMBOL, "USD")
    ).setup()

    /** The candle chart shows the week's candles with their highs and lows, dated from their times; a touch selects a candle; close ends it. */
    @Test
    fun showsCandlesFromTheBackendAndSelectsOne() {
        val candles = weekOfCandles()
        val min = candles.getJSONObject(0).getInt("time")
        val activity = start(candles.toString(), min).get()
        val chart = activity.findViewById<CandleStickChart>(R.id.chart_activity_candle_chart_candy_stick)
        chart.measure(1080, 1920); chart.layout(0, 0, 1080, 1920)

        val set = chart.data.getDataSetByIndex(0)
        assertEquals(candles.length(), set.entryCount)
        val lows = (0 until candles.length()).map { candles.getJSONObject(it).getDouble("low") }
        val highs = (0 until candles.length()).map { candles.getJSONObject(it).getDouble("high") }
        assertEquals(lows.min(), set.yMin.toDouble(), 1e-3 * lows.min())
        assertEquals(highs.max(), set.yMax.toDouble(), 1e-3 * highs.max())
        val last = set.getEntryForIndex(set.entryCount - 1)
        assertEquals(candles.getJSONObject(candles.length() - 1).getDouble("close"), last.close.toDouble(), 1e-3 * last.close)
        // x counts candles of 2 h 48 min (a week in 60) from the first one, and the axis turns it back into dates
        assertEquals((candles.getJSONObject(1).getInt("time") - min) / Constants.DateRange.ONE_WEEK.candleScale.toFloat(), set.getEntryForIndex(1).x, 1e-3f)
        val firstDay = SimpleDateFormat("dd MMM  yy").format(Date(min * 1000L))
        assertEquals(firstDay, chart.xAxis.valueFormatter.getFormattedValue(0f, chart.xAxis))

        val x = chart.viewPortHandler.contentRight() - 2f
        val now = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 500f, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 500f, 0))
        assertNotNull(chart.highlighted)
        assertEquals(last.x, chart.highlighted[0].x, 1e-3f)

        activity.findViewById<android.view.View>(R.id.action_close).performClick()
        assertTrue(activity.isFinishing)
    }

    /** A series longer than the range's candle count shows that many candles at once, ending at the newest. */
    @Test
    fun longSeriesShowsTheRangesCandleCountAtOnce() {
        val step = Constants.DateRange.ONE_WEEK.candleScale
        val min = 1_700_000_000
        val candles = JSONArray((0 until 150).map { i ->
            JSONObject().put("time", min + i * step).put("open", 100.0 + i).put("close", 101.0 + i)
                .put("high", 102.0 + i).put("low", 99.0 + i)
        })
        val chart = start(candles.toString(), min).get().findViewById<CandleStickChart>(R.id.chart_activity_candle_chart_candy_stick)
        assertEquals(150, chart.data.getDataSetByIndex(0).entryCount)
        assertEquals(149f, chart.highestVisibleX, 1e-3f)
        // within a candle: the chart pads its x range by half a candle on each side
        assertEquals(Constants.DateRange.ONE_WEEK.candlesCount.toFloat(), chart.highestVisibleX - chart.lowestVisibleX, 1f)
    }

    /** Candles that can't be read leave the chart without data (the screen stays); no extras at all close it. */
    @Test
    fun unreadableCandlesShowNoChartAndMissingExtrasClose() {
        val activity = start("not json", 0).get()
        assertNull(activity.findViewById<CandleStickChart>(R.id.chart_activity_candle_chart_candy_stick).data)
        assertTrue(!activity.isFinishing)

        val bare = Robolectric.buildActivity(CandleChartActivity::class.java).setup().get()
        assertTrue(bare.isFinishing)
    }
}
