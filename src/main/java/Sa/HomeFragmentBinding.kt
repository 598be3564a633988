package Sa

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenmetix.crypto.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_new_home (the new home page). */
class HomeFragmentBinding(
    val swipeRefreshLayout: SwipeRefreshLayout,
    val actionSearch: TextView,
    val marketCapRecycler: RecyclerView,
    val coinsTabLayout: TabLayout,
    val coinsViewPager: ViewPager2,
    val actionSeeAll: TextView,
    val ivNewHomeLoyaltyIcon: ImageView,
    val newsContainer: View,
    val shimmerNews: ShimmerFrameLayout,
    val topNewsRecycler: RecyclerView,
    val actionShowAllNews: TextView,
    val shimmerMarketCap: ShimmerFrameLayout,
    /** The config's banner ad (NewHomeEventHandler kind 5). */
    val banner: com.fenmetix.crypto.ads.NewHomeBanner,
    /** The discover section (NewHomeEventHandler kinds 15 and 16). */
    val discoverContainer: View,
    val actionDiscover: TextView,
    /** Trending addresses (NewHomeEventHandler kinds 0, 18, 23, 28): the section, its shimmer, list and "See more". */
    val trendingWalletsContainer: View,
    val tickerFirst: ViewBinding,
    val rvHomeTrendingWallets: RecyclerView,
    val actionTrendingSeeMore: TextView,
    /** The home's discover group (its items open their details). */
    val rvNewHomeDiscover: RecyclerView,
    /** The portfolio summary block (as the first commit's binding holds it: an EmptyStateBinding, its button the sign-in). */
    val portfolioSummary: app.ui.binding.EmptyStateBinding,
    /** The notable portfolios section (NewHomeObserver kind 1 closes it), its header (kind 2), shimmer and list (kind 26). */
    val notablePortfoliosContainer: View,
    val notablePortfoliosLayout: NotablePortfoliosHeaderBinding,
    val tickerSecond: ViewBinding,
    val rvHomeNotablePortfolios: RecyclerView,
    /** The discover list's shimmer and its arrow (NewHomeObserver kind 3). */
    val shimmerList: ViewBinding,
    val ivDiscoverArrow: View,
) : ViewBinding {

    /** The coins pager, under the name the new home's handlers (NewHomeEventHandler) read it. */
    val viewPager: ViewPager2 get() = coinsViewPager

    /** The "See all" button beside the tabs, as NewHomeEventHandler kind 19 names it (its text follows the tab shown). */
    val secondButton: TextView get() = actionSeeAll

    /** The config's top ad over the page (NewHomeEventHandler kind 4). */
    val topAd: com.fenmetix.crypto.coin_details.coin_overview.TopAdView
        get() = swipeRefreshLayout.findViewById(R.id.top_ad_new_home)

    override fun getRoot(): View = swipeRefreshLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeFragmentBinding {
            val root = inflater.inflate(R.layout.fragment_new_home, null, false) as SwipeRefreshLayout
            return HomeFragmentBinding(
                root,
                root.findViewById(R.id.action_new_home_search),
                root.findViewById(R.id.market_cap_recycler),
                root.findViewById(R.id.coins_tab_layout),
                root.findViewById(R.id.coins_view_pager),
                root.findViewById(R.id.action_new_home_see_all),
                root.findViewById(R.id.iv_new_home_loyalty_icon),
                root.findViewById(R.id.container_new_home_news),
                root.findViewById(R.id.shimmer_new_home_news),
                root.findViewById(R.id.recycler_new_home_top_news),
                root.findViewById(R.id.action_new_home_show_all_news),
                root.findViewById(R.id.shimmer_new_home_market_cap),
                root.findViewById(R.id.new_home_banner),
                root.findViewById(R.id.container_new_home_discover),
                root.findViewById(R.id.action_new_home_discover),
                root.findViewById(R.id.container_new_home_trending_wallets),
                root.findViewById<View>(R.id.shimmer_new_home_trending_wallets).let { shimmer -> ViewBinding { shimmer } },
                root.findViewById(R.id.recycler_new_home_trending_wallets),
                root.findViewById(R.id.action_new_home_trending_see_more),
                root.findViewById(R.id.recycler_new_home_discover),
                app.ui.binding.EmptyStateBinding(
                    root.findViewById(R.id.container_new_home_portfolio_summary),
                    root.findViewById(R.id.action_new_home_portfolio_sign_in), 4),
                root.findViewById(R.id.container_new_home_notable_portfolios),
                NotablePortfoliosHeaderBinding(
                    root.findViewById(R.id.layout_new_home_notable_header),
                    root.findViewById(R.id.label_new_home_notable_header_title),
                    root.findViewById(R.id.label_new_home_notable_header_subtitle),
                    root.findViewById(R.id.action_new_home_notable_header)),
                root.findViewById<View>(R.id.shimmer_new_home_notable_portfolios).let { shimmer -> ViewBinding { shimmer } },
                root.findViewById(R.id.recycler_new_home_notable_portfolios),
                root.findViewById<View>(R.id.shimmer_new_home_discover).let { shimmer -> ViewBinding { shimmer } },
                root.findViewById(R.id.image_new_home_discover_arrow),
            )
        }
    }
}
