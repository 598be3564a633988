/*
 * Gathers the views of the coin details screen so callers reach them through fields instead of
 * repeated lookups. The constructor only stores its 42 arguments into final fields, with no
 * lookups or checks, so whatever the caller passes, null included, is what the fields hold. A
 * second set of non-final fields starts null and is filled by callers after construction, so code
 * that reads them must run after that step. getRoot always returns the ConstraintLayout passed
 * first, not the later rootLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.ads.CoinDetailsAdView;
import com.fenmetix.crypto.coin_details.coin_overview.TopAdView;
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simform.refresh.SSPullToRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class CoinDetailsBinding implements ViewBinding {
    /**
     * This is the view getRoot returns; nothing else in the class reads it.
     */
    public final ConstraintLayout rootView;
    /**
     * Holds a nested binding object rather than a view, so its root and text are reached through
     * it, as in blurTextLayout.titleText.
     */
    public final BlurTextBinding blurTextLayout;
    public final AppCompatButton actionButton;
    public final CoinDetailsAdView adView;
    public final CoinChartView chartView;
    /**
     * These are ConstraintLayout Group widgets: setting a group's visibility applies it to every
     * view the group references in the layout, so these six fields switch whole sections on or off
     * at once.
     */
    public final Group chartGroup;
    public final Group statsGroup;
    public final Group adGroup;
    public final Group detailsGroup;
    public final Group newsGroup;
    public final Group buttonGroup;
    public final AppCompatImageView favoriteIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatTextView nameText;
    public final AppCompatTextView symbolText;
    public final AppCompatTextView rankText;
    public final LinearLayoutCompat priceLayout;
    public final ConstraintLayout contentLayout;
    /**
     * screenFormLayout, portfolioItemLayout, portfolioLayout and dashboardLayout hold other
     * binding objects, not views, and are reached the same way as blurTextLayout.
     */
    public final ScreenFormBinding screenFormLayout;
    public final LinearLayoutCompat statsLayout;
    public final LinearLayoutCompat linksLayout;
    public final PortfolioItemBinding portfolioItemLayout;
    public final PortfolioBinding portfolioLayout;
    public final DashboardBinding dashboardLayout;
    public final FrameLayout detailsContainer;
    public final ConstraintLayout tabLayout;
    public final ProfitLossTextView profitLossText;
    /**
     * Two separate RecyclerViews; each needs its own adapter and layout manager, and this class
     * sets neither.
     */
    public final RecyclerView pricesList;
    public final RecyclerView newsList;
    public final ShadowContainer shadowContainer;
    /**
     * ShimmerFrameLayout from the Shimmer library draws an animated highlight over its children
     * while it runs.
     */
    public final ShimmerFrameLayout shimmerLayout;
    public final NestedScrollView scrollView;
    public final SSPullToRefreshLayout refreshLayout;
    public final TopAdView topAdView;
    /**
     * These text views are filled by callers; this class writes no text into any of them.
     */
    public final AppCompatTextView marketCapText;
    public final AppCompatTextView volumeText;
    public final AppCompatTextView supplyText;
    public final AppCompatTextView lowText;
    public final AppCompatTextView highText;
    public final AppCompatTextView avgBuyPriceText;
    public final AppCompatTextView totalAmountText;
    public final AppCompatTextView changeText;
    /** The news section (set after binding; CoinOverviewScrollListener reads it). */
    public CoinOverviewNewsBinding newsBinding;
    /*
     * The overview's sections CoinOverviewHandler and CoinOverviewAction bind (set after binding from
     * coin_overview_sections): the root, price animation, balance card, category
     * and contract rows, links, ad, notes and the security-score section.
     */
    public View rootLayout;
    /**
     * Like every non-final field here, this is left null by the constructor and may be read only
     * after the caller has assigned it.
     */
    public CoinOverviewPriceAnimationBinding priceAnimationBinding;
    public CoinOverviewBalanceBinding balanceBinding;
    public AppCompatTextView tvCoinOverviewBalanceTitle;
    /**
     * Typed as ViewGroup so callers can add or remove child views at run time; the same holds for
     * the other ViewGroup fields below.
     */
    public android.view.ViewGroup layoutCategoriesContainer;
    public View groupCategories;
    public android.view.ViewGroup statsContainer;
    public android.view.ViewGroup layoutCoinOverviewContractAddress;
    public View groupContractAddress;
    public android.view.ViewGroup ratingContainer;
    public android.view.ViewGroup layoutCoinOverviewLinks;
    /** The links row: shown or hidden as a whole (groupLinks), its link chips in linksContainer (CoinOverviewRunnable kind 0). */
    public View groupLinks;
    public android.view.ViewGroup linksContainer;
    /**
     * This is a second CoinDetailsAdView field, separate from the final adView set by the
     * constructor; nothing here links the two.
     */
    public CoinDetailsAdView coinAdView;
    public AppCompatTextView tvCoinOverviewNotesTitle;
    public View shimmerCoinOverviewNotes;
    public View groupCoinOverviewNotes;
    public CoinOverviewRisksBinding marketBinding;
    /** The price-source (pair) label CoinOverviewObserver kind 0 fills. */
    public AppCompatTextView priceText;
    /** The underlying coins' list shown (group_coin_overview_underlying_coins) by CoinOverviewObserver kind 4. */
    public View groupUnderlyingCoins;

    /**
     * Parameter order follows field order, so a call that swaps two arguments of the same type,
     * such as two Groups or two AppCompatTextViews, still compiles and wires the wrong views.
     */
    public CoinDetailsBinding(ConstraintLayout rootView, BlurTextBinding blurTextLayout, AppCompatButton actionButton,
            CoinDetailsAdView adView, CoinChartView chartView, Group chartGroup, Group statsGroup, Group adGroup,
            Group detailsGroup, Group newsGroup, Group buttonGroup, AppCompatImageView favoriteIcon,
            AppCompatImageView shareIcon, AppCompatTextView nameText, AppCompatTextView symbolText,
            AppCompatTextView rankText, LinearLayoutCompat priceLayout, ConstraintLayout contentLayout,
            ScreenFormBinding screenFormLayout, LinearLayoutCompat statsLayout, LinearLayoutCompat linksLayout,
            PortfolioItemBinding portfolioItemLayout, PortfolioBinding portfolioLayout,
            DashboardBinding dashboardLayout, FrameLayout detailsContainer, ConstraintLayout tabLayout,
            ProfitLossTextView profitLossText, RecyclerView pricesList, RecyclerView newsList,
            ShadowContainer shadowContainer, ShimmerFrameLayout shimmerLayout, NestedScrollView scrollView,
            SSPullToRefreshLayout refreshLayout, TopAdView topAdView, AppCompatTextView marketCapText,
            AppCompatTextView volumeText, AppCompatTextView supplyText, AppCompatTextView lowText,
            AppCompatTextView highText, AppCompatTextView avgBuyPriceText, AppCompatTextView totalAmountText,
            AppCompatTextView changeText) {
        this.rootView = rootView;
        this.blurTextLayout = blurTextLayout;
        this.actionButton = actionButton;
        this.adView = adView;
        this.chartView = chartView;
        this.chartGroup = chartGroup;
        this.statsGroup = statsGroup;
        this.adGroup = adGroup;
        this.detailsGroup = detailsGroup;
        this.newsGroup = newsGroup;
        this.buttonGroup = buttonGroup;
        this.favoriteIcon = favoriteIcon;
        this.shareIcon = shareIcon;
        this.nameText = nameText;
        this.symbolText = symbolText;
        this.rankText = rankText;
        this.priceLayout = priceLayout;
        this.contentLayout = contentLayout;
        this.screenFormLayout = screenFormLayout;
        this.statsLayout = statsLayout;
        this.linksLayout = linksLayout;
        this.portfolioItemLayout = portfolioItemLayout;
        this.portfolioLayout = portfolioLayout;
        this.dashboardLayout = dashboardLayout;
        this.detailsContainer = detailsContainer;
        this.tabLayout = tabLayout;
        this.profitLossText = profitLossText;
        this.pricesList = pricesList;
        this.newsList = newsList;
        this.shadowContainer = shadowContainer;
        this.shimmerLayout = shimmerLayout;
        this.scrollView = scrollView;
        this.refreshLayout = refreshLayout;
        this.topAdView = topAdView;
        this.marketCapText = marketCapText;
        this.volumeText = volumeText;
        this.supplyText = supplyText;
        this.lowText = lowText;
        this.highText = highText;
        this.avgBuyPriceText = avgBuyPriceText;
        this.totalAmountText = totalAmountText;
        this.changeText = changeText;
    }

    /**
     * Returns rootView even after rootLayout has been set, because the two fields are independent.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

}
