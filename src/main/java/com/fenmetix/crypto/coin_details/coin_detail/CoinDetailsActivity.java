/*
 * Shows one coin in a tabbed pager and keeps it current. onCreate takes the coin from the
 * launching intent, by id through CoinRepository or as a parcelable Coin, stores it in the view
 * model, binds the views, calls refreshUi and starts a portfolio-type request. When the coin is
 * missing or partly, fetchCoin asks the server, and CoinDataCallback merges the answer and calls
 * refreshUi and setupTabs back here. setupTabs builds ten fragments that each get the view-model
 * coin, and page changes are logged with tabSource. The view fields must be bound before
 * refreshUi, setupTabs or selectTab run, otherwise their checks throw
 * UninitializedPropertyAccessException.
 */
package com.fenmetix.crypto.coin_details.coin_detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenmetix.crypto.coin_details.BaseCoinDetailsFragment;
import com.fenmetix.crypto.coin_details.insights.InsightsFragment;
import com.fenmetix.crypto.coin_details.BuySellDialogFragment;
import com.fenmetix.crypto.coin_details.CoinDataCallback;
import com.fenmetix.crypto.coin_details.CoinNewsFragment;
import com.fenmetix.crypto.coin_details.CoinTeamUpdatesFragment;
import com.fenmetix.crypto.coin_details.HoldingsFragment;
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment;
import com.fenmetix.crypto.coin_details.MarketsFragment;
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.coin_details.sytevo.CoinTopTradersFragment;
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment;
import com.fenmetix.crypto.home.alerts.ValdaNiaFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;

import app.ads2.Config;
import ads.actions.AppGlobals;

import dj.ManualPortfolioHolder;

import enums.CoinDetailsTab;

import gb.CoinDetailsClickListener;
import gb.CoinDetailsOtherClickListener;
import gb.ThemeObserver;
import gb.ColorChangeObserver;
import gb.PortfolioTypeCallback;
import gb.TradeClickListener;

import ha.CoinFragmentPagerAdapter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jl.Analytics;
import util.ThemeUtils;
import util.ResourceDimensionUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.holders.BaseActivity;

import s.ActivityResultHandler;

import androidx.activity.result.contract.ActivityResultContracts;

import sg.FavoriteHelper;

import tb.CoinRepository;

import net.api.ApiClient;


public final class CoinDetailsActivity extends BaseActivity {

    /**
     * Intent factories; the static createIntent overloads at the end of the class forward to this
     * single instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * The view fields stay null until onCreate binds them with findViewById; each use checks for
     * null and throws UninitializedPropertyAccessException with the field's name.
     */
    public ViewPager pager;
    public TabLayout tabLayout;

    public ImageView backAction;
    public ImageView converterAction;
    public TextView addTransactionAction;
    public CurrencyActionView currencyAction;

    public ImageView favoritesAction;
    public TextView rankLabel;
    public Button tradeCoinAction;
    public ShadowContainer tradeCoinContainer;

    /**
     * Null until setupTabs first runs, then replaced by a new adapter on every call;
     * CoinDataCallback reads page 0 from it, which setupTabs fills with CoinInfoFragment.
     */
    public CoinDetailsPagerAdapter pagerAdapter;

    public String portfolioFromId;
    /**
     * Read from EXTRA_TEAM_NEWS_ID and passed to CoinTeamUpdatesFragment as ARGUMENT_TEAM_NEWS_ID;
     * null when the extra is absent.
     */
    public String teamNewsId;

    /**
     * Read from EXTRA_KEY_PUSH_INSIGHTS; each refreshUi call that builds the tabs then moves the
     * pager to pushInsightsTabIndex.
     */
    public boolean pushInsights;
    /**
     * Read from EXTRA_KEY_BUY_WITH_FIAT; while true, every refreshUi call that reaches its end
     * shows a BuySellDialogFragment, and refreshUi runs from onCreate and from each successful
     * CoinDataCallback.
     */
    public boolean buyWithFiat;

