/*
 * Shows a scrolling 24-hour market report made of mixed rows: section headers with optional
 * filters, a portfolio summary or a prompt to set one up, coin or exchange ranking sections, news
 * items and a market-cap summary. Each time the fragment resumes, loadPortfolioReports makes an
 * authenticated request for portfolio data, and every outcome of that request then calls
 * fetchMarketReport, which fetches the general report and hands both to FetchCallback. The shared
 * items list drives the adapter: each row's view type picks a holder, and each holder reads its
 * row back by position. Filters chosen in header pickers are kept in selectedFilters by header
 * title. Two broadcast receivers are registered in onCreate and unregistered in onDestroy, and
 * each one rebinds every row.
 */
package com.fenmetix.crypto.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.news.NewsWebViewActivity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Exchange;
import com.fenmetix.crypto.models.Header;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.MarketCapReport;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models.SectionReport;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.PortfolioMarketReport;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.MyCustomPicker;
import com.simform.refresh.SSPullToRefreshLayout;

import actions.ClickListener;
import clicks.ActionClickListener;
import coins.CoinClickListener;
import enums.CoinDetailsTab;
import enums.Currency;
import exchanges.ExchangeClickListener;
import formatters.Formatting;
import helpers.NewsUtils;
import images.ImageLoader;
import images.RoundedCornersTransform;
import network.ApiClient;
import newsclicks.NewsClickListener;
import newsfeed.NewsAdapter;
import observers.FragmentNftPriceAlertBinding;
import refresh.RefreshListener;
import reports.FetchCallback;
import reports.FilterSelectListener;
import utils.Analytics;
import utils.ResourceDimensionUtils;
import utils.ResourceUtils;
import utils.ThemeUtils;
import utils.UserPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home tab that holds the report rows and their adapter; the layout fields are assigned in
 * onViewCreated, so they are null before the view exists.
 */
public class MarketReportFragment extends HomeTabFragment {

    public static final int DEFAULT_INDEX = 0;

    public MarketReportAdapter adapter;
    public SSPullToRefreshLayout refreshLayout;
    public View progressBar;

    /**
     * Report rows in display order. A header's filter picker depends on the row directly after it,
     * so a filterable section must follow its header.
     */
    public ArrayList<IType> items = new ArrayList<>();
    public View errorView;
    /**
     * Raw map from header title to the filter string chosen for that header. HeaderViewHolder.bind
     * reads it so that a choice survives rebinding.
     */
    public HashMap selectedFilters = new HashMap<>();

    /**
     * Settings captured when the fragment is constructed; every price below is scaled by its
     * exchange factor and formatted in its currency.
     */
    public UserSettings userSettings = UserSettings.get();
    public ColorsReceiver colorsReceiver = new ColorsReceiver();
    public UnlockReceiver unlockReceiver = new UnlockReceiver();
    public NewsActionListener newsActionListener = new NewsActionListener();

    @Override
    public int getTitle2() {
        return R.string.label_24h_report;
    }

    @Override
    public void filter(String str) {

    }

