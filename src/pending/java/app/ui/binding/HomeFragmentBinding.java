package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentavio.peltedor.PeltedorView;
import com.fenmetix.crypto.ads.NewHomeBanner;
import com.fenmetix.crypto.ads.TopAdView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.simform.refresh.SSPullToRefreshLayout;

import views.ViewBindingHolder;

/**
 * Holder for one large screen. It keeps direct views, nested bindings such as EmptyStateBinding,
 * ScreenLayoutBinding and ShimmerListBinding, and two ColorTransitionUpdater fields, all fixed
 * once built.
 */
public final class HomeFragmentBinding implements ViewBindingHolder {
  public final ConstraintLayout rootView;

  public final CurrencyActionView actionView;

  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public final NewHomeBanner banner;

  public final ConstraintLayout topSection;

  public final ConstraintLayout bottomSection;

  public final PeltedorView storyView;

  public final PeltedorView secondStoryView;

  public final AppCompatTextView titleText;

  public final AppCompatImageView titleIcon;

  public final AppCompatTextView subtitleText;

  public final EmptyStateBinding portfolioSummary;

  public final ScreenLayoutBinding chartBlock;

  public final ColorTransitionUpdater tickerFirst;

  public final ColorTransitionUpdater tickerSecond;

  public final FrameLayout firstContainer;

  public final FrameLayout secondContainer;

  public final RecyclerView firstList;

  public final NestedScrollView scrollContent;

  public final ConstraintLayout firstSection;

  public final ConstraintLayout secondSection;

  public final RecyclerView thirdList;

  public final RecyclerView fourthList;

  public final RecyclerView fifthList;

  public final ShimmerFrameLayout firstShimmer;

  public final ShimmerListBinding shimmerList;

  public final ShimmerFrameLayout secondShimmer;

  public final ShimmerFrameLayout thirdShimmer;

  public final SSPullToRefreshLayout refreshLayout;

  public final RecyclerView sixthList;

  public final ConstraintLayout footerSection;

  public final AppCompatTextView footerText;

  public final TopAdView topAd;

  /**
   * Every argument goes to the field of the same name, and none is checked for null. Because many
   * parameters share a type, such as the three Buttons, the six RecyclerViews and the
   * ConstraintLayout sections, swapped arguments still compile, so callers must keep this exact
   * order.
   */
  public HomeFragmentBinding(ConstraintLayout rootView, CurrencyActionView actionView,
      Button firstButton, Button secondButton, Button thirdButton, TabLayout tabLayout,
      ViewPager2 viewPager, NewHomeBanner banner, ConstraintLayout topSection,
      ConstraintLayout bottomSection, PeltedorView storyView, PeltedorView secondStoryView,
      AppCompatTextView titleText, AppCompatImageView titleIcon, AppCompatTextView subtitleText,
      EmptyStateBinding portfolioSummary, ScreenLayoutBinding chartBlock,
      ColorTransitionUpdater tickerFirst, ColorTransitionUpdater tickerSecond,
      FrameLayout firstContainer, FrameLayout secondContainer, RecyclerView firstList,
      NestedScrollView scrollContent, ConstraintLayout firstSection,
      ConstraintLayout secondSection, RecyclerView thirdList, RecyclerView fourthList,
      RecyclerView fifthList, ShimmerFrameLayout firstShimmer, ShimmerListBinding shimmerList,
      ShimmerFrameLayout secondShimmer, ShimmerFrameLayout thirdShimmer,
      SSPullToRefreshLayout refreshLayout, RecyclerView sixthList,
      ConstraintLayout footerSection, AppCompatTextView footerText, TopAdView topAd) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.banner = banner;
    this.topSection = topSection;
    this.bottomSection = bottomSection;
    this.storyView = storyView;
    this.secondStoryView = secondStoryView;
    this.titleText = titleText;
    this.titleIcon = titleIcon;
    this.subtitleText = subtitleText;
    this.portfolioSummary = portfolioSummary;
    this.chartBlock = chartBlock;
    this.tickerFirst = tickerFirst;
    this.tickerSecond = tickerSecond;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.firstList = firstList;
    this.scrollContent = scrollContent;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdList = thirdList;
    this.fourthList = fourthList;
    this.fifthList = fifthList;
    this.firstShimmer = firstShimmer;
    this.shimmerList = shimmerList;
    this.secondShimmer = secondShimmer;
    this.thirdShimmer = thirdShimmer;
    this.refreshLayout = refreshLayout;
    this.sixthList = sixthList;
    this.footerSection = footerSection;
    this.footerText = footerText;
    this.topAd = topAd;
  }

  @Override
  public View getRoot() {
    // Returns the ConstraintLayout passed as rootView, not any of the nested sections.
    return rootView;
  }
}