    /**
     * Last coin colour applied to the header; updateHeaderColor writes it only when the colour
     * changes, and the ColorChangeObserver added in onCreate reacts to each write.
     */
    public final MutableLiveData<Integer> colorLiveData = new MutableLiveData<>();

    /** The full coin, posted each time it arrives from the server. */
    public final MutableLiveData<Coin> coinLiveData = new MutableLiveData<>();

    /** A tab that loads more of its list when the user scrolls to its end. */
    public interface OnScrollBottomReachedListener {
        void onScrollBottomReached();
    }

    /**
     * Positions in the list that setupTabs builds: 1 is MarketsFragment, 3 is HoldingsFragment, 6
     * is InsightsFragment; reordering that list means changing these.
     */
    public final int marketTabIndex = 1;
    public final int holdingsTabIndex = 3;
    public final int pushInsightsTabIndex = 6;
    /**
     * Starts as the CoinInfoFragment source because page 0 is that fragment; onPageSelected
     * replaces it, and refreshUi passes it to the buy/sell analytics and dialog.
     */
    public String tabSource = CoinDetailsTab.COIN_INFO.getSource();

    /**
     * Created on the first getViewModel call through ViewModelInitializer, so that first call has
     * to come after the activity is attached; here it happens in onCreate after super.onCreate.
     */
    public final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

