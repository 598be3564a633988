/*
 * Builds the 24-hour market report screen as one vertical list of mixed rows. Loading runs in a
 * fixed chain: getMarketPortfolioReport fetches the user's portfolio summary and then always calls
 * getMarketReport. On success, getMarketReport hands both payloads to handleData, which rebuilds
 * mDataList and refreshes MarketReportAdapter. The adapter maps each item's view type to a holder
 * class, and each holder reads its item from the shared mDataList at bind time, converting amounts
 * with currency() and currencyExchange(). Broadcast receivers, a currency LiveData observer and
 * the header period picker each trigger a full rebind rather than a reload.
 */
package com.fenmetix.crypto.home.more.market_report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.main.DominanceFragment;
import com.fenmetix.crypto.home.main.HomeTabFragment;
import com.fenmetix.crypto.home.news.NewsUtil;
import com.fenmetix.crypto.home.news.adapter.NewsAdapter;
import com.fenmetix.crypto.managers.BiometricTouchHelper;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Exchange;
import com.fenmetix.crypto.models.Header;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.MarketCapReport;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models.SectionReport;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.PortfolioMarketReport;
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.picasso.RoundedCornersTransformation;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.MyCustomPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketReportFragment extends HomeTabFragment {

    /**
     * Row view-type ids that items carry and that onCreateViewHolder switches on, so they must
     * stay distinct. Header rows are built with 0, which equals TYPE_HEADER.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_PORTFOLIO_REPORT = 1;
    private final int TYPE_PORTFOLIO_EMPTY = 2;
    private final int TYPE_SECTION_REPORT = 3;
    private final int TYPE_NEWS = 4;
    private final int TYPE_MARKET_CAP = 5;
    private final int TYPE_TOP_VOLUME = 6;

    /**
     * Created in initView, so every path that notifies it (receivers, the currency observer,
     * request callbacks) relies on onViewCreated having already run.
     */
    private MarketReportAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private View mCouldNotLoadDataLayout;
    private ProgressBar mProgressBar;

    /**
     * The only source of rows for the adapter. handleData clears and refills it, and every holder
     * reads from it by position during bind.
     */
    private ArrayList<IType> mDataList = new ArrayList<>();
    /**
     * Maps a section header's title to the period code picked in its filter, such as "1m". It
     * outlives handleData's rebuilds, so a choice is reapplied to the freshly built SectionReport
     * when that header binds again.
     */
    private Map<String, String> mTypes = new HashMap<>();

    private UserSettings userSettings = UserSettings.get();

    @Override
    public int getPageTitle() {
        return R.string.label_24h_report;
    }

    public int getSpanCount() {
        return 2;
    }

    @Override
    public void filter(String query) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered here and unregistered in onDestroy, so they live for the
        // whole fragment instance, across view recreation. Each one only rebinds rows.
        mActivity.registerReceiver(mColorBlindModeReceiver, new IntentFilter("TEXT_COLORS_STATIC"));
        ContextCompat.registerReceiver(mActivity, mUnlockPortfoliosReceiver, new IntentFilter("action_unlock_portfolios"),
            ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mActivity.unregisterReceiver(mColorBlindModeReceiver);
        mActivity.unregisterReceiver(mUnlockPortfoliosReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Amounts are converted with currency() at bind time, so a currency change needs only a
        // rebind, not a new request.
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), currency -> {
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the open is tracked and the full two-request load
        // runs again.
        if (isVisibleToUser) {
            AnalyticsUtil.track24hReportOpened(Constants.Source.MAIN);
            getMarketPortfolioReport();
        }
    }

    private void addMarketValueData(double marketValue, double volume24) {
        mDataList.add(new MarketCapReport(TYPE_MARKET_CAP, marketValue, volume24));
    }

    /**
     * The market overview section is built with the filter flag set to true, so its header can
     * show the period picker.
     */
    private void addTopTree(JSONArray array) {
        mDataList.add(new Header(mActivity.getString(R.string.label_market_overview), 0));
        mDataList.add(new SectionReport(TYPE_SECTION_REPORT, array, true));
    }

    /**
     * Gainers and losers pass false for the filter flag, so their headers never show the period
     * picker.
     */
    private void addTopGainers(JSONArray array) {
        mDataList.add(new Header(mActivity.getString(R.string.label_top_gainers_uppercase), 0));
        mDataList.add(new SectionReport(TYPE_SECTION_REPORT, array, false));
    }

    private void addTopLosers(JSONArray array) {
        String header = mActivity.getString(R.string.label_top_losers_uppercase);
        mDataList.add(new Header(header, 0));
        mDataList.add(new SectionReport(TYPE_SECTION_REPORT, array, false));
    }

    /**
     * This passes true but uses TYPE_TOP_VOLUME. HeaderHolder shows the picker only when the next
     * row's type is TYPE_SECTION_REPORT, so this header gets none.
     */
    private void addTopByVolume(JSONArray array) {
        mDataList.add(new Header(mActivity.getString(R.string.label_top_volume_uppercase), 0));
        mDataList.add(new SectionReport(TYPE_TOP_VOLUME, array, true));
    }

    private void addExchanges(JSONArray array) {
        mDataList.add(new Header(mActivity.getString(R.string.label_top_exchanges_uppercase), 0));
        mDataList.add(new SectionReport(TYPE_SECTION_REPORT, array));
    }

    private void addNews(JSONArray array) throws JSONException {
        mDataList.add(new Header(mActivity.getString(R.string.label_top_news), 0));
        // Each article becomes its own row under one header. An empty array leaves the header as
        // the last row, which HeaderHolder's bounds check allows for. A non-object entry makes
        // getJSONObject throw, which ends handleData with only the rows added so far.
        for (int i = 0; i < array.length(); i++) {
            mDataList.add(News.getParsedDateWithType(TYPE_NEWS, array.getJSONObject(i)));
        }
    }

    private void getMarketPortfolioReport() {
        // Failure of this first request is not fatal. Both onError and an unparseable body
        // continue with an empty JSONObject, so the market report still loads and handleData shows
        // the empty-portfolio row.
        RequestManager.getInstance().marketReportPortfolio(new RequestManager.OnStringResponse() {
            @Override
            public void onError(String error) {
                // The spinners stop here as well, and getMarketReport stops them again when its
                // own callback arrives.
                mRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                getMarketReport(new JSONObject());
            }

            @Override
            public void onResponse(String response) {
                try {
                    getMarketReport(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMarketReport(new JSONObject());
                }
            }
        });
    }

    private void getMarketReport(final JSONObject portfolioReport) {
        // Second request of the chain. portfolioReport is captured so handleData can merge both
        // payloads.
        RequestManager.getInstance().marketReport(new RequestManager.OnStringResponse() {
            @Override
            public void onError(String error) {
                mRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);

                // A failed refresh keeps the existing rows. The error layout replaces the list
                // only when nothing has loaded yet.
                if (mDataList.isEmpty()) {
                    showCouldNotLoadDataLayout(true);
                }
            }

            @Override
            public void onResponse(String response) {
                mRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                // Restores the list if an earlier failure had swapped in the error layout, for
                // example after the retry button.
                showCouldNotLoadDataLayout(false);

                handleData(response, portfolioReport);
            }
        });
    }

    /**
     * Rebuilds rows in a fixed order: market cap, then the portfolio header with either the
     * portfolio report or the empty placeholder, then each optional section present in data.
     * Optional keys that are absent are skipped.
     */
    private void handleData(String response, JSONObject portfolioReport) {
        try {
            mDataList.clear();
            JSONObject data = new JSONObject(response);
            // getDouble throws when either key is missing or not numeric. The catch below then
            // leaves mDataList empty but still notifies, so the list shows no rows while the error
            // layout stays hidden, since onResponse already hid it.
            addMarketValueData(data.getDouble("marketCap"),
                    data.getDouble("volume24h"));
            String header = mActivity.getString(R.string.label_your_portfolio_uppercase);
            mDataList.add(new Header(header, 0));
            // The key is absent both when the server omits it and when the first request failed,
            // because that path passes an empty JSONObject.
            if (portfolioReport.has("portfoliosMarketReport")) {
                JSONObject jsonObject = portfolioReport.getJSONObject("portfoliosMarketReport");
                mDataList.add(PortfolioMarketReport.Companion.handleData(TYPE_PORTFOLIO_REPORT, jsonObject));
            } else {
                mDataList.add(new EmptyPortfolioReport(this));
            }
            if (data.has("topByRank")) {
                addTopTree(data.getJSONArray("topByRank"));
            }
            if (data.has("topByVolume")) {
                addTopByVolume(data.getJSONArray("topByVolume"));
            }
            if (data.has("topGainers")) {
                addTopGainers(data.getJSONArray("topGainers"));
            }
            if (data.has("topLosers")) {
                addTopLosers(data.getJSONArray("topLosers"));
            }
            if (data.has("topExchanges")) {
                addExchanges(data.getJSONArray("topExchanges"));
            }
            if (data.has("topNews")) {
                addNews(data.getJSONArray("topNews"));
            }
        } catch (JSONException e) {
            // A JSON failure keeps every row added before it, so a malformed later section still
            // leaves the earlier sections on screen.
            e.printStackTrace();
        }

        // Runs after both success and failure, so the adapter always reflects the current contents
        // of mDataList.
        mAdapter.notifyDataSetChanged();
    }

    private void openWebView(News item) {
        // Gathers every News row in list order and passes them with the tapped item, so the opened
        // view receives the report's whole news list rather than a single article.
        ArrayList<News> urls = new ArrayList<>();
        for (IType type : mDataList) {
            if (type instanceof News) {
                urls.add((News) type);
            }
        }
        NewsUtil.INSTANCE.openWebView(mActivity, item, urls);
    }

    private void sendReaction(final News news,
                              int position,
                              final News.Reaction reaction) {
        // The request is started and the row is updated locally straight away, without waiting for
        // the server's answer.
        RequestManager.getInstance().sendNewsReaction(news,
                reaction.getReactionId(),
                new RequestManager.OnStringResponse() {
                    @Override
                    public void onError(String error) {
                        // On failure the same reaction is passed to updateReactions again and the
                        // row is refreshed. On success only analytics is recorded.
                        news.updateReactions(reaction);
                        mAdapter.notifyItemChanged(position, news);
                    }

                    @Override
                    public void onResponse(String response) {
                        AnalyticsUtil.trackNewsReacted(reaction);
                    }
                });

        news.updateReactions(reaction);
        // The News payload goes through notifyItemChanged, but the adapter overrides only the
        // two-argument onBindViewHolder, so the whole row is rebound.
        mAdapter.notifyItemChanged(position, news);
    }

    private void initView(View view) {
        mAdapter = new MarketReportAdapter();
        mProgressBar = view.findViewById(R.id.progress_bar_fragment_market_report);
        // Progress stays visible until a request callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        // recyclerView is inherited from HomeTabFragment.
        recyclerView = view.findViewById(R.id.recycler_activity_market_report);
        // A vertical LinearLayoutManager shows every row at full width, one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = view.findViewById(R.id.refresh_activity_market_report);
        // Pull-to-refresh and the retry button both restart from the portfolio request, so every
        // refresh re-runs the full two-step chain.
        mRefreshLayout.setOnRefreshListener(this::getMarketPortfolioReport);

        mCouldNotLoadDataLayout = view.findViewById(R.id.layout_could_not_load_data);

        View refreshBtn = mCouldNotLoadDataLayout.findViewById(R.id.action_refresh);
        refreshBtn.setOnClickListener(v -> {
            // Only the error layout is hidden here. The list layout stays gone until a successful
            // market response calls showCouldNotLoadDataLayout(false).
            mCouldNotLoadDataLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            getMarketPortfolioReport();
        });

    }

    /**
     * true swaps the list for the error layout. false undoes that, changing each view only when it
     * is in the opposite state.
     */
    private void showCouldNotLoadDataLayout(boolean couldNotLoadData) {
        if (couldNotLoadData) {
            mRefreshLayout.setVisibility(View.GONE);
            mCouldNotLoadDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (mRefreshLayout.getVisibility() == View.GONE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (mCouldNotLoadDataLayout.getVisibility() == View.VISIBLE) {
            mCouldNotLoadDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds rows straight from mDataList. Each holder casts its item to the model class that
     * matches its view type, so an item's getViewType() must agree with its class.
     */
    class MarketReportAdapter extends RecyclerView.Adapter<MarketReportAdapter.BaseHolder> {

        private LayoutInflater mInflater;

        MarketReportAdapter() {
            mInflater = LayoutInflater.from(mActivity);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mDataList.get(position).getViewType();
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new HeaderHolder(mInflater.inflate(R.layout.item_report_header, parent, false));
            } else if (viewType == TYPE_PORTFOLIO_REPORT) {
                return new PortfolioHolder(mInflater.inflate(R.layout.item_market_portfolio_report, parent, false));
            } else if (viewType == TYPE_PORTFOLIO_EMPTY) {
                return new EmptyPortfolioHolder(mInflater.inflate(R.layout.item_report_missing_portfolio, parent, false));
            } else if (viewType == TYPE_SECTION_REPORT || viewType == TYPE_TOP_VOLUME) {
                // TYPE_SECTION_REPORT and TYPE_TOP_VOLUME share the section layout, and
                // SectionHolder tells them apart at bind time.
                return new SectionHolder(mInflater.inflate(R.layout.item_market_report_section, parent, false));
            } else if (viewType == TYPE_NEWS) {
                return new NewsViewHolder(mInflater.inflate(R.layout.item_news, parent, false));
            } else if (viewType == TYPE_MARKET_CAP) {
                return new MarketCapHolder(mInflater.inflate(R.layout.item_market_report_market_value, parent, false));
            } else {
                // Any id not listed above is an item type this adapter cannot draw, so creation
                // fails immediately.
                throw new IllegalArgumentException("Unknown type");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            holder.bindItemHolder(position);
        }

        /**
         * Section title row that can carry a period picker for the section directly below it.
         */
        public class HeaderHolder extends BaseHolder {

            private TextView header;
            private MyCustomPicker filter;

            HeaderHolder(View itemView) {
                super(itemView);
                header = itemView.findViewById(R.id.label_header);
                filter = itemView.findViewById(R.id.spinner_report_filter);
            }

            @Override
            public void bindItemHolder(final int position) {
                final String title = ((Header) mDataList.get(position)).getTitle();
                header.setText(title);
                // The picker appears only when a next row exists, has view type
                // TYPE_SECTION_REPORT and reports a filter. The size check stops a header in the
                // last position, such as a news header with no articles, from reading past the
                // end.
                if (mDataList.size() - 1 != position &&
                        mDataList.get(position + 1).getViewType() == TYPE_SECTION_REPORT &&
                        ((SectionReport) mDataList.get(position + 1)).isHasFilter()) {
                    filter.setVisibility(View.VISIBLE);
                    filter.setItems(((SectionReport) mDataList.get(position + 1)).getFilters(mActivity));
                } else {
                    filter.setVisibility(View.GONE);
                }

                // Reapplies a period chosen earlier for this title, because handleData replaces
                // the SectionReport, and with it the current type, on every load.
                String type = mTypes.get(title);
                if (!TextUtils.isEmpty(type)) {
                    updateDataType(position, type);
                }

                // Picking an entry stores its code under the title and sets it on the section.
                // notifyDataSetChanged then rebinds, so SectionHolder reads the new type. For
                // example, index 3 gives "3m".
                filter.setOnSelectedListener((item, index) -> {
                    String type1 = getType(index);
                    mTypes.put(title, type1);
                    updateDataType(position, type1);
                    notifyDataSetChanged();
                });
            }

            /**
             * The cast fails when the following row is not a SectionReport. That case is caught
             * and logged so binding continues.
             */
            private void updateDataType(int position, String type) {
                try {
                    ((SectionReport) mDataList.get(position + 1)).setCurrentType(type);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Maps picker index to period code: 0 to "24h", 1 to "1w", 2 to "1m", 3 to "3m" and 4
             * to "1y". Any other index falls back to "24h".
             */
            private String getType(int index) {
                switch (index) {
                    case 0:
                    default:
                        return "24h";
                    case 1:
                        return "1w";
                    case 2:
                        return "1m";
                    case 3:
                        return "3m";
                    case 4:
                        return "1y";
                }
            }
        }

        /**
         * Portfolio summary row, covered by an unlock overlay while portfolios are
         * fingerprint-locked.
         */
        public class PortfolioHolder extends BaseHolder {

            private TextView price;
            private TextView change24;
            private ColoredTextView change24Percent;
            private TextView topCoin;
            private ImageView icon;
            private View fingerprintUnlockLayout;

            PortfolioHolder(View view) {
                super(view);
                price = view.findViewById(R.id.label_market_report_value);
                change24 = view.findViewById(R.id.label_market_report_24_change_value);
                change24Percent = view.findViewById(R.id.label_market_report_24_change_percent);
                topCoin = view.findViewById(R.id.label_market_report_top_coin_name);
                icon = view.findViewById(R.id.image_market_report_top_coin_icon);
                fingerprintUnlockLayout = view.findViewById(R.id.layout_fingerprint_unlock);

                // A successful biometric prompt clears the stored lock and broadcasts
                // "action_unlock_portfolios". mUnlockPortfoliosReceiver then rebinds all rows, and
                // bindItemHolder re-reads the lock state and hides the overlay.
                fingerprintUnlockLayout.setOnClickListener(v ->
                        BiometricTouchHelper.INSTANCE.showBiometricPrompt(mActivity,
                                new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                                        UserPref.setPortfolioFingerprintLocked(false);
                                        mActivity.sendBroadcast(new Intent("action_unlock_portfolios"));
                                    }
                                }));

                view.findViewById(R.id.action_portfolio_container)
                        .setOnClickListener(v -> {
                            // Opens the portfolio tab only when the host is a HomeActivity.
                            // Otherwise the tap does nothing.
                            if (activity instanceof HomeActivity) {
                                activity.openPortfolioTab();
                            }
                        });
            }

            @Override
            public void bindItemHolder(int position) {
                // The lock is checked again on every bind, so the overlay follows the stored
                // setting after each rebind.
                boolean displayPlaceholder = BiometricTouchHelper.INSTANCE
                        .isPortfoliosLockedByFingerprint(mActivity);
                fingerprintUnlockLayout.setVisibility(displayPlaceholder ? View.VISIBLE : View.GONE);

                final PortfolioMarketReport item = (PortfolioMarketReport) mDataList.get(position);
                // Price and change are multiplied by the USD rate before formatting. For example,
                // a price of 200 at a rate of 0.9 shows as 180 with the current currency's sign.
                // The percent is shown as is, since a ratio needs no rate.
                price.setText(FormatterUtils.formatPriceWithSign(item.getPrice() * currencyExchange(),
                        currency()));
                change24.setText(FormatterUtils.formatPriceWithSign(item.getPriceChange() * currencyExchange(),
                        currency()));
                change24Percent.setTextWithIcon(FormatterUtils.formatPercent(item.getPercent(), true),
                        item.getPercent());

                // The top coin's name, icon and tap target are set only when the report has a
                // coin.
                if (item.getCoin() != null) {
                    topCoin.setText(item.getCoin().getName());
                    Coin.loadIconInto(item.getCoin(), icon);
                    itemView
                            .findViewById(R.id.action_coin_container)
                            .setOnClickListener(v -> startActivity(CoinDetailsActivity.Companion.createIntent(mActivity, item.getCoin())));
                }
            }
        }

        /**
         * Placeholder shown when no portfolio report came back. Its button opens portfolio
         * creation with "portfolio_list" as the source, and binding has nothing to fill.
         */
        public class EmptyPortfolioHolder extends BaseHolder {

            EmptyPortfolioHolder(View itemView) {
                super(itemView);
                View setupPortfolioBtn = itemView.findViewById(R.id.action_setup_portfolio);
                setupPortfolioBtn.setOnClickListener(view -> {
                    startActivity(new Intent(mActivity, AddPortfolioActivity.class)
                            .putExtra("EXTRA_KEY_SOURCE", "portfolio_list"));
                });
            }

            @Override
            public void bindItemHolder(int position) {
            }
        }

        /**
         * Draws a whole ranked list inside one row, inflating a child view for each entry into the
         * item's LinearLayout.
         */
        public class SectionHolder extends BaseHolder {
            private LinearLayout container;

            SectionHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView;
            }

            @Override
            public void bindItemHolder(int position) {
                // Holders are reused, so old child rows are removed first. Without this step, each
                // bind would append to the entries of the previous binding.
                container.removeAllViews();
                final SectionReport item = (SectionReport) mDataList.get(position);

                if (item.isExchange()) {
                    ArrayList<Exchange> exchanges = item.getExchanges();

                    for (int j = 0; j < exchanges.size(); j++) {
                        final Exchange exchange = exchanges.get(j);
                        View view = mInflater.inflate(R.layout.item_market_coin_report, container, false);
                        TextView name = view.findViewById(R.id.label_market_report_name);
                        TextView value = view.findViewById(R.id.label_market_report_value);
                        // Exchange rows show the server's rank, such as "3. Name", and the 24-hour
                        // volume converted from USD.
                        name.setText(String.format("%s. %s", exchange.getRank(), exchange.getName()));
                        value.setText(FormatterUtils.formatPriceWithSign(
                                exchange.getVolume24h() * currencyExchange(),
                                currency()));

                        view.setOnClickListener(view1 -> {
                            Intent intent = ExchangeInfoActivity.createIntent(mActivity, exchange.getId());
                            startActivity(intent);
                        });
                        container.addView(view);
                    }

                } else {
                    ArrayList<Coin> coins = item.getCurrentTypeCoinsList();

                    for (int j = 0; j < coins.size(); j++) {
                        final Coin coin = coins.get(j);
                        View view = mInflater.inflate(R.layout.item_market_coin_report, container, false);
                        TextView name = view.findViewById(R.id.label_market_report_name);
                        TextView value = view.findViewById(R.id.label_market_report_value);
                        ColoredTextView percent = view.findViewById(R.id.label_market_report_value_percent);

                        // Coin rows are numbered by their position in the current list starting at
                        // 1, such as "1. Name", not by a rank field.
                        name.setText(String.format("%s. %s", j + 1, coin.getName()));

                        // Top-volume rows show converted 24-hour volume and hide the percent.
                        // Other coin sections show price and the change for the selected period.
                        if (item.getViewType() == TYPE_TOP_VOLUME) {
                            value.setText(FormatterUtils.formatPriceWithSign(coin.getVolumeUsd24H() * currencyExchange(),
                                    currency()));
                            percent.setVisibility(View.GONE);
                        } else {
                            double percentageChange = getPercentChange(item.getCurrentType(), coin);

                            // The price uses the rate of getCurrency(coin), which may be USD
                            // rather than the display currency, so the rate matches the currency
                            // whose sign is formatted.
                            value.setText(FormatterUtils.formatPriceWithSign(coin.getPriceConverted(getCurrency(coin).getSymbol(), userSettings.getCurrencyExchange(getCurrency(coin))),
                                    getCurrency(coin)));
                            percent.setVisibility(View.VISIBLE);
                            percent.setTextWithIcon(FormatterUtils.formatPercent(percentageChange, true),
                                    percentageChange);
                        }

                        view.setOnClickListener(view1 -> {
                            Intent intent = CoinDetailsActivity.Companion.createIntent(mActivity, coin);
                            startActivity(intent);
                        });
                        container.addView(view);
                    }
                }
            }

            /**
             * "24h" reads the 24-hour change. "1w", "1m", "3m" and "1y" all read the 7-day change.
             * Any other string keeps the 24-hour value set first.
             */
            private double getPercentChange(String type, Coin coin) {
                double percentageChange = coin.getPercentChange24H();
                switch (type) {
                    case "24h":
                        percentageChange = coin.getPercentChange24H();
                        break;
                    case "1w":
                    case "1m":
                    case "3m":
                    case "1y":
                        percentageChange = coin.getPercentChange7D();
                        break;
                    default:
                        break;
                }
                return percentageChange;
            }

            /**
             * When the display currency's symbol equals the coin's own symbol, USD is used
             * instead, so a coin is never priced in itself.
             */
            private Constants.Currency getCurrency(Coin coin) {
                if (currency().getSymbol().equals(coin.getSymbol())) {
                    return Constants.Currency.USD;
                } else {
                    return currency();
                }
            }
        }

        public class NewsViewHolder extends BaseHolder {
            private ImageView iconImg;
            private TextView titleLabel;
            private TextView dateLabel;
            private TextView sourceLabel;
            private TextView bullishLabel;
            private TextView bullishValueLabel;
            private TextView bearishLabel;
            private TextView bearishValueLabel;
            private ImageView shareImg;

            NewsViewHolder(View view) {
                super(view);
                iconImg = view.findViewById(R.id.img_news_icon);
                titleLabel = view.findViewById(R.id.label_news_title);
                dateLabel = view.findViewById(R.id.label_news_date);
                sourceLabel = view.findViewById(R.id.label_news_source);
                bullishLabel = view.findViewById(R.id.label_bullish);
                bullishValueLabel = view.findViewById(R.id.label_bullish_value);
                bearishLabel = view.findViewById(R.id.label_bearish);
                bearishValueLabel = view.findViewById(R.id.label_bearish_value);
                shareImg = view.findViewById(R.id.img_share_icon);
            }

            @Override
            protected void bindItemHolder(final int position) {
                // Fills the row from the News item: an image with 6dp rounded corners, title,
                // time, source, the bullish and bearish counts, and the vote state of each.
                final News news = (News) mDataList.get(position);
                PicassoUtil.loadOfflineCenterCrop(
                        news.getImageUrl(),
                        new RoundedCornersTransformation(Utils.dpToPx(mActivity, 6), 0),
                        iconImg
                );

                titleLabel.setText(news.getTitle());
                dateLabel.setText(news.getPostTime());
                sourceLabel.setText(news.getSource());
                bullishLabel.setText(mActivity.getString(R.string.bullish).concat(":"));
                bearishLabel.setText(mActivity.getString(R.string.bearish).concat(":"));
                bullishValueLabel.setText(String.valueOf(news.getBullishValue()));
                bearishValueLabel.setText(String.valueOf(news.getBearishValue()));
                NewsUtil.INSTANCE.bullishVoted(mActivity, bullishValueLabel, news.isBullishVoted());
                NewsUtil.INSTANCE.bearishVoted(mActivity, bearishValueLabel, news.isBearishVoted());

                // One listener dispatches to mOnClickListener by the clicked view's id. The
                // position captured here is the row that sendReaction later refreshes.
                View.OnClickListener onClickListener = view ->
                {
                    switch (view.getId()) {
                        case R.id.img_share_icon:
                            mOnClickListener.onShareClick(news);
                            break;
                        case R.id.label_bearish:
                        case R.id.label_bearish_value:
                            mOnClickListener.onReactionClick(news, position, News.Reaction.BEARISH);
                            break;
                        case R.id.label_bullish:
                        case R.id.label_bullish_value:
                            mOnClickListener.onReactionClick(news, position, News.Reaction.BULLISH);
                            break;
                        // A tap on the rest of the row reaches this case only if the row's root
                        // view carries the id item_news.
                        case R.id.item_news:
                            mOnClickListener.onItemClick(news);
                            break;
                    }
                };

                itemView.setOnClickListener(onClickListener);
                bullishLabel.setOnClickListener(onClickListener);
                bullishValueLabel.setOnClickListener(onClickListener);
                bearishLabel.setOnClickListener(onClickListener);
                bearishValueLabel.setOnClickListener(onClickListener);
                shareImg.setOnClickListener(onClickListener);
            }
        }

        public class MarketCapHolder extends BaseHolder {
            private TextView cap;
            private TextView vol;

            MarketCapHolder(View itemView) {
                super(itemView);
                cap = itemView.findViewById(R.id.label_market_cap);
                vol = itemView.findViewById(R.id.label_24h_vol);
            }

            @Override
            public void bindItemHolder(int position) {
                // Market cap and volume are converted from USD like the other amounts. Tapping the
                // row opens DominanceFragment when the host is a HomeActivity.
                final MarketCapReport item = (MarketCapReport) mDataList.get(position);
                double marketCap = item.getMarketCap();
                cap.setText(FormatterUtils.formatPriceWithSign(marketCap * currencyExchange(),
                        currency()));
                vol.setText(FormatterUtils.formatPriceWithSign(item.getVolume24h() * currencyExchange(),
                        currency()));
                itemView.setOnClickListener(v -> {
                    if (activity instanceof HomeActivity) {
                        activity.openFragment(R.id.content,
                                new DominanceFragment(), R.anim.enter_from_right, R.anim.exit_from_right);
                    }
                });
            }
        }

        /**
         * Common parent that lets onBindViewHolder delegate to each holder's own bindItemHolder
         * with just the position.
         */
        abstract class BaseHolder extends RecyclerView.ViewHolder {
            BaseHolder(View view) {
                super(view);
            }

            abstract void bindItemHolder(final int position);
        }
    }

    /** The currency amounts show in (UserSettings keeps its symbol). */
    private Constants.Currency currency() {
        return Constants.Currency.fromSymbol(userSettings.getCurrencySymbol());
    }

    /** The rate from USD to [currency()]. */
    private double currencyExchange() {
        return userSettings.getCurrencyExchange(currency());
    }

    /**
     * Rebinds every row when "TEXT_COLORS_STATIC" arrives, so every colored value is drawn again.
     */
    private BroadcastReceiver mColorBlindModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Receives the broadcast sent after a successful biometric unlock. The rebind lets
     * PortfolioHolder hide its overlay.
     */
    private BroadcastReceiver mUnlockPortfoliosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Routes news row clicks: item taps open the web view with the full news list, reaction taps
     * go through sendReaction, and share goes to NewsUtil.
     */
    private NewsAdapter.OnClickListener mOnClickListener = new NewsAdapter.OnClickListener() {

        @Override
        public void onItemClick(News item) {
            openWebView(item);
        }

        @Override
        public void onReactionClick(News item, int position, News.Reaction reaction) {
            sendReaction(item, position, reaction);
        }

        @Override
        public void onShareClick(News item) {
            NewsUtil.INSTANCE.share(mActivity, item);
        }
    };

}
