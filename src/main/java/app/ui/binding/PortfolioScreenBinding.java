/*
 * Gathers the portfolio screen's views into one holder whose fields are all final. The constructor
 * stores its twenty-two arguments in field order without checks, and getRoot returns the first
 * one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.peltedor.ui2.StoryViewBinding;

import com.fenmetix.crypto.portfolio_v2.custom_view.PortfolioTabLayout;
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.simform.refresh.SSPullToRefreshLayout;

/**
 * Views of the portfolio screen; headerBinding and pagerHeader are nested bindings of included layouts,
 * not views. The fields carry the names their readers use (ProfitLossSectionClick, PortfolioTabClickHandler,
 * PortfolioPagerSetup, ScreenActionSupplier kind 8).
 */
public final class PortfolioScreenBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView logoIcon;
    public final AppCompatButton btnPortfolioAddManual;
    /**
     * Typed PortfolioHeaderBinding, so the views inside it are reached through that object's own
     * members.
     */
    public final PortfolioHeaderBinding headerBinding;
    public final AppCompatImageView filterIcon;
    public final AppCompatImageView moreIcon;
    public final AppCompatImageView searchIcon;
    public final ConstraintLayout emptyLayout;
    /**
     * Typed ToolbarHeaderBinding, not as a view.
     */
    public final ToolbarHeaderBinding pagerHeader;
    public final FrameLayout contentFrame;
    public final PortfolioSelectionView selectionView;
    public final AppBarLayout appbarContainer;
    /**
     * The pull-to-refresh container from the SSPullToRefreshLayout library.
     */
    public final SSPullToRefreshLayout refreshLayout;
    public final PortfolioTabLayout tabLayoutPortfolios;
    public final ShimmerFrameLayout shimmerView;
    public final ConstraintLayout toolbarLayout;
    /**
     * Typed PortfolioGoalHeaderBinding despite the plain field name, so its contents are reached
     * through that type.
     */
    public final PortfolioGoalHeaderBinding dataHeader;
    public final AppCompatTextView titleView;
    public final CurrencyActionView currencyView;
    public final AppCompatTextView valueView;
    /**
     * Despite the name, typed StoryViewBinding, the same type ConstraintTextBinding keeps as
     * headerBinding.
     */
    public final StoryViewBinding subtitleView;
    public final ViewPager2 viewPagerPortfolios;

    /**
     * Several parameters share a type: filterIcon, moreIcon and searchIcon are consecutive
     * AppCompatImageViews, and titleView and valueView are both AppCompatTextViews. Swapped
     * arguments therefore still compile and silently put views in the wrong fields. Nothing is
     * null-checked, and since the fields are final the set of views is fixed once this runs.
     */
    public PortfolioScreenBinding(ConstraintLayout rootView, AppCompatImageView logoIcon, AppCompatButton btnPortfolioAddManual, PortfolioHeaderBinding headerBinding, AppCompatImageView filterIcon, AppCompatImageView moreIcon, AppCompatImageView searchIcon, ConstraintLayout emptyLayout, ToolbarHeaderBinding pagerHeader, FrameLayout contentFrame, PortfolioSelectionView selectionView, AppBarLayout appbarContainer, SSPullToRefreshLayout refreshLayout, PortfolioTabLayout tabLayoutPortfolios, ShimmerFrameLayout shimmerView, ConstraintLayout toolbarLayout, PortfolioGoalHeaderBinding dataHeader, AppCompatTextView titleView, CurrencyActionView currencyView, AppCompatTextView valueView, StoryViewBinding subtitleView, ViewPager2 viewPagerPortfolios) {
        this.rootView = rootView;
        this.logoIcon = logoIcon;
        this.btnPortfolioAddManual = btnPortfolioAddManual;
        this.headerBinding = headerBinding;
        this.filterIcon = filterIcon;
        this.moreIcon = moreIcon;
        this.searchIcon = searchIcon;
        this.emptyLayout = emptyLayout;
        this.pagerHeader = pagerHeader;
        this.contentFrame = contentFrame;
        this.selectionView = selectionView;
        this.appbarContainer = appbarContainer;
        this.refreshLayout = refreshLayout;
        this.tabLayoutPortfolios = tabLayoutPortfolios;
        this.shimmerView = shimmerView;
        this.toolbarLayout = toolbarLayout;
        this.dataHeader = dataHeader;
        this.titleView = titleView;
        this.currencyView = currencyView;
        this.valueView = valueView;
        this.subtitleView = subtitleView;
        this.viewPagerPortfolios = viewPagerPortfolios;
    }

    @Override
    public final View getRoot() {
        // Always the first constructor argument. emptyLayout and toolbarLayout are also
        // ConstraintLayouts but are never returned here.
        return rootView;
    }
}