    /**
     * Registered in a field initializer because the Activity Result API only accepts registration
     * before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 17));

    public final CoinDetailsViewModel getViewModel() {
        // The cast is needed because the Kotlin Lazy is held as a raw type.
        return (CoinDetailsViewModel) viewModel.getValue();
    }

    /**
     * Shows or hides the trade bar from the config flag and labels its button. The label is
     * common_trade unless there are no portfolios besides manual ones and the coin has buy
     * networks, then it is label_buy. Example: 3 portfolios with 3 manual gives hasOtherPortfolios
     * false, so a coin with one buy network gets label_buy; 3 portfolios with 2 manual keeps
     * common_trade whatever the networks. It is static with the activity passed in, so
     * CoinDataCallback can call it with the current Config.
     */
    public static final void updateTradeCoinButton(CoinDetailsActivity this$0, Config it) {
        if (it.getCoinDetailTradeButton()) {
            ShadowContainer shadowContainer = this$0.tradeCoinContainer;
            if (shadowContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tradeCoinContainer");
                throw null;
            }
            ResourceDimensionUtils.show(shadowContainer);
            long portfolioCount = ManualPortfolioHolder.INSTANCE.getPortfolioCount();
            int i = R.string.common_trade;
            // true when there are portfolios besides the manual ones
            boolean hasOtherPortfolios =
                    portfolioCount > 0 && ManualPortfolioHolder.INSTANCE.manualCount() != portfolioCount;
            AbstractCollection collection = this$0.getViewModel().getCoin().getBuyNetworks();
            // A null or empty network collection counts as not buyable.
            boolean canBuy = !(collection == null || collection.isEmpty());
            if (!hasOtherPortfolios && canBuy) {
                i = R.string.label_buy;
            }
            Button button = this$0.tradeCoinAction;
            if (button != null) {
                // The text is the chosen label string, a space and the coin name; Arrays.copyOf
                // only copies the two-element argument array.
                button.setText(String.format("%s %s",
                        Arrays.copyOf(new Object[]{this$0.getString(i),
                                this$0.getViewModel().getCoin().getName()}, 2)));
                Button button2 = this$0.tradeCoinAction;
                if (button2 != null) {
                    // The listener is given the same two flags that picked the label.
                    button2.setOnClickListener(new TradeClickListener(hasOtherPortfolios, canBuy, this$0));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tradeCoinAction");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("tradeCoinAction");
            throw null;
        }
        // With the config flag off the bar is hidden, and the button keeps whatever text and
        // listener it had.
        ShadowContainer shadowContainer2 = this$0.tradeCoinContainer;
        if (shadowContainer2 != null) {
            ResourceDimensionUtils.hide(shadowContainer2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tradeCoinContainer");
            throw null;
        }
    }

    /**
     * Sends a GET to BASE_URL plus v2/coins/ plus the id, so id abc gives .../v2/coins/abc; the
     * answer goes to a CoinDataCallback that writes back into this activity and rebuilds the tabs
     * when reloadTabs is true.
     */
    public final void fetchCoin(String coinId, boolean reloadTabs) {
        ApiClient.INSTANCE.get(ApiClient.BASE_URL + "v2/coins/" + coinId,
                new CoinDataCallback(reloadTabs, this));
    }

    /**
     * Builds the pager from scratch with ten fragments, each given the current view-model coin
     * under the argument key that fragment reads; the keys differ from fragment to fragment. The
     * order of the list fixes the page positions that CoinDataCallback (page 0) and the tab index
     * fields rely on.
     */
    public final void setupTabs() {
        ArrayList lFragments = new ArrayList();
        CoinInfoFragment coinInfoFragment = new CoinInfoFragment();
        Bundle coinInfoArguments = new Bundle();
        coinInfoArguments.putParcelable("mCoin", getViewModel().getCoin());
        coinInfoFragment.setArguments(coinInfoArguments);
        lFragments.add(coinInfoFragment);
        MarketsFragment marketsFragment = new MarketsFragment();
        Bundle marketsArguments = new Bundle();
        marketsArguments.putParcelable("coin", getViewModel().getCoin());
        marketsFragment.setArguments(marketsArguments);
        lFragments.add(marketsFragment);
        Bundle alertsArguments = new Bundle();
        alertsArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        ValdaNiaFragment valdaNiaFragment = new ValdaNiaFragment();
        valdaNiaFragment.setArguments(alertsArguments);
        lFragments.add(valdaNiaFragment);
        HoldingsFragment holdingsFragment = new HoldingsFragment();
        Bundle holdingsArguments = new Bundle();
        holdingsArguments.putParcelable("EXTRA_COIN", getViewModel().getCoin());
        holdingsFragment.setArguments(holdingsArguments);
        lFragments.add(holdingsFragment);
        CoinNewsFragment coinNewsFragment = new CoinNewsFragment();
        Bundle newsArguments = new Bundle();
        newsArguments.putParcelable("KEY_COIN", getViewModel().getCoin());
        coinNewsFragment.setArguments(newsArguments);
        lFragments.add(coinNewsFragment);
        CoinTeamUpdatesFragment coinTeamUpdatesFragment = new CoinTeamUpdatesFragment();
        Bundle teamUpdatesArguments = new Bundle();
        teamUpdatesArguments.putParcelable("KEY_COIN", getViewModel().getCoin());
        teamUpdatesArguments.putString("ARGUMENT_TEAM_NEWS_ID", teamNewsId);
        coinTeamUpdatesFragment.setArguments(teamUpdatesArguments);
        lFragments.add(coinTeamUpdatesFragment);
        InsightsFragment insightsFragment = new InsightsFragment();
        Bundle insightsArguments = new Bundle();
        insightsArguments.putParcelable("coin", getViewModel().getCoin());
        insightsFragment.setArguments(insightsArguments);
        lFragments.add(insightsFragment);
        // The coin's holdings over the user's portfolios (CoinHoldingsFragment: position rows, profit/loss
        // sheets, the portfolios' shares), as the coin page hosts it among its tabs (before the overview and top
        // traders, which stay last).
        CoinHoldingsFragment coinHoldingsFragment = new CoinHoldingsFragment();
        Bundle coinHoldingsArguments = new Bundle();
        coinHoldingsArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        coinHoldingsFragment.setArguments(coinHoldingsArguments);
        lFragments.add(coinHoldingsFragment);
        // The coin's overview (before the top traders, which stay last; CoinOverviewFragment: chart by range, stats,
        // links).
        CoinOverviewFragment overviewFragment = new CoinOverviewFragment();
        Bundle overviewArguments = new Bundle();
        overviewArguments.putParcelable(CoinOverviewFragment.EXTRA_KEY_COIN, getViewModel().getCoin());
        overviewFragment.setArguments(overviewArguments);
        lFragments.add(overviewFragment);
        // The coin's top traders, as the coin page lists them after its tabs.
        CoinTopTradersFragment topTradersFragment = new CoinTopTradersFragment();
        Bundle topTradersArguments = new Bundle();
        topTradersArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        topTradersFragment.setArguments(topTradersArguments);
        lFragments.add(topTradersFragment);

        // A new adapter over the new list; setAdapter below swaps it in for any earlier one.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        pagerAdapter = new CoinDetailsPagerAdapter(fragmentManager, lFragments);
        ViewPager viewPager = pager;
        // The page listener maps a position to a fragment through this list, not through
        // pagerAdapter.
        final ArrayList<Fragment> arrayList = lFragments;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout2 = tabLayout;
        if (tabLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        ViewPager viewPager2 = pager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        // Creates one tab per page, each titled by CoinDetailsPagerAdapter.getPageTitle.
        tabLayout2.setupWithViewPager(viewPager2);
        ViewPager viewPager3 = pager;
        if (viewPager3 != null) {
            viewPager3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrollStateChanged(int i) {
                }

                @Override
                public final void onPageScrolled(int i, float f2, int i2) {
                }

                @Override
                public final void onPageSelected(int position) {
                    Fragment fragment = arrayList.get(position);
                    CoinDetailsActivity this$0 = CoinDetailsActivity.this;
                    // Maps the selected page to an analytics source. Both holdings fragments
                    // report COIN_HOLDINGS, and any page not named here, InsightsFragment
                    // included, reports coin_insights. For example, selecting position 7, the
                    // CoinHoldingsFragment, sets the COIN_HOLDINGS source.
                    this$0.tabSource = fragment instanceof CoinInfoFragment ? CoinDetailsTab.COIN_INFO.getSource()
                            : fragment instanceof MarketsFragment ? CoinDetailsTab.COIN_MARKETS.getSource()
                            : fragment instanceof ValdaNiaFragment ? CoinDetailsTab.COIN_ALERTS.getSource()
                            : fragment instanceof HoldingsFragment ? CoinDetailsTab.COIN_HOLDINGS.getSource()
                            : fragment instanceof CoinHoldingsFragment ? CoinDetailsTab.COIN_HOLDINGS.getSource()
                            : fragment instanceof CoinNewsFragment ? CoinDetailsTab.COIN_NEWS.getSource()
                            : fragment instanceof CoinTeamUpdatesFragment ? CoinDetailsTab.COIN_TEAM_UPDATES.getSource()
                            : fragment instanceof CoinTopTradersFragment ? "coin_top_traders"
                            : fragment instanceof CoinOverviewFragment ? "coin_overview"
                            : "coin_insights";
                    CoinDetailsActivity this$02 = CoinDetailsActivity.this;
                    String str = this$02.tabSource;
                    String coinIdentifier = this$02.getViewModel().getCoin().getIdentifier();
                    // Logged on every page change, whether it comes from a tap, a swipe or
                    // selectTab.
                    Analytics.logEvent(
                            "cd_tab_clicked", new Analytics.Param("tab", str), new Analytics.Param("coin", coinIdentifier));
                }
            });
            // Flags set by createIntentWithTabs; they only act when setupTabs runs, which for a
            // partly coin is after its fetch returns.
            if (getIntent().getBooleanExtra("EXTRA_KEY_MARKET", false)) {
                selectTab(marketTabIndex);
            }
            if (getIntent().getBooleanExtra("EXTRA_KEY_HOLDINGS", false)) {
                selectTab(holdingsTabIndex);
            }
            // The coin's token risks: a risks tab joins once v6/coins/{id}/token_risks answers.
            app.coin.risks.CoinPageRisks.load(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
    }

    /**
     * Refreshes the header views and, once the coin is complete, rebuilds the tabs. A partly coin
     * gets no tabs here; CoinDataCallback builds them after a fetch started with reloadTabs. It
     * runs from onCreate and after each successful fetch, so everything below repeats on each of
     * those calls.
     */
    public final void refreshUi() {
        updateFavoritesAction();
        if (!getViewModel().getCoin().isPartly()) {
            setupTabs();
            if (pushInsights) {
                selectTab(pushInsightsTabIndex);
            }
        }
        // The rank label is # followed by the rank, so rank 12 gives #12; a null symbol leaves the
        // title empty.
        TextView textView = rankLabel;
        if (textView != null) {
            textView.setText(String.format("#%s", Arrays.copyOf(new Object[]{Integer.valueOf(
                    getViewModel().getCoin().getRank())}, 1)));
            TextView textView2 = (TextView) findViewById(R.id.label_title);
            String symbol = getViewModel().getCoin().getSymbol();
            if (symbol == null) {
                symbol = "";
            }
            textView2.setText(symbol);
            // The dialog gets tabSource, which is still the initial source unless a page change
            // has replaced it.
            if (buyWithFiat) {
                Analytics.logBuySellOpened(
                        tabSource, getViewModel().getCoin().getIdentifier(), null, null);
                BuySellDialogFragment buySellDialogFragment = BuySellDialogFragment.factory.newInstance(
                        getViewModel().getCoin(), tabSource);
                buySellDialogFragment.show(getSupportFragmentManager(),
                        buySellDialogFragment.getTag());
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rankLabel");
        throw null;
    }

    /**
     * Moves the pager to page i once it has been laid out. Focus is requested now, and
     * setCurrentItem waits for the next global layout, after which the listener removes itself.
     * Example: selectTab(6) on the list from setupTabs shows InsightsFragment.
     */
    public final void selectTab(int i) {
        View view = pager;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        ViewParent parent = view.getParent();
        ViewPager viewPager = pager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        if (viewPager != null) {
            parent.requestChildFocus(viewPager, viewPager);
            View view2 = pager;
            if (view2 != null) {
                view2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        View view3 = pager;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pager");
                            throw null;
                        }
                        ViewParent parent2 = view3.getParent();
                        ViewPager viewPager2 = pager;
                        if (viewPager2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pager");
                            throw null;
                        }
                        if (viewPager2 != null) {
                            parent2.requestChildFocus(viewPager2, viewPager2);
                            ViewPager viewPager3 = pager;
                            if (viewPager3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pager");
                                throw null;
                            }
                            viewPager3.setCurrentItem(i);
                            View view4 = pager;
                            if (view4 != null) {
                                // Removing the listener makes this run once; otherwise every later
                                // layout pass would set the pager back to page i.
                                view4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pager");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                        throw null;
                    }
                });
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("pager");
        throw null;
    }

    /**
     * Marks the favourites icon as selected and tints it with colorAccent when the coin is a
     * favourite, or with the theme's f30Color attribute otherwise. FavoriteHelper is read on each
     * call, so the icon follows a change only when this is called again.
     */
    public final void updateFavoritesAction() {
        ImageView imageView = favoritesAction;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addOrRemoveFromFavoritesAction");
            throw null;
        }
        imageView.setSelected(FavoriteHelper.isFavorite(getViewModel().getCoin()));
        ImageView imageView2 = favoritesAction;
        if (imageView2 != null) {
            imageView2.setImageTintList(FavoriteHelper.isFavorite(getViewModel().getCoin())
                    ? ColorStateList.valueOf(ThemeUtils.getColorFromAttr(this, android.R.attr.colorAccent))
                    : ColorStateList.valueOf(ThemeUtils.getColorFromAttr(this, R.attr.f30Color)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("addOrRemoveFromFavoritesAction");
            throw null;
        }
    }

    /**
     * Publishes the coin colour only when the coin may use its own colour and the value differs.
     * Example: colorLiveData holds 7 and the coin's colour is 7, so nothing is set and
     * ColorChangeObserver does not run again; on the first call the value is null, so the colour
     * is set.
     */
    public final void updateHeaderColor() {
        if (ThemeUtils.canUseCoinColor(getViewModel().getCoin())) {
            Integer num = colorLiveData.getValue();
            int color = getViewModel().getCoin().getColor();
            if (num == null || num.intValue() != color) {
                colorLiveData.setValue(getViewModel().getCoin().getColor());
            }
        }
    }

    /**
     * The coin page's AI prompt: the coin page (CoinDetailsFragment, whose coin observer is
     * CoinDetailsCallbacks kind 3) asks AiPromptHelper.maybeShowPrompt for the loaded coin unless the
     * launching intent opts out; here once the page is started, as the overlay is wired to the screen
     * on top in BaseActivity.onStart. Its two analytics callbacks report nothing here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Coin shown = getViewModel().getCoin();
        // Only a complete coin with both name and symbol qualifies, so a coin still being fetched
        // by id gets nothing on the first start. The check runs on each start, including a return
        // from another screen, so maybeShowPrompt can be called more than once.
        if (shown != null && !shown.isPartly() && shown.getName() != null && shown.getSymbol() != null
                && !getIntent().getBooleanExtra("key_dont_show_fenmetix_ai", false)) {
            app.analytics.AiPromptHelper.INSTANCE.maybeShowPrompt(
                    new com.fenmetix.ai.model.FenmeTixPromptAIType.Coin(shown.getName(), shown.getSymbol()),
                    () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
        }
    }

    /**
     * Order matters here. The coin is resolved and stored in the view model first, then the views
     * are bound, and only then does refreshUi run, since it reads both. Listeners, observers and
     * the portfolio-type request come last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Coin coin;
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setNavigationBarColor(ThemeUtils.getColorFromAttr(this, R.attr.colorF5And03));
        setContentView(R.layout.activity_coin_details);
        portfolioFromId = getIntent().getStringExtra("EXTRA_KEY_PORTFOLIO_FROM_ID");
        teamNewsId = getIntent().getStringExtra("EXTRA_TEAM_NEWS_ID");

        // An id extra takes priority over a parcelable coin. CoinRepository.getCoin gives a copy
        // detached from the Realm, so it can be used after the realm instance changes.
        if (getIntent().hasExtra("EXTRA_KEY_COIN_ID")) {
            coin = CoinRepository.getCoin(getIntent().getStringExtra("EXTRA_KEY_COIN_ID"));
        } else {
            coin = (Coin) getIntent().getParcelableExtra("EXTRA_KEY_COIN");
        }
        pushInsights = getIntent().getBooleanExtra("EXTRA_KEY_PUSH_INSIGHTS", false);
        buyWithFiat = getIntent().getBooleanExtra("EXTRA_KEY_BUY_WITH_FIAT", false);

        // With no coin and no id the activity finishes and nothing else is set up. With an id the
        // repository does not know, a placeholder Coin that holds only that id and is marked
        // partly is shown while fetchCoin loads it and rebuilds the tabs.
        if (coin == null) {
            String stringExtra = getIntent().getStringExtra("EXTRA_KEY_COIN_ID");
            if (stringExtra == null) {
                finish();
                return;
            } else {
                getViewModel().setCoin(new Coin());
                getViewModel().getCoin().setIdentifier(stringExtra);
                getViewModel().getCoin().setPartly(true);

                updateHeaderColor();
                fetchCoin(stringExtra, true);
            }
        } else if (coin.isPartly()) {
            getViewModel().setCoin(coin);
            Coin coin2 = CoinRepository.getCoin(getViewModel().getCoin().getIdentifier());
            if (coin2 == null) {
                updateHeaderColor();
                String identifier = getViewModel().getCoin().getIdentifier();
                Intrinsics.checkNotNullExpressionValue(identifier, "viewModel.coin.identifier");
                fetchCoin(identifier, true);
            } else {
                getViewModel().getCoin().updateValuesFromJson(coin2);
                // Clearing partly lets refreshUi below build the tabs straight away.
                getViewModel().getCoin().setPartly(false);
                updateHeaderColor();
            }
        } else {
            getViewModel().setCoin(coin);
            updateHeaderColor();
        }

        View viewFindViewById = findViewById(R.id.label_rank);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.label_rank)");
        rankLabel = (TextView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.action_back);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.action_back)");
        backAction = (ImageView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.action_coin_details_currency_change);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.action…_details_currency_change)");
        CurrencyActionView currencyActionView = (CurrencyActionView) viewFindViewById3;
        currencyAction = currencyActionView;
        currencyActionView.setup(this);
        View viewFindViewById4 = findViewById(R.id.action_converter);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.action_converter)");
        converterAction = (ImageView) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.pager);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(R.id.pager)");
        pager = (ViewPager) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.tab_layout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(R.id.tab_layout)");
        tabLayout = (TabLayout) viewFindViewById6;
        View viewFindViewById7 = findViewById(R.id.action_trade_coin);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(R.id.action_trade_coin)");
        tradeCoinAction = (Button) viewFindViewById7;
        View viewFindViewById8 = findViewById(R.id.container_trade_coin);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(R.id.container_trade_coin)");
        tradeCoinContainer = (ShadowContainer) viewFindViewById8;
        View viewFindViewById9 = findViewById(R.id.action_add_transaction);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(R.id.action_add_transaction)");
        addTransactionAction = (TextView) viewFindViewById9;
        View viewFindViewById10 = findViewById(R.id.action_favorites);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(R.id.action_favorites)");
        favoritesAction = (ImageView) viewFindViewById10;
        // Runs after every view is bound, since refreshUi and setupTabs read rankLabel, pager and
        // tabLayout.
        refreshUi();
        ImageView imageView = backAction;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backAction");
            throw null;
        }
        imageView.setOnClickListener(new CoinDetailsClickListener(this, 0));
        ImageView imageView2 = converterAction;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("converterAction");
            throw null;
        }
        imageView2.setOnClickListener(new CoinDetailsOtherClickListener(this, 0));
        TextView textView = addTransactionAction;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addTransactionAction");
            throw null;
        }
        textView.setOnClickListener(new CoinDetailsClickListener(this, 1));
        ImageView imageView3 = favoritesAction;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addOrRemoveFromFavoritesAction");
            throw null;
        }
        imageView3.setOnClickListener(new CoinDetailsOtherClickListener(this, 1));
        // LiveData also hands an already-set value to a new observer once the activity is active,
        // so the colour stored by updateHeaderColor above still reaches ColorChangeObserver.
        colorLiveData.observe(this, new ColorChangeObserver(this));
        // Wrapped in Ref.BooleanRef so CurrencyChangeHandler holds the same mutable flag, which
        // starts at true.
        final Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        booleanRef.element = true;
        UserSettings.getCurrencyLiveData().observe(this, new CurrencyChangeHandler(this, booleanRef));
        // ThemeObserver receives the current config state and its later changes while the activity
        // is started.
        LiveData liveData = AppGlobals.INSTANCE.getConfigState();
        final ThemeObserver themeObserver = new ThemeObserver(this);
        liveData.observe(this, themeObserver);

        // Requests the portfolio type of this coin
        CoinDetailsViewModel coinDetailsViewModel = getViewModel();
        ApiClient apiClient = ApiClient.INSTANCE;
        String coinIdentifier = coinDetailsViewModel.getCoin().getIdentifier();
        PortfolioTypeCallback portfolioTypeCallback = new PortfolioTypeCallback(coinDetailsViewModel);
        // A null identifier leaves the URL ending in portfolio-type/; id abc gives
        // .../v4/coins/portfolio-type/abc. PortfolioTypeCallback is built around the view model.
        String url = ApiClient.BASE_URL + "v4/coins/portfolio-type/";
        if (coinIdentifier != null) {
            url = url + coinIdentifier;
        }
        HashMap<String, String> headers = ApiClient.getHeaders();
        apiClient.makeRequest(url, ApiClient.RequestMethod.GET, headers, null, portfolioTypeCallback);
        // coin_details_opened is logged only for promoted coins.
        if (getViewModel().getCoin().isPromoted()) {
            String identifier2 = getViewModel().getCoin().getIdentifier();
            Analytics.logEvent("coin_details_opened", new Analytics.Param("coin", identifier2));
        }
    }

    /**
     * The Function0 given to LazyKt.lazy. Its first invoke gets the CoinDetailsViewModel scoped to
     * this activity through CoinDetailsViewModel.Factory, and later getViewModel calls return that
     * cached value.
     */
    private final class ViewModelInitializer extends Lambda implements Function0 {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new ViewModelProvider(CoinDetailsActivity.this, CoinDetailsViewModel.Factory).get(CoinDetailsViewModel.class);
        }
    }

    /**
     * Pager adapter over the fragments that setupTabs built; it is an inner class so getPageTitle
     * can use the activity's getString.
     */
    public final class CoinDetailsPagerAdapter extends CoinFragmentPagerAdapter {
        public final ArrayList<Fragment> fragments;
        public BaseCoinDetailsFragment primaryFragment;

        public CoinDetailsPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> arrayList) {
            super(fragmentManager, arrayList);
            this.fragments = arrayList;
        }

        @Override
        public final int getCount() {
            // getCount uses the base class's fragmentList, while getPageTitle uses the fragments
            // field set from the constructor list.
            return fragmentList.size();
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            // Page titles come from each fragment's own title resource, so tab labels follow the
            // list order. The newer pages (top traders, risks) name their title as getTitleRes.
            Fragment page = fragments.get(i);
            // A page that is neither a BaseHomeFragment nor a BaseKtFragment fails this cast with
            // ClassCastException, so each page type added to setupTabs has to extend one of them.
            String string = getString(page instanceof BaseHomeFragment ? ((BaseHomeFragment) page).getPageTitle()
                    : ((com.fenmetix.crypto.base.BaseKtFragment) page).getTitleRes());
            Intrinsics.checkNotNullExpressionValue(string, "getString(pFragments[pos…ion].getPageTitle())");
            return string;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "container");
            return super.instantiateItem(viewGroup, i);
        }

        @Override
        public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            Intrinsics.checkNotNullParameter(viewGroup, "container");
            Intrinsics.checkNotNullParameter(obj, "obj");
            // Tracks the shown page as a BaseCoinDetailsFragment, or null when the page is of
            // another type; the reference check skips the work when the same page is reported
            // again.
            if (primaryFragment != obj) {
                primaryFragment = obj instanceof BaseCoinDetailsFragment ? (BaseCoinDetailsFragment) obj : null;
            }
            super.setPrimaryItem(viewGroup, i, obj);
        }
    }

    /**
     * The id variant sets EXTRA_KEY_COIN_ID, which onCreate checks before EXTRA_KEY_COIN.
     */
    public static Intent createIntent(Context pContext, String pCoinId) {
        return Companion.createIntentForId(pContext, pCoinId);
    }

    public static Intent createIntent(Context pContext, Coin pCoin) {
        return Companion.createIntent(pContext, pCoin);
    }

    public static final class Companion {
        /**
         * Passes the whole coin; if it is partly, onCreate tries the repository first and then the
         * server.
         */
        public final Intent createIntent(Context pContext, Coin pCoin) {
            Intrinsics.checkNotNullParameter(pContext, "pContext");
            Intrinsics.checkNotNullParameter(pCoin, "pCoin");
            Intent intent = new Intent(pContext, CoinDetailsActivity.class);
            intent.putExtra("EXTRA_KEY_COIN", pCoin);
            return intent;
        }

        /**
         * Unlike the other factories it makes no null checks. The two flags make setupTabs select
         * the markets or holdings page, and with both set, both selectTab calls are queued.
         */
        public final Intent createIntentWithTabs(Context pContext, Coin pCoin, boolean pMarket, boolean pHoldings) {
            Intent intent = new Intent(pContext, CoinDetailsActivity.class);
            intent.putExtra("EXTRA_KEY_COIN", pCoin);
            intent.putExtra("EXTRA_KEY_MARKET", pMarket);
            intent.putExtra("EXTRA_KEY_HOLDINGS", pHoldings);
            return intent;
        }

        public final Intent createIntentForId(Context pContext, String pCoinId) {
            Intrinsics.checkNotNullParameter(pContext, "pContext");
            Intent intent = new Intent(pContext, CoinDetailsActivity.class);
            intent.putExtra("EXTRA_KEY_COIN_ID", pCoinId);
            return intent;
        }
    }
}
