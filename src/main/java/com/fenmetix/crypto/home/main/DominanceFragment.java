/*
 * Shows two line charts, total market cap and BTC dominance, each with its own row of date range
 * buttons and a label that falls back to a headline value. A range change goes through
 * selectMarketRange or selectDominanceRange into loadMarketChart or loadDominanceChart. Those
 * first try a cached GraphRMModel keyed by chart name and range, and otherwise request the data
 * from ApiClient and hand the response to a repository task. Cached data ends in buildChartData
 * and styleChart, which draw the line and hide the single progress bar both charts share. The view
 * fields must be bound in onViewCreated before any setup or load method runs, because those
 * methods use them directly.
 */
package com.fenmetix.crypto.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.CacheSaveTask;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import callbacks.PositionCallback;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.GraphRMModel;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AppActionBar;

import data.CoinRepository;

import errors.ErrorCallback;

import com.fenmetix.crypto.util.FormatterUtils;

import homeactions.ChartsLoadCallback;
import homeactions.DominanceChartSelectionListener;
import homeactions.DominanceClickListener;
import homeactions.MarketChartSelectionListener;

import java.util.ArrayList;

import listeners.DominanceRangeClickListener;

import net.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

import tasks.MarketChartTask;

import com.fenmetix.crypto.Constants.DateRange;

import util.ThemeUtils;


public class DominanceFragment extends BaseHomeFragment {

    public static final String TAG = DominanceFragment.class.getCanonicalName();

    /**
     * One progress bar serves both charts, so a load finishing or failing for either chart hides
     * it, even while the other chart is still loading.
     */
    public ProgressBar chartProgressBar;

    public LineChart marketChart;
    public TextView marketPriceView;
    public TextView marketDateView;

    public LineChart dominanceChart;
    public TextView dominancePercentView;
    public TextView dominanceDateView;

    public View selectedDominanceRangeView;
    /**
     * Both ranges start at TODAY, matching the today buttons marked selected in onViewCreated.
     */
    public DateRange dominanceRange = DateRange.TODAY;
    /**
     * Headline values that showDominanceValue and showMarketPrice display. dominancePrice is
     * multiplied by the user's exchange rate before it is shown.
     */
    public double dominanceValue;

    public View selectedMarketRangeView;
    public DateRange marketRange = DateRange.TODAY;
    public double dominancePrice;

    /**
     * Each listener instance is shared by all seven buttons of its row.
     */
    public final DominanceClickListener marketRangeClickListener = new DominanceClickListener(this, 0);
    public final DominanceRangeClickListener dominanceRangeClickListener = new DominanceRangeClickListener(this, 17);

    /**
     * Needs marketChart and the price labels already bound. It shows the stored headline price
     * first and then loads the chart, which may draw at once from cache.
     */
    public static void setupMarketChart(DominanceFragment fragment) {
        fragment.marketChart.setDoubleTapToZoomEnabled(false);
        fragment.marketChart.setOnChartValueSelectedListener(new MarketChartSelectionListener(fragment));
        fragment.showMarketPrice();
        fragment.loadMarketChart();
    }

    public static void setupDominanceChart(DominanceFragment fragment) {
        fragment.dominanceChart.setDoubleTapToZoomEnabled(false);
        fragment.dominanceChart.setOnChartValueSelectedListener(new DominanceChartSelectionListener(fragment));
        fragment.showDominanceValue();
        fragment.loadDominanceChart();
    }