    /**
     * Receivers go on the activity, not the fragment, and are removed in onDestroy;
     * Context.unregisterReceiver throws if a receiver was never registered, so the two calls must
     * stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.registerReceiver(colorsReceiver, new IntentFilter("TEXT_COLORS_STATIC"));
        activity.registerReceiver(unlockReceiver, new IntentFilter("ACTION_UNLOCK_PORTFOLIOS"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(colorsReceiver);
        activity.unregisterReceiver(unlockReceiver);
    }

    /**
     * Logs the report-opened event and then reloads on every resume. The spinner appears only when
     * no rows exist yet, so rows already on screen stay visible during the refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(
                "24h_report_opened"
                , false
                , false
                , new Analytics.Param("source", CoinDetailsTab.MAIN.getSource())
        );
        if (items.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadPortfolioReports();
    }

    /**
     * Wires the list, pull-to-refresh, the error view's retry button and a currency observer. The
     * observer is tied to the view lifecycle, so it stops when the view is destroyed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new MarketReportAdapter();
        progressBar = view.findViewById(R.id.progress_bar_fragment_market_report);
        recyclerView = view.findViewById(R.id.recycler_activity_market_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_activity_market_report);
        ResourceDimensionUtils.setupRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this, 2));
        errorView = view.findViewById(R.id.layout_could_not_load_data);
        errorView.findViewById(R.id.action_refresh).setOnClickListener(new ClickListener(this, 19));
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), new FragmentNftPriceAlertBinding(this, 5));
    }

    /**
     * First step of loading. The portfolio request carries auth headers, and its result, or an
     * empty JSON object if it fails, is passed on to fetchMarketReport.
     */
    public void loadPortfolioReports() {
        ApiClient.instance.requestWithAuth(
                ApiClient.BASE_URL + "v2/market-report/portfolios"
                , ApiClient.HttpMethod.GET
                , ApiClient.instance.authHeaders()
                , null
                , new ApiClient.Callback() {
                    @Override
                    public void onSuccess(String response) {
                        try {

                            JSONObject obj = new JSONObject(response);
                            fetchMarketReport(MarketReportFragment.this, obj);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the body is not valid JSON, an empty object is used so that the
                            // general report still loads, just without portfolio data.
                            fetchMarketReport(MarketReportFragment.this, new JSONObject());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                        // The request failed, so the pull indicator and spinner are cleared here,
                        // but the general report is still fetched with empty portfolio data.
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        fetchMarketReport(MarketReportFragment.this, new JSONObject());
                    }
                }
        );
    }



    /**
     * Second step of loading, declared static so callers pass in the fragment explicitly. The
     * query asks the server to leave out portfolio data, which comes instead from the earlier
     * request and reaches FetchCallback with the fragment.
     */
    public static void fetchMarketReport(MarketReportFragment fragment, JSONObject portfolios) {
      ApiClient.instance.request(
                ApiClient.BASE_URL + "v2/market-report?excludePortfolio=1"
                , ApiClient.HttpMethod.GET
                , new FetchCallback(fragment, portfolios)
        );
    }

    /**
     * Binds the fragment's items list directly; it keeps no copy, so changes to items appear only
     * after a notify call.
     */
    public final class MarketReportAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        /**
         * These constants must match what each row's getViewType returns, or onCreateViewHolder
         * throws for an unknown type.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_PORTFOLIO = 1;
        private static final int TYPE_MISSING_PORTFOLIO = 2;
        private static final int TYPE_COINS = 3;
        private static final int TYPE_NEWS = 4;
        private static final int TYPE_MARKET_CAP = 5;
        private static final int TYPE_VOL_24H = 6;

        public MarketReportAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            BaseViewHolder viewHolder;

            // Volume and coin sections share SectionViewHolder, which tells them apart from the
            // section's own view type. Any value not listed here throws IllegalArgumentException.
            switch (viewType) {
                default:
                    throw new IllegalArgumentException("Unknown type");
                case TYPE_HEADER:
                    viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.item_report_header, parent, false));
                    break;
                case TYPE_PORTFOLIO:
                    viewHolder = new PortfolioViewHolder(inflater.inflate(R.layout.item_market_portfolio_report, parent, false));
                    break;
                case TYPE_MISSING_PORTFOLIO:
                    viewHolder = new MissingPortfolioViewHolder(inflater.inflate(R.layout.item_report_missing_portfolio, parent, false));
                    break;
                case TYPE_VOL_24H:
                case TYPE_COINS:
                    viewHolder = new SectionViewHolder(inflater.inflate(R.layout.item_market_report_section, parent, false));
                    break;

                case TYPE_NEWS:
                    viewHolder = new NewsViewHolder(inflater.inflate(R.layout.item_news, parent, false));
                    break;
                case TYPE_MARKET_CAP:
                    viewHolder = new MarketCapViewHolder(inflater.inflate(R.layout.item_market_report_market_value, parent, false));
                    break;
            }

            return viewHolder;
        }

        /**
         * Every holder created above extends BaseViewHolder, so the cast holds, and each holder
         * reads its row from items by position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder) holder).bind(position);
        }


        /**
         * Shared base so the adapter can bind any row through a single bind(position) call.
         */
        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bind(int position);

        }

