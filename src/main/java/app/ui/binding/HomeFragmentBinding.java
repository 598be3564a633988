/*
 * Inflates the home fragment layout and keeps a final reference to each of its views, so callers
 * reach them through fields instead of repeated lookups. The static inflate method is the entry
 * point: it inflates the layout, finds each view by id and passes them positionally to the
 * constructor, wrapping some sub-views in nested holders (EmptyStateBinding, ScreenLayoutBinding,
 * ColorTransitionUpdater, ShimmerListBinding) on the way. Many constructor parameters share a
 * type, so the argument order in inflate must match the parameter order exactly; swapping two
 * Buttons or two RecyclerViews still compiles but binds the wrong views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentavio.peltedor.PeltedorView;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.ads.NewHomeBanner;
import com.fenmetix.crypto.coin_details.coin_overview.TopAdView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.simform.refresh.SSPullToRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class HomeFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Bound to currency_action_new_home.
   */
  public final CurrencyActionView actionView;

  /**
   * The three buttons are bound, in order, to action_new_home_search, action_new_home_see_all and
   * action_new_home_show_all_news.
   */
  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  /**
   * Bound to coins_tab_layout; viewPager below is bound to coins_view_pager.
   */
  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public final NewHomeBanner banner;

  /**
   * topSection holds container_new_home_trending_wallets and bottomSection holds
   * container_new_home_notable_portfolios.
   */
  public final ConstraintLayout topSection;

  public final ConstraintLayout bottomSection;

  /**
   * Bound to story_view, and secondStoryView to second_story_view.
   */
  public final PeltedorView storyView;

  public final PeltedorView secondStoryView;

  /**
   * Bound to label_new_home_title; titleIcon is bound to iv_new_home_loyalty_icon.
   */
  public final AppCompatTextView titleText;

  public final AppCompatImageView titleIcon;

  /**
   * Bound to action_new_home_discover, not to a label id.
   */
  public final AppCompatTextView subtitleText;

  /**
   * Built by inflate around container_new_home_portfolio_summary and
   * action_new_home_portfolio_sign_in, with the extra argument 4.
   */
  public final EmptyStateBinding portfolioSummary;

  /**
   * Built from the five views of the notable header, in this order: layout, guideline, action,
   * subtitle and title.
   */
  public final ScreenLayoutBinding chartBlock;

  /**
   * Each wraps a shimmer view: tickerFirst the trending wallets shimmer and tickerSecond the
   * notable portfolios shimmer.
   */
  public final ColorTransitionUpdater tickerFirst;

  public final ColorTransitionUpdater tickerSecond;

  /**
   * firstContainer is container_new_home_news and secondContainer is container_new_home_discover.
   */
  public final FrameLayout firstContainer;

  public final FrameLayout secondContainer;

  /**
   * Bound to market_cap_recycler.
   */
  public final RecyclerView firstList;

  public final NestedScrollView scrollContent;

  /**
   * firstSection is the title row layout and secondSection the tabs layout.
   */
  public final ConstraintLayout firstSection;

  public final ConstraintLayout secondSection;

  /**
   * thirdList, fourthList and fifthList are the notable portfolios, trending wallets and discover
   * recyclers, in that order.
   */
  public final RecyclerView thirdList;

  public final RecyclerView fourthList;

  public final RecyclerView fifthList;

  /**
   * Bound to shimmer_new_home_market_cap.
   */
  public final ShimmerFrameLayout firstShimmer;

  /**
   * Created with variant 3, so its getRoot falls to the default case and casts the discover
   * shimmer view to ShimmerFrameLayout.
   */
  public final ShimmerListBinding shimmerList;

  /**
   * secondShimmer is the news shimmer and thirdShimmer the coins shimmer.
   */
  public final ShimmerFrameLayout secondShimmer;

  public final ShimmerFrameLayout thirdShimmer;

  /**
   * Bound to swipe_refresh_layout.
   */
  public final SSPullToRefreshLayout refreshLayout;

  /**
   * Bound to recycler_new_home_top_news.
   */
  public final RecyclerView sixthList;

  /**
   * footerSection and footerText are the footer layout and its text.
   */
  public final ConstraintLayout footerSection;

  public final AppCompatTextView footerText;

  /**
   * Bound to top_ad_new_home.
   */
  public final TopAdView topAd;

  /**
   * Only stores references and performs no null checks, so every field is whatever the caller
   * passed, including null for an id that inflate did not find.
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
    return rootView;
  }

  /** Inflates fragment_new_home (the new home page) and binds its views to the slots above. */
  public static HomeFragmentBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false leaves the view unattached and ignores
    // the layout params the root element declares; the cast requires the layout's root to be a
    // ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_new_home, null, false);
    // findViewById returns null for an id not in the tree, and nothing here checks for that, so a
    // missing view surfaces later as a null field; its generic result is cast to each parameter's
    // type, so a view of the wrong class fails here with ClassCastException.
    return new HomeFragmentBinding(root,
        root.findViewById(R.id.currency_action_new_home),
        root.findViewById(R.id.action_new_home_search),
        root.findViewById(R.id.action_new_home_see_all),
        root.findViewById(R.id.action_new_home_show_all_news),
        root.findViewById(R.id.coins_tab_layout),
        root.findViewById(R.id.coins_view_pager),
        root.findViewById(R.id.new_home_banner),
        root.findViewById(R.id.container_new_home_trending_wallets),
        root.findViewById(R.id.container_new_home_notable_portfolios),
        root.findViewById(R.id.story_view),
        root.findViewById(R.id.second_story_view),
        root.findViewById(R.id.label_new_home_title),
        root.findViewById(R.id.iv_new_home_loyalty_icon),
        root.findViewById(R.id.action_new_home_discover),
        new EmptyStateBinding(root.findViewById(R.id.container_new_home_portfolio_summary),
            root.findViewById(R.id.action_new_home_portfolio_sign_in), 4),
        new ScreenLayoutBinding(root.findViewById(R.id.layout_new_home_notable_header),
            (Guideline) root.findViewById(R.id.guideline_new_home_notable_header),
            (AppCompatTextView) root.findViewById(R.id.action_new_home_notable_header),
            (AppCompatTextView) root.findViewById(R.id.label_new_home_notable_header_subtitle),
            (AppCompatTextView) root.findViewById(R.id.label_new_home_notable_header_title)),
        new ColorTransitionUpdater(root.findViewById(R.id.shimmer_new_home_trending_wallets)),
        new ColorTransitionUpdater(root.findViewById(R.id.shimmer_new_home_notable_portfolios)),
        root.findViewById(R.id.container_new_home_news),
        root.findViewById(R.id.container_new_home_discover),
        root.findViewById(R.id.market_cap_recycler),
        root.findViewById(R.id.scroll_new_home_content),
        root.findViewById(R.id.layout_new_home_title_row),
        root.findViewById(R.id.layout_new_home_tabs),
        root.findViewById(R.id.recycler_new_home_notable_portfolios),
        root.findViewById(R.id.recycler_new_home_trending_wallets),
        root.findViewById(R.id.recycler_new_home_discover),
        root.findViewById(R.id.shimmer_new_home_market_cap),
        new ShimmerListBinding(root.findViewById(R.id.shimmer_new_home_discover), 3),
        root.findViewById(R.id.shimmer_new_home_news),
        root.findViewById(R.id.shimmer_new_home_coins),
        root.findViewById(R.id.swipe_refresh_layout),
        root.findViewById(R.id.recycler_new_home_top_news),
        root.findViewById(R.id.layout_new_home_footer),
        root.findViewById(R.id.text_new_home_footer),
        root.findViewById(R.id.top_ad_new_home));
  }
}