    /**
     * Returns true when the cache is recent enough and its JSON parses, so the caller skips the
     * network. A null model, stale data or a parse error all return false.
     */
    public final boolean showCachedChart(GraphRMModel rmModel, LineChart chart) {
        boolean shown = false;
        if (rmModel != null) {
            // Age is measured in milliseconds from the model's stored end time.
            long elapsedTime = System.currentTimeMillis() - rmModel.getEndTime();
            // How long cached chart data stays fresh for each date range
            long timeWindow;
            switch (rmModel.getDateRange()) {
                case ONE_WEEK:
                    timeWindow = 2 * 60 * 60 * 1000L;
                    break;
                case ONE_MONTH:
                    timeWindow = 8 * 60 * 60 * 1000L;
                    break;
                case THREE_MONTH:
                case SIX_MONTH:
                case ONE_YEAR:
                    timeWindow = 24 * 60 * 60 * 1000L;
                    break;
                case ALL:
                    timeWindow = 2 * 60 * 60 * 1000L;
                    break;
                default:
                    timeWindow = 10 * 60 * 1000L;
                    break;
            }
            // Example: a ONE_MONTH cache whose end time is 5 hours old is inside its 8 hour window
            // and is drawn, but at 9 hours it is rejected and fetched again. TODAY has no case of
            // its own, so it gets the 10 minute default.
            if (elapsedTime > timeWindow) {
                return false;
            }
            shown = true;
            try {
                JSONArray pricesArray = new JSONArray(rmModel.getData());
                ArrayList<Entry> chartEntries = new ArrayList<>();
                for (int i = 0; i < pricesArray.length(); i++) {
                    JSONArray jsonArray = pricesArray.getJSONArray(i);
                    // Each element is a two-item array of a time and a value. The time becomes the
                    // x value as a float, and the pair itself is kept as the entry's data.
                    chartEntries.add(new Entry(jsonArray.getLong(0), (float) jsonArray.getDouble(1), jsonArray));
                }
                chart.setVisibility(View.VISIBLE);

                // Drawing needs the fragment attached, because buildChartData reads the theme
                // through requireContext. With no entries the chart is made visible but keeps its
                // old data, and true is still returned.
                if (isAdded() && chartEntries.size() > 0) {
                    styleChart(chart, buildChartData(chartEntries, chart));
                }
            } catch (JSONException e) {
                // A malformed cache counts as not shown, so the caller goes on to load from the
                // network.
                shown = false;
                e.printStackTrace();
            }
        }
        return shown;
    }