        /**
         * Row holding a section title plus a picker that is shown only for filterable coin
         * sections.
         */
        public final class HeaderViewHolder extends BaseViewHolder {

            public TextView titleView;
            public MyCustomPicker filterPicker;

            public HeaderViewHolder(View itemView) {

                super(itemView);

                titleView = itemView.findViewById(R.id.label_header);
                filterPicker = itemView.findViewById(R.id.spinner_report_filter);

            }

            /**
             * The picker appears only when a next row exists, has the coin view type and reports
             * that it has a filter. For example, a header at position 3 when items.size() is 4 is
             * the last row, so the picker is hidden; the size check also keeps get(position + 1)
             * in range.
             */
            @Override
            public void bind(int position) {

                String title = ((Header) items.get(position)).getTitle();
                titleView.setText(title);

                if (items.size() - 1 != position && items.get((position + 1)).getViewType() == TYPE_COINS) {
                    if (((SectionReport) items.get((position + 1))).isHasFilter()) {
                        filterPicker.setVisibility(View.VISIBLE);
                        filterPicker.setItems(((SectionReport) items.get((position + 1))).getFilters(activity));
                    } else {
                        filterPicker.setVisibility(View.GONE);
                    }
                } else {
                    filterPicker.setVisibility(View.GONE);
                }

                // A filter saved under this title is applied to the section below before the
                // picker listener is attached, so a rebind restores the earlier choice.
                String currentFilter = (String) selectedFilters.get(title);

                if (!TextUtils.isEmpty(currentFilter)) {
                    applyFilter(position, currentFilter);
                }

                filterPicker.setOnSelectedListener(new FilterSelectListener(this, title, position));
            }

