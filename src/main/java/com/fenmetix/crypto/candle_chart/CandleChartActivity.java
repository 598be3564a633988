/*
 * Shows a candlestick chart of price data handed over in the launching intent's extras. onCreate
 * reads the base time min, the candle JSON and the date range, then parseCharts turns each JSON
 * object into a CandleEntry whose x is a candle index, and hands the list to getCandleData for
 * styling and to setupCandleChart for axes and display. The x-axis formatter turns that index back
 * into a date, so min and the candle scale must be set before parsing and stay unchanged while the
 * chart is shown. Dark mode, read from UserPref, picks the background, shadow and label colours.
 */
package com.fenmetix.crypto.candle_chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandleChartActivity extends BaseKtActivity {

    public static final String EXTRA_KEY_CURRENCY_SYMBOL = "EXTRA_KEY_CURRENCY_SYMBOL";
    /**
     * Shared across instances; cleared in onDestroy so the flag does not outlive this screen.
     */
    public static boolean buttonClicked = false;
    public final static String TAG_ENTRY_JSON = "tag_entry_json";
    public final static String TAG_MIN = "tag_min";
    public final static String TAG_SELECTED_DATE = "tag_selected_date";
    private CandleStickChart chart;
    private List<CandleEntry> entries;
    /**
     * Base timestamp in seconds that every candle time is measured from, both when building x
     * values and when formatting them back into dates.
     */
    private int min;
    private JSONArray mJSONArray;
    private Constants.DateRange mDateRange;
    private View mCandleChartValuesLayout;
    private TextView mTextViewX;
    private TextView mTextViewY;
    private String mCurrencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candle_chart);
        chart = findViewById(R.id.chart_activity_candle_chart_candy_stick);
        // Without extras there is no data to chart, so the screen closes before any extra is read.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        min = getIntent().getExtras().getInt(TAG_MIN);
        try {
            mJSONArray = new JSONArray(getIntent().getExtras().getString(TAG_ENTRY_JSON));
        } catch (JSONException e) {
            e.printStackTrace();
            mJSONArray = new JSONArray();
        }
        mDateRange = Constants.DateRange.fromValue(getIntent().getExtras().getInt(TAG_SELECTED_DATE, 0));
        mCurrencySymbol = getIntent().getStringExtra(EXTRA_KEY_CURRENCY_SYMBOL);
        mCandleChartValuesLayout = findViewById(R.id.layout_candle_chart_values);
        mTextViewX = findViewById(R.id.label_x);
        mTextViewY = findViewById(R.id.label_y);

        // Runs after min, the date range and the views are set, because entry x values depend on
        // min and the candle scale.
        try {
            parseCharts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.action_close).setOnClickListener(v -> finish());
    }

    /**
     * Wraps the entries in one left-axis data set; rising candles are green, falling ones red, and
     * candles with equal open and close take the neutral colour. Transparent value text hides the
     * per-candle number labels.
     */
    private CandleData getCandleData(List<CandleEntry> yValsCandleStick) {
        CandleDataSet set1 = new CandleDataSet(yValsCandleStick, "Data Set");
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (UserPref.isDarkMode()) {
            set1.setShadowColor(Color.WHITE);
        } else {
            set1.setShadowColor(Color.DKGRAY);
        }
        set1.setShadowWidth(0.7f);
        set1.setDecreasingColor(Color.RED);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(Color.rgb(122, 242, 84));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setNeutralColor(Color.BLUE);
        set1.setValueTextColor(Color.TRANSPARENT);
        return new CandleData(set1);
    }

    private void setupCandleChart(CandleStickChart chart, CandleData data) {
        chart.resetTracking();
        chart.getDescription().setEnabled(false);

        if (UserPref.isDarkMode()) {
            chart.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_dark));
        } else {
            chart.setBackgroundColor(Color.WHITE);
        }

        chart.getDescription().setEnabled(false);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM  yy");

        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Reverses the entry x mapping: index 2 with a scale of 3600 gives min + 7200 seconds,
        // times 1000 for the milliseconds Date expects.
        IAxisValueFormatter dateFormatter = (value, axis) ->
                simpleDateFormat.format(new Date(
                        (long) (value * getCandleScale() + min) * 1000
                ));

        IAxisValueFormatter priceFormatter = (value, axis) -> FormatterUtils.formatPrice(value, Constants.Currency.fromSymbol(mCurrencySymbol));

        xAxis.setValueFormatter(dateFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);

        if (UserPref.isDarkMode()) {
            leftAxis.setTextColor(Color.WHITE);
            rightAxis.setTextColor(Color.WHITE);
            chart.getXAxis().setTextColor(Color.WHITE);

        } else {
            leftAxis.setTextColor(Color.BLACK);
            rightAxis.setTextColor(Color.BLACK);
            chart.getXAxis().setTextColor(Color.BLACK);

        }

        // Scrolls toward the x of the last parsed entry in the first data set.
        if (data.getDataSetCount() > 0)
            chart.moveViewToX(data.getDataSetByIndex(0).getEntryForIndex(data.getEntryCount() - 1).getX());

        chart.setData(data);
        // Caps how many candles fit across the screen at once, so longer series scroll instead of
        // squeezing together; the cap is taken against the data's x range, so it follows setData.
        chart.setVisibleXRangeMaximum(getCandlesCount());

        chart.invalidate();
    }

    /**
     * Builds the entry list in array order; each object needs time, high, low, open and close, and
     * the chart is only set up when at least one entry was read.
     */
    private void parseCharts() throws JSONException {
        entries = new ArrayList<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            JSONObject object = mJSONArray.getJSONObject(i);
            // Time, min and the scale are all ints, so the division truncates: with a scale of
            // 3600, a time 5400 seconds past min lands on index 1.
            CandleEntry entry;
            // x is the candle index counted from min, in steps of the candle scale
            entry = new CandleEntry((object.getInt("time") - min) / getCandleScale(),
                    (float) object.getDouble("high"),
                    (float) object.getDouble("low"),
                    (float) object.getDouble("open"),
                    (float) object.getDouble("close"));
            entries.add(entry);
        }

        if (entries.size() == 0) return;

        // Called from onCreate, this is already the UI thread, so runOnUiThread runs the setup at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupCandleChart(chart, getCandleData(entries));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buttonClicked = false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Seconds per candle for the selected range, falling back to 3600 when no DateRange was
     * resolved.
     */
    private int getCandleScale() {
        return mDateRange == null ? 3600 : mDateRange.getCandleScale();
    }

    /**
     * Falls back to 100 visible candles when no DateRange was resolved.
     */
    private int getCandlesCount() {
        return mDateRange == null ? 100 : mDateRange.getCandlesCount();
    }

}