    public final void setChartProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        if (!visible) {
            chartProgressBar.setVisibility(View.INVISIBLE);
        } else {
            chartProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void selectDominanceRange(DateRange dominanceRange, View view) {
        // A tap on the range already active does nothing. Otherwise the selected state moves from
        // the old button to view and the dominance chart reloads for the new range.
        if (this.dominanceRange == dominanceRange) {
            return;
        }
        this.dominanceRange = dominanceRange;
        if (selectedDominanceRangeView != null) {
            selectedDominanceRangeView.setSelected(false);
        }
        selectedDominanceRangeView = view;
        view.setSelected(true);
        loadDominanceChart();
    }

    public final void showDominanceValue() {
        dominancePercentView.setText(FormatterUtils.formatPercent(dominanceValue));
        dominanceDateView.setVisibility(View.INVISIBLE);
    }

    public final void selectMarketRange(DateRange marketRange, View view) {
        // Same flow as selectDominanceRange, applied to the market cap row and chart.
        if (this.marketRange == marketRange) {
            return;
        }
        this.marketRange = marketRange;
        if (selectedMarketRangeView != null) {
            selectedMarketRangeView.setSelected(false);
        }
        selectedMarketRangeView = view;
        view.setSelected(true);
        loadMarketChart();
    }

    public final void showMarketPrice() {
        // The currency symbol from user settings picks the currency, and dominancePrice is
        // multiplied by that currency's exchange rate. For example, a price of 100 with a rate of
        // 0.9 is formatted as 90.
        Constants.Currency usd = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol());
        marketPriceView.setText(FormatterUtils.formatPrice(getUserSettings().getCurrencyExchange(usd) * dominancePrice, usd));
        marketDateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dominance, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppActionBar actionBar = view.findViewById(R.id.action_bar_fragment_dominance);
        actionBar.setLeftActionClickListener(new DominanceClickListener(this, 1));

        chartProgressBar = view.findViewById(R.id.progress_bar_chart);
        marketChart = view.findViewById(R.id.market_line_chart);
        marketPriceView = view.findViewById(R.id.label_market_chart_price);
        marketDateView = view.findViewById(R.id.label_market_chart_date);
        dominanceChart = view.findViewById(R.id.dominance_line_chart);
        dominancePercentView = view.findViewById(R.id.label_dominance_chart_percent);
        dominanceDateView = view.findViewById(R.id.label_dominance_chart_date);

        // Both rows use the same button ids, so each lookup is scoped to its own row layout to
        // reach that row's buttons.
        LinearLayout marketRangeLayout = view.findViewById(R.id.market_date_range_layout);
        TextView itemRange = marketRangeLayout.findViewById(R.id.action_fragment_coin_details_today);
        itemRange.setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_1w).setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_1m).setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_3m).setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_6m).setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_1y).setOnClickListener(marketRangeClickListener);
        marketRangeLayout.findViewById(R.id.action_fragment_coin_details_all).setOnClickListener(marketRangeClickListener);
        // Marks today as selected so the button state matches the TODAY default range.
        selectedMarketRangeView = itemRange;
        selectedMarketRangeView.setSelected(true);

        LinearLayout dominanceRangeLayout = view.findViewById(R.id.dominance_date_range_layout);
        itemRange = dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_today);
        itemRange.setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_1w).setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_1m).setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_3m).setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_6m).setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_1y).setOnClickListener(dominanceRangeClickListener);
        dominanceRangeLayout.findViewById(R.id.action_fragment_coin_details_all).setOnClickListener(dominanceRangeClickListener);
        selectedDominanceRangeView = itemRange;
        selectedDominanceRangeView.setSelected(true);

        // Starts the initial chart request only after every view field and range listener above is
        // set.
        ApiClient.INSTANCE.loadCharts(new ChartsLoadCallback(this));
    }

    /**
     * Builds one unlabeled data set in the theme accent colour, with no point circles, value
     * labels or highlight lines, and a fill formatter built from chart.
     */
    public final LineData buildChartData(ArrayList<Entry> chartEntries, LineChart chart) {
        int lineColor = ThemeUtils.getColorFromAttr(requireContext(), androidx.appcompat.R.attr.colorAccent);
        LineDataSet dataSet = new LineDataSet(chartEntries, "");
        dataSet.setColor(lineColor);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setFillFormatter(new PositionCallback(chart, 3));
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        return new LineData(dataSet);
    }

    public final void loadDominanceChart() {
        // Joining the chart name with the range value gives each range its own cache entry,
        // separate from the marketCap entries.
        String rmKey = "btcDominance" + dominanceRange.getValue();
        GraphRMModel rmModel = CoinRepository.findById(GraphRMModel.class, rmKey);
        if (showCachedChart(rmModel, dominanceChart)) return;

        // On a cache miss the progress bar stays visible until styleChart hides it or the request
        // fails.
        setChartProgressVisible(true);
        ApiClient.INSTANCE.loadBtcDominance(dominanceRange, new ApiClient.ChartCallback() {
            @Override
            public void onSuccess(final String response) {
                // The raw response goes to a CacheSaveTask, which CoinRepository runs with a
                // PositionCallback and an ErrorCallback on this fragment.
                CacheSaveTask task = new CacheSaveTask(DominanceFragment.this, response, 11);
                CoinRepository.execute(task,
                        new PositionCallback(DominanceFragment.this, 5),
                        new ErrorCallback(DominanceFragment.this, 15));
            }

            @Override
            public void onError(final String response) {
                // A failed request only hides the progress bar, and the chart keeps whatever it
                // showed before.
                setChartProgressVisible(false);
            }
        });
    }

    public final void loadMarketChart() {
        // Cache key for the market cap chart, built the same way as the dominance key but with its
        // own prefix.
        String rmKey = "marketCap" + marketRange.getValue();
        GraphRMModel rmModel = CoinRepository.findById(GraphRMModel.class, rmKey);
        if (showCachedChart(rmModel, marketChart)) return;

        setChartProgressVisible(true);
        ApiClient.INSTANCE.loadMarketCapCharts(marketRange, new ApiClient.ChartCallback() {
            @Override
            public void onSuccess(final String response) {
                CoinRepository.execute(new MarketChartTask(DominanceFragment.this, response, 10),
                        new ErrorCallback(DominanceFragment.this, 14),
                        new PositionCallback(DominanceFragment.this, 4));
            }

            @Override
            public void onError(final String response) {
                setChartProgressVisible(false);
            }
        });
    }

    public final void styleChart(LineChart chart, LineData chartData) {
        // Turns off the description, legend, scaling and all axes, and sets zero viewport offsets
        // so the line fills the whole chart view.
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setViewPortOffsets(0.0f, 0.0f, 0.0f, 0.0f);
        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);

        chart.animateX(1300);
        chart.setData(chartData);
        // The bar is hidden through post, so it goes away on a later pass of the view's message
        // queue, after the new data and animation are set.
        chart.post(() -> setChartProgressVisible(false));
    }
}