            /**
             * Sets the current type on the row right after the header. A row that is not a
             * SectionReport is caught as ClassCastException and only printed. No notify call
             * happens here.
             */
            public void applyFilter(int headerPosition, String filter) {
                try {
                    ((SectionReport) items.get((headerPosition + 1))).setCurrentType(filter);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Row whose LinearLayout is filled in code with one child view per exchange or coin.
         */
        public final class SectionViewHolder extends BaseViewHolder {

            public LinearLayout container;

            public SectionViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView;
            }

            /**
             * Children are cleared first because holders are recycled; without this, a reused
             * holder would append rows to the previous section's list.
             */
            @Override
            public void bind(int position) {
                container.removeAllViews();
                SectionReport section = (SectionReport) items.get(position);

                if (section.isExchange()) {
                    ArrayList<Exchange> exchanges = section.getExchanges();

                    for (int i = 0; i < exchanges.size(); i++) {
                        Exchange exchange = exchanges.get(i);
                        View item = inflater.inflate(R.layout.item_market_coin_report, container, false);

                        TextView coinNameView = item.findViewById(R.id.label_market_report_name);
                        TextView volumeView = item.findViewById(R.id.label_market_report_value);

                        // Exchanges show the rank from their data, while coins below are numbered
                        // by list position, so the third coin reads "3. name".
                        coinNameView.setText(String.format("%s. %s", exchange.getRank(), exchange.getName()));
                        // The volume is multiplied by the settings' exchange factor before
                        // formatting. For example, a factor of 0.9 and a volume of 1,000,000
                        // format as 900,000 in the chosen currency.
                        volumeView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * exchange.getVolume24h(),  userSettings.getCurrency()));
                        item.setOnClickListener(new ExchangeClickListener(this, exchange, 27));
                        container.addView(item);
                    }

                } else {
                    ArrayList<Coin> coins = section.getCurrentTypeCoinsList();

                    for (int i = 0; i < coins.size(); i++) {
                        Coin coin = coins.get(i);
                        View item = inflater.inflate(R.layout.item_market_coin_report, container, false);

                        TextView coinNameView = item.findViewById(R.id.label_market_report_name);
                        TextView volumeView = item.findViewById(R.id.label_market_report_value);
                        ColoredTextView percentView = item.findViewById(R.id.label_market_report_value_percent);

                        coinNameView.setText(String.format("%s. %s", (i + 1), coin.getName()));

                        // Volume sections show the converted 24h volume and hide the percent
                        // label. Other sections show the price plus a colored percent.
                        if (section.getViewType() == TYPE_VOL_24H) {
                            volumeView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * coin.getVolumeUsd24H(), userSettings.getCurrency()));
                            percentView.setVisibility(View.GONE);
                        } else {
                            double percent = 0;

                            switch (section.getCurrentType()) {
                                case "24h":
                                    percent = coin.getPercentChange24H();
                                    break;
                                case "1w":
                                case "1m":
                                case "3m":
                                case "1y":
                                    percent = coin.getPercentChange7D();
                                    break;
                                default:
                                    percent = coin.getPercentChange24H();
                                    break;
                            }

                            // The price uses resolveCurrency for both the conversion and the
                            // formatting, so the number and its currency symbol agree.
                            volumeView.setText(Formatting.formatPrice(coin.getPriceConverted(userSettings, resolveCurrency(coin)),  resolveCurrency(coin)));
                            percentView.setVisibility(View.VISIBLE);
                            percentView.setColoredText(Formatting.formatPercent(percent, true), percent);
                        }


                        item.setOnClickListener(new CoinClickListener(this, coin, 23));
                        container.addView(item);
                    }

                }

            }

            /**
             * When the display currency has the same symbol as the coin itself, the price falls
             * back to USD, since pricing a coin in itself would always read 1.
             */
            public Currency resolveCurrency(Coin coin) {
                if (userSettings.getCurrency().getSymbol().equals(coin.getSymbol()))
                    return Currency.USD;
                return userSettings.getCurrency();
            }
        }

        /**
         * Portfolio summary row showing the value, the 24h change, the top coin and a fingerprint
         * unlock overlay.
         */
        public final class PortfolioViewHolder extends BaseViewHolder {

            public TextView valueView;
            public TextView changeValueView;
            public View fingerprintView;
            public ColoredTextView changePercentView;
            public TextView topCoinName;
            public ImageView topCoinIcon;

            public PortfolioViewHolder(View itemView) {
                super(itemView);

                valueView = itemView.findViewById(R.id.label_market_report_value);
                changeValueView = itemView.findViewById(R.id.label_market_report_24_change_value);
                changePercentView = itemView.findViewById(R.id.label_market_report_24_change_percent);
                topCoinName = itemView.findViewById(R.id.label_market_report_top_coin_name);
                topCoinIcon = itemView.findViewById(R.id.image_market_report_top_coin_icon);
                fingerprintView = itemView.findViewById(R.id.layout_fingerprint_unlock);
                // The overlay and the portfolio container get their listeners once, at creation.
                // The top-coin listener is set in bind because it depends on the row.
                fingerprintView.setOnClickListener(new ActionClickListener(this, 26));
                itemView.findViewById(R.id.action_portfolio_container).setOnClickListener(new ClickListener(this, 20));
            }

            @Override
            public void bind(int position) {
                // The unlock overlay is shown only while the portfolio is fingerprint-locked and biometrics are available.
                boolean isFingerprintLocked = UserPref.isLockEnabled() && UserPref.isFingerprintEnabled()
                        && UserPref.preferences.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false)
                        && BiometricManager.from(activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
                fingerprintView.setVisibility(isFingerprintLocked ? View.VISIBLE : View.GONE);

                PortfolioMarketReport item = (PortfolioMarketReport) items.get(position);
                // The value and change are scaled by the exchange factor in the same way as the
                // other rows. The percent needs no scaling and is colored by its sign through
                // ColoredTextView.
                valueView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * item.getPrice(), userSettings.getCurrency()));
                changeValueView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * item.getPriceChange(),  userSettings.getCurrency()));
                changePercentView.setColoredText(Formatting.formatPercent(item.getPercent(), true), item.getPercent());

                // When there is no top coin, the name, icon and click listener are cleared, so a
                // recycled holder never shows an earlier portfolio's coin.
                if (item.getCoin() != null) {
                    topCoinName.setText(item.getCoin().getName());
                    Coin.loadIconInto(item.getCoin(), topCoinIcon);

                    View actionCoin = itemView.findViewById(R.id.action_coin_container);

                    // The listener receives the whole portfolio report row rather than just the
                    // coin.
                    actionCoin.setOnClickListener(new CoinClickListener(this, item, 22));

                } else {
                    topCoinName.setText("");
                    topCoinIcon.setImageDrawable(null);
                    itemView.findViewById(R.id.action_coin_container).setOnClickListener(null);
                }

            }
        }

        /**
         * Static prompt row whose only behavior is the setup button wired in the constructor, so
         * bind has nothing to update.
         */
        public final class MissingPortfolioViewHolder extends BaseViewHolder {
            public MissingPortfolioViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.action_setup_portfolio).setOnClickListener(new ActionClickListener(this, 24));
            }

            @Override
            public void bind(int position) {

            }
        }

        public final class NewsViewHolder extends BaseViewHolder {

            public static final int DEFAULT_INDEX = 0;

            public ImageView iconView;
            public TextView titleView;
            public TextView dateView;
            public TextView sourceView;
            public TextView bullishLabel;
            public TextView bullishValue;
            public TextView bearishLabel;
            public TextView bearishValue;
            public ImageView shareIcon;

            public NewsViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.img_news_icon);
                titleView = itemView.findViewById(R.id.label_news_title);
                dateView = itemView.findViewById(R.id.label_news_date);
                sourceView = itemView.findViewById(R.id.label_news_source);
                bullishLabel = itemView.findViewById(R.id.label_bullish);
                bullishValue = itemView.findViewById(R.id.label_bullish_value);
                bearishLabel = itemView.findViewById(R.id.label_bearish);
                bearishValue = itemView.findViewById(R.id.label_bearish_value);
                shareIcon = itemView.findViewById(R.id.img_share_icon);
            }

            /**
             * Loads the image with 6dp rounded corners, converted to pixels for this screen, then
             * fills the text and vote counts.
             */
            @Override
            public void bind(int position) {
                News news = (News) items.get(position);
                RoundedCornersTransform transformation = new RoundedCornersTransform(ResourceUtils.dpToPx(activity, 6));
                ImageLoader.load(news.getImageUrl(), transformation, iconView);
                titleView.setText(news.getTitle());
                dateView.setText(news.getPostTime(activity));
                sourceView.setText(news.getSource());

                String bullish = activity.getString(R.string.bullish) + ":";
                String bearish = activity.getString(R.string.bearish) + ":";

                bullishLabel.setText(bullish);
                bearishLabel.setText(bearish);
                bullishValue.setText(String.valueOf(news.getBullishValue()));
                bearishValue.setText(String.valueOf(news.getBearishValue()));

                // Each vote color is recomputed on every bind, secondary text color by default and
                // green or red once voted, so a recycled holder never keeps a previous item's
                // highlight.
                int bullishColor = ThemeUtils.getColorFromAttr(activity, android.R.attr.textColorSecondary);
                if (news.isBullishVoted()) {
                    bullishColor = ThemeUtils.getColorFromAttr(activity, R.attr.colorGreen);
                }
                bullishValue.setTextColor(bullishColor);
                ThemeUtils.tintCompoundDrawables(bullishValue, bullishColor);

                int bearishColor = ThemeUtils.getColorFromAttr(activity, android.R.attr.textColorSecondary);
                if (news.isBearishVoted()) {
                    bearishColor = ThemeUtils.getColorFromAttr(activity, R.attr.colorRed);
                }
                bearishValue.setTextColor(bearishColor);
                ThemeUtils.tintCompoundDrawables(bearishValue, bearishColor);

                // One listener instance, created with the row position, serves the whole row plus
                // the vote labels, the vote values and the share icon.
                NewsClickListener clickListener = new NewsClickListener(this, news, position, 1);

                itemView.setOnClickListener(clickListener);
                bullishLabel.setOnClickListener(clickListener);
                bullishValue.setOnClickListener(clickListener);
                bearishLabel.setOnClickListener(clickListener);
                bearishValue.setOnClickListener(clickListener);
                shareIcon.setOnClickListener(clickListener);

            }
        }

        /**
         * Row showing the total market cap and the 24h volume, both scaled by the exchange factor.
         */
        public final class MarketCapViewHolder extends BaseViewHolder {

            public TextView marketCapView;
            public TextView volumeView;

            public MarketCapViewHolder(View itemView) {
                super(itemView);
                marketCapView = itemView.findViewById(R.id.label_market_cap);
                volumeView = itemView.findViewById(R.id.label_24h_vol);
            }

            @Override
            public void bind(int position) {

                MarketCapReport report = (MarketCapReport) items.get(position);

                marketCapView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * report.getMarketCap(),  userSettings.getCurrency()));
                volumeView.setText(Formatting.formatPrice(userSettings.getCurrencyExchange() * report.getVolume24h(),  userSettings.getCurrency()));

                // A new click listener is attached on every bind.
                itemView.setOnClickListener(new ActionClickListener(this, 25));

            }

        }
    }

    // Shows the error view in place of the list when loading failed, otherwise restores the list.
    public static void setLoading(MarketReportFragment fragment, boolean isError) {

        // On error the list is hidden and the error view, with its retry button, is shown.
        // Otherwise each view is changed only when it is in the opposite state.
        if (isError) {
            fragment.refreshLayout.setVisibility(View.GONE);
            fragment.errorView.setVisibility(View.VISIBLE);
        } else {
            if (fragment.refreshLayout.getVisibility() == View.GONE) {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.errorView.getVisibility() == View.VISIBLE) {
                fragment.errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebinds every row when the text-color broadcast arrives, so colors read through ThemeUtils
     * are applied again; the rows themselves are unchanged.
     */
    private class ColorsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    }

   /**
    * Rebinds every row when portfolios are unlocked, so PortfolioViewHolder re-checks the lock
    * preference and hides the overlay.
    */
   private class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles news actions using the fragment's items and activity.
     */
    private class NewsActionListener implements NewsAdapter.NewsItemListener {
        @Override
        public void onNewsClick(News news) {
            // Only news rows are collected, in list order, so the viewer can page through news
            // alone. indexOf then gives the tapped item's place in this filtered list, not its
            // adapter position, and returns -1 if it is absent.
            ArrayList<News> newsList = new ArrayList<>();
            for (IType type : items) {
                if (type instanceof News) {
                    newsList.add((News) type);
                }
            }
            Intent intent = new Intent(activity, NewsWebViewActivity.class);
            intent.putParcelableArrayListExtra("KEY_NEWS_LIST", newsList);
            intent.putExtra("KEY_SELECTED_NEWS_POSITION", newsList.indexOf(news));
            activity.startActivity(intent);
        }

        @Override
        public void onReactionClick(News news, int position, News.Reaction reaction) {
            // The reaction is sent first, then applied locally at once and that row is rebound
            // with the news as payload. ReactionCallback receives the reaction and position to
            // handle the server's reply.
            ApiClient.instance.sendReaction(news, reaction.getReactionId(), new ReactionCallback(MarketReportFragment.this, news, reaction, position));
            news.updateReactions(reaction);
            adapter.notifyItemChanged(position, news);
        }

        @Override
        public void onNewsShare(News news) {
            // Sharing hands the news item to NewsUtils.openNews with the activity.
            NewsUtils.openNews(activity, news);
        }
    }

}
