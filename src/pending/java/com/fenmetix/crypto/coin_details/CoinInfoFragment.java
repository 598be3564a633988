/*
 * Shows a coin's market statistics, score, external links, an optional ad block, a poll, four
 * insight summaries and a two-page news pager inside the coin details screen. The coin and a
 * team-news id arrive through fragment arguments; onViewCreated binds the views, subscribes to the
 * shared coin-colour and insights LiveData and requests the poll, while the numeric fields are
 * only filled when the host calls updateCoin. Paid-access state from UserPref decides whether the
 * score, some insight values and the ad block are shown, hidden or blurred, and onResume
 * re-applies it to the score. The host activity drives paging through onScrollBottomReached and
 * can scroll to the insights block, waiting for the insights to arrive when they are not loaded
 * yet.
 */
package com.fenmetix.crypto.coin_details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BlurMaskFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.FragmentsSlideAdapter;
import com.fenmetix.crypto.billing.PurchaseActivity;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity;
import com.fenmetix.crypto.coin_details.insights.InsightsViewModel;
import com.fenmetix.crypto.managers.CoinsManager;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.Insight;
import com.fenmetix.crypto.models_kt.Poll;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetPollResponse;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.Config;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.PollView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinInfoFragment extends BaseCoinDetailsFragment implements CoinDetailsActivity.OnScrollBottomReachedListener {

    /**
     * Bundle key under which newInstance stores the team-news id and onCreate reads it back.
     */
    private static final String ARGUMENT_TEAM_NEWS_ID = "ARGUMENT_TEAM_NEWS_ID";
    public static final String TAG = CoinInfoFragment.class.getCanonicalName();
    /**
     * Bundle key for the parcelled coin, shared by newInstance and onCreate.
     */
    public static final String COIN = "mCoin";

    private PollView mPollView;
    private View mInsightsContainer;

    /**
     * Coin currently displayed; set from arguments in onCreate and replaced by each updateCoin
     * call, and read by every click handler when it runs.
     */
    private Coin mCoin;

    /**
     * Id handed to CoinTeamUpdatesFragment when the pager is built.
     */
    private String mTeamNewsId;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds only BaseCoinNewsFragment pages, which onScrollBottomReached relies on when it casts
     * the current item.
     */
    private FragmentsSlideAdapter adapter;

    private TextView coinPrice, coinPriceBtc, coinMarketCap, coinVolume, coinAvailable, coinTotal,
            fenmeTixScore;
    private ColoredTextView coinChange1h, coinChange1d, coinChange1w, coinPricePercent,
            coinPriceBtcPercent, fenmeTixScorePercent;
    private ImageView coinScoreProIcon;
    private ViewGroup urlsContainer;
    private InsightsViewModel insightsViewModel;

    private View adsContainer;
    private TextView adsLabel;
    private ImageView adsIcon;

    /**
     * Shared handler for the two score icons wired in init: the hidden-score icon opens the
     * purchase screen and the info icon opens a help page in a browser tab; any other view only
     * logs its id.
     */
    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.coin_score_hidden:
                startActivity(PurchaseActivity.getIntent(activity, PurchaseConstants.Source.coin_stats_score));
                break;
            case R.id.coin_score_info_icon:
                String url = "https://help.tracker.example/general/explaining-score";
                openWeb(url);
                break;
            default:
                AppLog.d(TAG, "onClick:" + view.getId());
                break;
        }
    };

    public CoinInfoFragment() {

    }

    /**
     * Packs the coin and team-news id into arguments rather than fields, so onCreate can read them
     * back after the framework recreates the fragment.
     */
    public static CoinInfoFragment newInstance(Coin coin, String teamNewsId) {
        CoinInfoFragment fragment = new CoinInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(COIN, coin);
        args.putString(ARGUMENT_TEAM_NEWS_ID, teamNewsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mCoin and mTeamNewsId stay null, and the later code that dereferences
        // mCoin would fail.
        if (args == null) {
            return;
        }
        mCoin = args.getParcelable(COIN);
        mTeamNewsId = args.getString(ARGUMENT_TEAM_NEWS_ID);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coin_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the score visibility reflects a purchase made on a screen
        // opened from here once the user comes back.
        checkUnlimitedAccess();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the observers below fire, because updateColor and setInsights
        // write to them.
        init(view);

        // Observing with the view lifecycle owner drops the subscription when the view is
        // destroyed; null colours are ignored so the current tint stays.
        getCoinColorLiveData().observe(getViewLifecycleOwner(), color -> {
            if (color != null) {
                updateColor(color);
            }
        });

        // Scoped to the host activity, so the same InsightsViewModel instance is returned to any
        // other caller that uses this activity as the owner.
        insightsViewModel =
                new ViewModelProvider(activity).get(InsightsViewModel.class);
        insightsViewModel.getInsightsLiveData().observe(getViewLifecycleOwner(), insights -> {
            // An empty or null list leaves the insights container as it was; setInsights is only
            // reached with data.
            if (insights != null && !insights.isEmpty()) {
                setInsights(view, insights);
            }
        });
        getPoll();
    }

    /**
     * Decides visibility of the ad block from the JSON entry and binds its text, icon and click
     * action. The "ut" value is lower-cased before comparison, so "PRO" and "pro" behave alike; a
     * missing "ut" yields "" and matches neither branch, so the block is shown to every user.
     */
    private void createAdBlock(JSONObject data) {
        if (data == null) {
            adsContainer.setVisibility(View.GONE);
            return;
        }
        // Hidden when the entry is marked "pro" and the user lacks unlimited access, or marked
        // "free" and the user has it.
        if ("pro".equals(data.optString("ut", "").toLowerCase()) && !UserPref.isUnlimitedAccess()) {
            adsContainer.setVisibility(View.GONE);
            return;
        } else if ("free".equals(data.optString("ut", "").toLowerCase()) && UserPref.isUnlimitedAccess()) {
            adsContainer.setVisibility(View.GONE);
            return;
        }
        adsContainer.setVisibility(View.VISIBLE);
        // optString returns "" for a missing key, so the label is blanked and the icon load below
        // is skipped rather than failing.
        String text = data.optString("t", "");
        adsLabel.setText(text);
        String imageUrl = data.optString("l");
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);
            PicassoUtil.loadOffline(uri, adsIcon);
        }
        adsContainer.setOnClickListener(v -> {
            // An entry carrying both "dt" and "db" opens a description dialog first; otherwise the
            // click goes straight to the "a" URL.
            if (data.has("dt") && data.has("db")) {
                showAdsDescriptionDialog(data);
            } else {
                openAdUrl(data.optString("a"));
            }
        });
    }

    /**
     * Requests the coin's poll by identifier; the poll view only becomes visible when a non-null
     * poll arrives, and errors are ignored so it stays as laid out.
     */
    private void getPoll() {
        RequestManager.getInstance().getPoll(mCoin.getIdentifier(), new GetPollResponse() {
            @Override
            public void onResponse(@Nullable Poll poll) {
                if (poll != null) {
                    mPollView.setVisibility(View.VISIBLE);
                    mPollView.setPoll(poll);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Score gating by rank: coins ranked above 10 hide the score and show the pro icon unless the
     * user has unlimited access, while the top 10 are always shown. For example rank 11 for a free
     * user hides the score, rank 5 shows it.
     */
    private void checkUnlimitedAccess() {
        if (mCoin.getRank() > 10) {
            if (!UserPref.isUnlimitedAccess()) {
                coinScoreProIcon.setVisibility(View.VISIBLE);
                fenmeTixScore.setVisibility(View.GONE);
                fenmeTixScorePercent.setVisibility(View.GONE);
            } else {
                coinScoreProIcon.setVisibility(View.GONE);
                fenmeTixScore.setVisibility(View.VISIBLE);
                fenmeTixScorePercent.setVisibility(View.VISIBLE);
            }
        } else {
            coinScoreProIcon.setVisibility(View.GONE);
            fenmeTixScore.setVisibility(View.VISIBLE);
            fenmeTixScorePercent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view this fragment writes to and wires listeners; initData, setInsights and
     * updateColor all depend on the fields set here.
     */
    private void init(View view) {
        fenmeTixScore = view.findViewById(R.id.label_coin_stats_score);
        fenmeTixScorePercent = view.findViewById(R.id.label_coin_stats_score_percent);
        coinPrice = view.findViewById(R.id.label_fragment_coin_details_price);
        coinPricePercent = view.findViewById(R.id.label_price_percent);
        coinPriceBtc = view.findViewById(R.id.label_fragment_coin_details_price_btc);
        coinPriceBtcPercent = view.findViewById(R.id.label_price_btc_percent);
        coinMarketCap = view.findViewById(R.id.label_fragment_coin_details_market_cap);
        coinVolume = view.findViewById(R.id.label_fragment_coin_details_volume);
        coinAvailable = view.findViewById(R.id.label_fragment_coin_details_available);
        coinTotal = view.findViewById(R.id.label_fragment_coin_details_total);
        coinChange1h = view.findViewById(R.id.label_fragment_coin_details_change_1h);
        coinChange1d = view.findViewById(R.id.label_fragment_coin_details_change_1d);
        coinChange1w = view.findViewById(R.id.label_fragment_coin_details_change_1w);

        ImageView coinScoreInfo = view.findViewById(R.id.coin_score_info_icon);

        coinScoreProIcon = view.findViewById(R.id.coin_score_hidden);

        urlsContainer = view.findViewById(R.id.container_fragment_coin_details_urls);

        coinScoreInfo.setOnClickListener(onClickListener);
        coinScoreProIcon.setOnClickListener(onClickListener);

        adsContainer = view.findViewById(R.id.ads_container_coin_info);
        adsLabel = view.findViewById(R.id.ads_label_coin_info);
        adsIcon = view.findViewById(R.id.ads_icon_coin_info);

        // The pager is built here, so mCoin and mTeamNewsId must already be set by onCreate.
        initPager(view);
        mInsightsContainer = view.findViewById(R.id.container_insights);
        mPollView = view.findViewById(R.id.poll_view);
        // Poll answers are forwarded with the poll and choice ids the PollView reports.
        mPollView.setOnChoiceClickListener((pollId, choiceId) -> choosePollChoice(pollId, choiceId));
    }

    /**
     * Records the selection for analytics, sends the answer, and on a non-null reply swaps the
     * poll view into its result state; failures are silently ignored.
     */
    private void choosePollChoice(String pollId, String choiceId) {
        AnalyticsUtil.trackCoinPagePollSelected(mCoin.getIdentifier());
        RequestManager.getInstance().answerPoll(pollId, choiceId, new GetPollResponse() {
            @Override
            public void onResponse(Poll poll) {
                if (poll != null) {
                    mPollView.showAnswer(poll);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fills every statistic from mCoin in the user's chosen currency; called from updateCoin, so
     * it re-runs on each coin refresh.
     */
    private void initData() {
        addWebIcons();

        Constants.Currency currency = getUserSettings().getCurrency();
        // Market cap and volume come in USD and are multiplied by this rate; e.g. a cap of
        // 1,000,000 USD with a rate of 0.9 shows 900,000 in the chosen currency.
        double currencyExchange = getUserSettings().getCurrencyExchange(currency);

        coinPrice.setText(FormatterUtils.formatPriceWithSign(mCoin.getPriceConverted(getUserSettings(), currency), currency));
        coinPricePercent.setTextWithIcon(FormatterUtils.formatPercent(mCoin.getPercentChange24H(getUserSettings()), true), mCoin.getPercentChange24H(getUserSettings()));
        coinPriceBtc.setText(FormatterUtils.formatPriceWithSign(mCoin.getPriceBtc(), Constants.Currency.BTC));
        // The BTC row always uses BTC figures, independent of the user's currency.
        coinPriceBtcPercent.setTextWithIcon(FormatterUtils.formatPercent(mCoin.getPercentChange24H(Constants.Currency.BTC), true), mCoin.getPercentChange24H(Constants.Currency.BTC));
        coinMarketCap.setText(FormatterUtils.formatPriceWithSign(mCoin.getMarketCapUsd() * currencyExchange, currency));
        coinVolume.setText(FormatterUtils.formatPriceWithSign(mCoin.getVolumeUsd24H() * currencyExchange, currency));
        coinAvailable.setText(FormatterUtils.formatDoubleCount(mCoin.getAvailableSupply()));
        coinTotal.setText(FormatterUtils.formatDoubleCount(mCoin.getTotalSupply()));
        fenmeTixScore.setText(FormatterUtils.formatDoubleCount(mCoin.getCoinScore()));
        fenmeTixScorePercent.setTextWithIcon(FormatterUtils.formatPercent(mCoin.getCoinScorePercent(), true), mCoin.getCoinScorePercent());

        // Only the first entry of the configured ad array is used; when the array itself is null
        // createAdBlock is not called and the block keeps its current visibility.
        JSONArray ads = Config.INSTANCE.coinDetailsAds2();
        if (ads != null) {
            JSONObject data = ads.optJSONObject(0);
            createAdBlock(data);
        }

        double percent1h;
        double percent1d;
        double percent1w;

        // When prices are shown in BTC or ETH, the coin's change is computed against that base
        // coin's change through getPercentChangeBTC; the base coin itself, and every other
        // currency, uses the raw percentages.
        if (currency == Constants.Currency.BTC && !mCoin.getIdentifier().equals("bitcoin")) {
            Coin bitcoin = CoinsManager.getInstance().getCoinsMap().get("bitcoin");
            // If the base coin is missing from the coins map, the coin's own changes are passed
            // for both arguments.
            if (bitcoin == null) {
                bitcoin = mCoin;
            }
            percent1h = mCoin.getPercentChangeBTC(bitcoin.getPercentChange1h(), mCoin.getPercentChange1h());
            percent1d = mCoin.getPercentChangeBTC(bitcoin.getPercentChange24H(), mCoin.getPercentChange24H());
            percent1w = mCoin.getPercentChangeBTC(bitcoin.getPercentChange7D(), mCoin.getPercentChange7D());

        } else if (currency == Constants.Currency.ETH && !mCoin.getIdentifier().equals("ethereum")) {
            Coin bitcoin = CoinsManager.getInstance().getCoinsMap().get("ethereum");
            if (bitcoin == null) {
                bitcoin = mCoin;
            }
            percent1h = mCoin.getPercentChangeBTC(bitcoin.getPercentChange1h(), mCoin.getPercentChange1h());
            percent1d = mCoin.getPercentChangeBTC(bitcoin.getPercentChange24H(), mCoin.getPercentChange24H());
            percent1w = mCoin.getPercentChangeBTC(bitcoin.getPercentChange7D(), mCoin.getPercentChange7D());
        } else {
            percent1h = mCoin.getPercentChange1h();
            percent1d = mCoin.getPercentChange24H();
            percent1w = mCoin.getPercentChange7D();
        }

        coinChange1h.setTextWithIcon(FormatterUtils.formatPercent(percent1h, true), percent1h);
        coinChange1d.setTextWithIcon(FormatterUtils.formatPercent(percent1d, true), percent1d);
        coinChange1w.setTextWithIcon(FormatterUtils.formatPercent(percent1w, true), percent1w);
    }

    /**
     * Rebuilds the link rows from scratch; needs a context for the inflater and returns early once
     * the fragment is detached.
     */
    private void addWebIcons() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Clearing first keeps repeated updateCoin calls from stacking duplicate rows.
        urlsContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Rows appear in a fixed order (website, Reddit, Twitter, Telegram, Bitcointalk, then
        // explorers), and a link with an empty or null value gets no row.
        if (!TextUtils.isEmpty(mCoin.getWebsiteUrl())) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_web);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(R.string.label_website);

            view.setOnClickListener(v -> {
                openWeb(mCoin.getWebsiteUrl());
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("website_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }

        if (!TextUtils.isEmpty(mCoin.getRedditUrl())) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_reddit);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(R.string.label_reddit);

            view.setOnClickListener(v -> {
                openWeb(mCoin.getRedditUrl());
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("reddit_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }
        if (!TextUtils.isEmpty(mCoin.getTwitterUrl())) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_twitter);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(R.string.label_twitter);

            view.setOnClickListener(v -> {
                openWeb(mCoin.getTwitterUrl());
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("twitter_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }


        if (!TextUtils.isEmpty(mCoin.getTelegramChannel())) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_telegram);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(R.string.label_telegram);

            view.setOnClickListener(v -> {
                openWeb(mCoin.getTelegramChannel());
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("telegram_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }

        if (!TextUtils.isEmpty(mCoin.getBitcointalkThread())) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_bitcointalk);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(R.string.label_bitcointalk);

            view.setOnClickListener(v -> {
                openWeb(mCoin.getBitcointalkThread());
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("bitcointalk_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }

        // Explorer rows are numbered from 1 in their list order, so the third URL is labelled with
        // the explorer string followed by 3.
        for (int i = 0; i < mCoin.getExplorers().size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_url, urlsContainer, false);

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.ic_explorer);

            TextView labelView = view.findViewById(R.id.label);
            labelView.setText(String.format("%s %s", activity.getString(R.string.common_explorer), i + 1));

            // The URL is read into a local per iteration so each row's click handler opens its own
            // explorer.
            String url = mCoin.getExplorers().get(i);
            view.setOnClickListener(v -> {
                openWeb(url);
                AnalyticsUtil.trackCoinDetailsExternalLinkClick("others_clicked", Constants.Source.COIN_DETAILS, mCoin.getIdentifier());
            });
            urlsContainer.addView(view);
        }
    }

    /**
     * The first page holds team updates and the second general news; both share the child fragment
     * manager so their state follows this fragment.
     */
    private void initPager(View view) {
        List<BaseCoinNewsFragment> fragments = new ArrayList<>();
        fragments.add(CoinTeamUpdatesFragment.newInstance(mCoin, mTeamNewsId));
        fragments.add(CoinNewsFragment.newInstance(mCoin));

        viewPager = view.findViewById(R.id.pager_fragment_coin_info);
        tabLayout = view.findViewById(R.id.tab_layout_fragment_coin_info);
        adapter = new FragmentsSlideAdapter(activity, fragments, getChildFragmentManager());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Runs once after the first layout pass and then removes itself; unless the coin's isNtu
        // flag is set, the pager then switches to the news page at index 1.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!mCoin.isNtu()) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Requests a fresh layout pass after each page change so the pager is measured
                // again for the newly selected page.
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Empty or null URLs are ignored. URLs containing the checked domain text get the coin
     * identifier appended as a query parameter, e.g. a link to that domain gains the parameter
     * with the current coin's id, before the click is logged and the URL is handed to any app that
     * can view it.
     */
    private void openAdUrl(String url) {
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        if (url.contains("tracker.example")) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("mCoin-stats-mCoin", mCoin.getIdentifier());
            uri = builder.build();
        }

        AnalyticsUtil.trackCoinDetailsAdClick(uri.toString(), 1, mCoin.getIdentifier());

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens the charts screen on the tapped insight type, passing the coin and a copy of the view
     * model's insights wrapped in an ArrayList so the list can travel as an Intent extra.
     */
    private void openInsightChartsPage(String insightsType) {
        AnalyticsUtil.trackCoinPageInsightChartSelected(mCoin.getIdentifier(), insightsType);
        Intent intent = new Intent(activity, InsightsChartsActivity.class);
        intent.putExtra("INSIGHT_TYPE_EXTRA", insightsType);
        intent.putExtra("EXTRA_KEY_COIN", mCoin);
        intent.putExtra("INSIGHTS_EXTRA", new ArrayList<>(insightsViewModel.getInsights()));
        startActivity(intent);
    }

    /**
     * Does nothing once the fragment is detached; otherwise the URL opens in a Chrome custom tab
     * via Utils.
     */
    private void openWeb(String url) {
        if (getActivity() != null) {
            Utils.openChromeTabWebView(activity, url);
        }
    }

    /**
     * Binds four fixed insight slots by list position, so the list needs at least four entries,
     * and slots 2 and 3 with percents need at least two of them. Slots 2 and 3 use their first
     * part as both headline value and bar level and list both parts by text.
     */
    private void setInsights(View view, List<Insight> insights) {
        List<String> proInsights = Insight.Companion.getProTypes();
        view.findViewById(R.id.container_insights).setVisibility(View.VISIBLE);

        view.findViewById(R.id.action_insights_info).setOnClickListener(v ->
                openWeb("http://help.tracker.example/general/what-are-insights")
        );

        TextView firstFenmeTix = view.findViewById(R.id.label_first_insight_description);
        TextView firstFenmeTixRatio = view.findViewById(R.id.label_first_insight_value);
        ProgressBar firstProgressBar = view.findViewById(R.id.progress_first_insight);
        firstFenmeTix.setText(insights.get(0).getTitle());
        firstFenmeTixRatio.setText(FormatterUtils.formatPercent(insights.get(0).getPercent(), 1));
        // The percent is truncated to an int for the bar, e.g. 45.8 becomes 45.
        setProgressValue(firstProgressBar, (int) insights.get(0).getPercent());
        view.findViewById(R.id.label_show_chart_first_insight).setOnClickListener(v -> openInsightChartsPage(insights.get(0).getType()));

        TextView followers = view.findViewById(R.id.label_second_insight_description);
        TextView followersRatio = view.findViewById(R.id.label_second_insight_value);
        ProgressBar secondProgressBar = view.findViewById(R.id.progress_second_insight);
        ImageView secondProIcon = view.findViewById(R.id.image_second_insight_pro);
        View secondLayout = view.findViewById(R.id.layout_second_insight);
        followers.setText(insights.get(1).getTitle());
        followersRatio.setText(FormatterUtils.formatPercent(insights.get(1).getPercent(), 1));
        setProgressValue(secondProgressBar, (int) insights.get(1).getPercent());
        view.findViewById(R.id.label_show_chart_second_insight).setOnClickListener(v -> openInsightChartsPage(insights.get(1).getType()));

        TextView coinDistribution = view.findViewById(R.id.label_third_insight_description);
        TextView coinDistributionRatio = view.findViewById(R.id.label_third_insight_value);
        ProgressBar thirdProgressBar = view.findViewById(R.id.progress_third_insight);
        TextView distributionA = view.findViewById(R.id.label_wallet_insight);
        TextView distributionARatio = view.findViewById(R.id.label_wallet_insight_value);
        TextView distributionB = view.findViewById(R.id.label_exchange_insight);
        TextView distributionBRatio = view.findViewById(R.id.label_exchange_insight_value);
        coinDistribution.setText(insights.get(2).getTitle());
        List<Insight.InsightPercent> percentsC = insights.get(2).getPercents();
        if (percentsC != null) {
            coinDistributionRatio.setText(FormatterUtils.formatPercent(percentsC.get(0).getPercent(), 1));
            distributionA.setText(percentsC.get(0).getText());
            distributionARatio.setText(FormatterUtils.formatPercent(percentsC.get(0).getPercent(), 1));
            distributionB.setText(percentsC.get(1).getText());
            distributionBRatio.setText(FormatterUtils.formatPercent(percentsC.get(1).getPercent(), 1));
            setProgressValue(thirdProgressBar, (int) (percentsC.get(0).getPercent()));
        }
        view.findViewById(R.id.label_show_chart_third_insight).setOnClickListener(v -> openInsightChartsPage(insights.get(2).getType()));


        TextView investorSentiment = view.findViewById(R.id.label_fourth_insight_description);
        TextView investorSentimentRatio = view.findViewById(R.id.label_fourth_insight_value);
        ProgressBar fourthProgressBar = view.findViewById(R.id.progress_fourth_insight);
        View fourthLayout = view.findViewById(R.id.layout_fourth_insight);
        ImageView fourthProIcon = view.findViewById(R.id.image_fourth_insight_pro);
        TextView distributionC = view.findViewById(R.id.label_sell_insight);
        TextView distributionCRatio = view.findViewById(R.id.label_sell_insight_value);
        TextView distributionD = view.findViewById(R.id.label_buy_insight);
        TextView distributionDRatio = view.findViewById(R.id.label_buy_insight_value);
        investorSentiment.setText(insights.get(3).getTitle());
        List<Insight.InsightPercent> percentsD = insights.get(3).getPercents();
        if (percentsD != null) {
            investorSentimentRatio.setText(FormatterUtils.formatPercent(percentsD.get(0).getPercent(), 1));
            distributionC.setText(percentsD.get(0).getText());
            distributionCRatio.setText(FormatterUtils.formatPercent(percentsD.get(0).getPercent(), 1));
            distributionD.setText(percentsD.get(1).getText());
            distributionDRatio.setText(FormatterUtils.formatPercent(percentsD.get(1).getPercent(), 1));
            setProgressValue(fourthProgressBar, (int) (percentsD.get(0).getPercent()));
        }
        view.findViewById(R.id.label_show_chart_fourth_insight).setOnClickListener(v -> openInsightChartsPage(insights.get(3).getType()));

        // Only slots 1 and 3 can be gated, and only when their type is in the pro type list: their
        // values are blurred, the whole row opens the purchase screen, and the bar loses its
        // progress drawable and gets a flat themed tint. Slots 0 and 2 are never gated.
        if (!UserPref.isUnlimitedAccess()) {
            if (proInsights.contains(insights.get(1).getType())) {
                setWhenHasNoUnlimitedAccess(followersRatio);
                secondLayout.setOnClickListener(v -> {
                    startActivity(PurchaseActivity.getIntent(activity, PurchaseConstants.Source.insights));
                });
                secondProgressBar.setProgressDrawable(null);
                secondProgressBar.setBackgroundTintList(
                        ColorStateList.valueOf(UiUtils.getColorFromTheme(activity, R.attr.f18Color)));
            }
            if (proInsights.contains(insights.get(3).getType())) {
                setWhenHasNoUnlimitedAccess(investorSentimentRatio);
                setWhenHasNoUnlimitedAccess(distributionCRatio);
                setWhenHasNoUnlimitedAccess(distributionDRatio);
                fourthLayout.setOnClickListener(v -> {
                    startActivity(PurchaseActivity.getIntent(activity, PurchaseConstants.Source.insights));
                });
                fourthProgressBar.setProgressDrawable(null);
                fourthProgressBar.setBackgroundTintList(
                        ColorStateList.valueOf(UiUtils.getColorFromTheme(activity, R.attr.f18Color)));
            }
        } else {
            // Users with unlimited access instead see the two pro icons tinted with the theme
            // colour.
            int color = UiUtils.getColorFromTheme(activity, R.attr.f35Color);
            secondProIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fourthProIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Setting 1 first means the second call is a real change for any target other than 1, since
     * ProgressBar skips a call that repeats its current value, so the bar redraws even when
     * rebound with an unchanged value.
     */
    private void setProgressValue(ProgressBar progressBar, int progress) {
        progressBar.setProgress(1);
        progressBar.setProgress(progress);
    }

    private void setWhenHasNoUnlimitedAccess(TextView textView) {
        // Blur mask filters need software rendering, so the view's layer is switched before the
        // filter goes on its paint.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Blur radius 18 leaves the text visible but unreadable, keeping the row's layout intact.
        BlurMaskFilter filter = new BlurMaskFilter(18, BlurMaskFilter.Blur.NORMAL);
        textView.getPaint().setMaskFilter(filter);
    }

    /**
     * Builds the ad description dialog: the image comes from "di", falling back to "l", and is
     * skipped if both are empty; "dt" fills the text and "db" labels the action button.
     */
    private void showAdsDescriptionDialog(JSONObject data) {
        Dialog dialog = new Dialog(activity, UiUtils.getDialogTheme());
        dialog.setContentView(R.layout.dialog_ad_description);
        String imageUrl = data.optString("di");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = data.optString("l");
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);
            PicassoUtil.loadOffline(uri, (ImageView) dialog.findViewById(R.id.image_ad));
        }
        TextView description = dialog.findViewById(R.id.label_ad_description);
        description.setText(data.optString("dt"));
        TextView actionOpenUrl = dialog.findViewById(R.id.action_open_ad_url);
        actionOpenUrl.setText(data.optString("db"));
        actionOpenUrl.setTextColor(UiUtils.getCoinOrAccentColor(activity, mCoin));
        // The action goes through openAdUrl, so it gets the same parameter appending and click
        // logging as a direct ad tap.
        actionOpenUrl.setOnClickListener(v -> openAdUrl(data.optString("a")));
        dialog.findViewById(R.id.action_close_dialog).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Applies the coin's colour to the score pro icon, tab indicator and selected tab text, with
     * unselected tabs in the theme's secondary text colour.
     */
    private void updateColor(int color) {
        coinScoreProIcon.setColorFilter(color);
        tabLayout.setSelectedTabIndicatorColor(color);
        tabLayout.setTabTextColors(UiUtils.getColorFromTheme(activity, android.R.attr.textColorSecondary), color);
    }

    /**
     * Entry point for fresh coin data from the host; ignored while the fragment is not added,
     * otherwise it replaces mCoin and refills all statistics.
     */
    public void updateCoin(Coin coin) {
        if (!isAdded()) {
            return;
        }
        mCoin = coin;
        initData();
    }

    /**
     * Forwarded from the host when its scroll view reaches the bottom; asks whichever news page is
     * visible to load via getData.
     */
    @Override
    public void onScrollBottomReached() {
        ((BaseCoinNewsFragment) adapter.getItem(viewPager.getCurrentItem())).getData();
    }

    /**
     * Scroll target is the container's grandparent top plus the container's own top, e.g. 800 +
     * 120 scrolls to y = 920. Posting defers the smooth scroll until the scroll view has handled
     * pending work; nothing happens before init has bound the container.
     */
    public void scrollToInsights(NestedScrollView scrollView) {
        if (mInsightsContainer != null) {
            View containerView = (View) mInsightsContainer.getParent().getParent();
            int scrollPosition = containerView.getTop() + mInsightsContainer.getTop();
            scrollView.post(() -> scrollView.smoothScrollTo(0, scrollPosition));
        }
    }

    /**
     * Used when opening from a notification: scrolls at once if insights are already loaded,
     * otherwise waits for them. Nothing happens before onViewCreated has created the view model.
     */
    public void scrollToInsightsForPush(NestedScrollView scrollView) {
        if (insightsViewModel != null && insightsViewModel.getInsightsLiveData().getValue() != null) {
            scrollToInsights(scrollView);
        } else if (insightsViewModel != null) {
            // One-shot observer: it removes itself after the first delivery, even a null one, so a
            // later update never triggers another scroll.
            insightsViewModel.getInsightsLiveData().observe(getViewLifecycleOwner(), new Observer<List<Insight>>() {
                @Override
                public void onChanged(@Nullable List<Insight> insights) {
                    if (insights != null) {
                        // Waits for the next layout pass, after setInsights has made the container
                        // visible and it has real positions, then scrolls and removes the listener
                        // so it fires only once.
                        mInsightsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View containerView = (View) mInsightsContainer.getParent().getParent();
                                int scrollViewY = containerView.getTop()
                                        + mInsightsContainer.getTop();
                                scrollView.post(() -> scrollView.smoothScrollTo(0, scrollViewY));
                                mInsightsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    insightsViewModel.getInsightsLiveData().removeObserver(this);
                }
            });
        }
    }

}
