package com.fenmetix.crypto.home.new_home

import app.ui.binding.HomeFragmentBinding
import adapters2.MarketCapAdapter
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.coins.NewHomeFavoritesFragment
import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import viewmodels.TopCoinsViewModel
import app.portfolio.flow.NewHomeEventHandler
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.news.NewsUtil
import com.fenmetix.crypto.models.News
import ads.actions.AppGlobals
import app.ads2.ListAd

/**
 * The new home page (Main tab when the new home page is on): market summary rows (a tap opens the dominance
 * charts), the top news (NewHomeEventHandler kinds 1, 12, 13; "show all" 25), the Spark icon (27), and the coin
 * pager with top coins, favorites and the server's extra tabs (categories, coin lists). The page's data comes
 * from NewHomeViewModel; its coin tabs share this fragment's TopCoinsViewModel.
 */
class NewHomeFragment : Hilt_NewHomeFragment() {

    lateinit var binding: HomeFragmentBinding

    val viewModel: NewHomeViewModel by lazy { ViewModelProvider(this).get(NewHomeViewModel::class.java) }

    /** The coin tabs' lists (top coins, favorites), shared with the tabs. */
    val coinsViewModel: TopCoinsViewModel by lazy { ViewModelProvider(this).get(TopCoinsViewModel::class.java) }

    var homeAdapter: HomeCoinsPagerAdapter? = null

    /** The coins pager's page listener (NewHomeEventHandler kind 3 replays a page made as scrolled into place). */
    var sentryTracer: androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback? = null

    /** The top news rows' listener (NewHomeActionProvider 5, MultiClickListener kind 8): a bullish/bearish tap votes. */
    val trendingListener = app.portfolio.flow.NewsActionsHandler(this)

    /**
     * The top news rows (the adapters2.NewsAdapter, NewHomeActionProvider 5): a row opens the news viewer on it
     * within the top news (through [newsLauncher]), its icon the post's actions.
     */
    val newsAdapter: Lazy<adapters2.NewsAdapter> = lazy {
        app.portfolio.flow.NewHomeActionProvider(this, 5).invoke() as adapters2.NewsAdapter
    }

    /** Starts the news viewer from a top news row; a reaction changed there reloads the top news (NewHomeTabHandler). */
    val newsLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>? =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), app.portfolio.flow.NewHomeTabHandler(this))

    /** The activity the news viewer is started from. */
    fun hostActivity() = requireActivity()

    /** Trending addresses: a row opens the wallet explorer on its address (kind 28), "Any wallet" the search. */
    val trendingWalletAdapter: Lazy<app.callback.TrendingWalletAdapter> = lazy {
        app.portfolio.flow.NewHomeActionProvider(this, 2).invoke() as app.callback.TrendingWalletAdapter
    }

    /** The market summary rows; a tap on one opens the market cap and dominance charts (NewHomeActionProvider 4, 6). */
    val marketCapAdapter: MarketCapAdapter by lazy { app.portfolio.flow.NewHomeActionProvider(this, 4).invoke() as MarketCapAdapter }

    /** The home's discover group: its header opens Discover (as kind 16), an item its details sheet. */
    val discoverAdapter: discover.adapters.DiscoverSectionAdapter by lazy {
        app.portfolio.flow.NewHomeActionProvider(this, 1).invoke() as discover.adapters.DiscoverSectionAdapter
    }

    /** The notable portfolios' rows; a tap opens the shared portfolio (NewHomeObserver kind 0). */
    val walletSummaryAdapter: Lazy<app.callback.WalletSummaryAdapter> = lazy { app.portfolio.flow.NewHomeActionProvider(this, 3).invoke() as app.callback.WalletSummaryAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater)
        return binding.root
    }

    /** The story bar the app's config places (Config.peltedorPositionTop; top while the config is not read). */
    private fun storyBar(): com.fentavio.peltedor.PeltedorView? {
        val root = view ?: return null
        val atTop = ads.actions.AppGlobals.configState.value?.peltedorPositionTop ?: true
        val top = root.findViewById<com.fentavio.peltedor.PeltedorView>(R.id.story_view)
        val middle = root.findViewById<com.fentavio.peltedor.PeltedorView>(R.id.second_story_view)
        (if (atTop) middle else top).visibility = View.GONE
        return if (atTop) top else middle
    }

    private fun setupStoryBar() {
        val bar = storyBar() ?: return
        app.util3.CountFormatter.setupPeltedorView(this, bar, bar)
    }

    // A link's extras (MainViewModel.deepLinkBundle) reach HomeActivity's intent after this page's view is made:
    // set up again here, the bar reads a story link then (and is read again only when the plan changed).
    override fun onResume() {
        super.onResume()
        setupStoryBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stories SDK's bar: at the top or in the middle as the app's config says; the other
        // one stays hidden. CountFormatter.setupPeltedorView starts it (again on resume).
        setupStoryBar()
        val adapter = HomeCoinsPagerAdapter(this)
        homeAdapter = adapter
        // HomeActivity re-adds this same fragment when its tab comes back: the pages are made anew
        // rather than restored from a saved state naming children that are gone.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            // Tabs 0 and 1 have fixed titles; tab n from 2 on is extra tab n - 2, titled by the server.
            tab.text = when (position) {
                0 -> getString(R.string.title_top_coins)
                1 -> getString(R.string.title_favorites)
                else -> viewModel.additionalData.value?.getOrNull(position - 2)?.title
            }
        }.attach()
        // The extra tabs after the fixed ones (NewHomeEventHandler kind 14)
        viewModel.additionalData.observe(viewLifecycleOwner, NewHomeEventHandler(this, 14)::invoke)
        // The "See all" button's text follows the tab shown (kind 19): when a page is selected, and when the
        // pager makes a page (it makes one after it is selected): the page reports its position (kind 3) and, when
        // it is the page shown, the pager's listener hears it as scrolled into place.
        sentryTracer = object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = NewHomeEventHandler(this@NewHomeFragment, 19).invoke(position)
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // the pager itself never reports a whole page's offset (1): only a page that reported itself
                if (positionOffset == 1f) NewHomeEventHandler(this@NewHomeFragment, 19).invoke(position)
            }
        }.also(binding.viewPager::registerOnPageChangeCallback)
        childFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                homeAdapter?.fragments?.indexOf(f)?.takeIf { it >= 0 }?.let(NewHomeEventHandler(this@NewHomeFragment, 3)::invoke)
            }
        }, false)
        // Each scroll checks whether the top and bottom sections came into view (ScrollVisibilityListener, through
        // CallbackDispatcher scroll forwarder).
        val sectionsSeen = app.portfolio.flow.ScrollVisibilityListener(this, binding, android.graphics.Rect())
        binding.scrollContent.setOnScrollChangeListener(app.dispatch5.CallbackDispatcher(sectionsSeen, 13))
        // Pull-to-refresh reloads both lists; the spinner stops once the top coins answer.
        binding.refreshLayout.setOnRefreshListener { app.portfolio.flow.NewHomeActionProvider(this, 0).invoke() }
        // The market summary rows; a tap on one opens the market cap and dominance charts.
        binding.firstList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.firstList.adapter = marketCapAdapter
        // Its shimmer while the totals load (kind 11); the rows as they come (NewHomeObserver kind 5)
        viewModel.marketGlobalLoading.observe(viewLifecycleOwner, NewHomeEventHandler(this, 11)::invoke)
        viewModel.marketCapItems.observe(viewLifecycleOwner, app.portfolio.flow.NewHomeObserver(this, 5)::invoke)
        // The top news: the list, its shimmer while loading, hidden when the request fails
        binding.sixthList.layoutManager = LinearLayoutManager(requireContext())
        binding.sixthList.adapter = newsAdapter.value
        viewModel.newsPosts.observe(viewLifecycleOwner, NewHomeEventHandler(this, 1)::invoke)
        viewModel.newsLoading.observe(viewLifecycleOwner, NewHomeEventHandler(this, 12)::invoke)
        viewModel.newsFailed.observe(viewLifecycleOwner, NewHomeEventHandler(this, 13)::invoke)
        // A reaction redraws its row (kind 2)
        viewModel.selectedNews.observe(viewLifecycleOwner) { it?.let(NewHomeEventHandler(this, 2)::invoke) }
        binding.thirdButton.setOnClickListener(NewHomeEventHandler(this, 25)::invoke)
        // The Spark icon: the config's promo button (kind 6), else the loyalty quests or login when signed
        // out (kind 27, which kind 6 gives the icon when the config names no promo button)
        AppGlobals.topBarPromo.observe(viewLifecycleOwner, NewHomeEventHandler(this, 6)::invoke)
        if (AppGlobals.topBarPromo.value == null) NewHomeEventHandler(this, 6).invoke(null)
        // The config's top ad over the page, for the home (kind 4)
        AppGlobals.topAds.observe(viewLifecycleOwner) { NewHomeEventHandler(this, 4).invoke(it as? app.ads2.TopAd) }
        // The config's banner ad (kind 5): the list ad placement, as the banner reads a ListAd
        AppGlobals.listAds.observe(viewLifecycleOwner) { NewHomeEventHandler(this, 5).invoke(it as? ListAd) }
        // The config's home page ad (hp_ad): a tap on a paid ad reports it and follows its link (HomeActivityCallback
        // kind 15), its more icon opens the ad options (kind 14); a closed ad stays hidden.
        val homePageAdView = view.findViewById<com.fenmetix.crypto.ads.HomePageAdView>(R.id.home_page_ad_view)
        AppGlobals.hpAds.observe(viewLifecycleOwner) { ad ->
            val home = baseActivity
            if (ad !is app.ads2.HomePageAd || home == null) return@observe homePageAdView.hideAd()
            homePageAdView.onAdAction = { app.coroutine2.HomeActivityCallback(home, 15).invoke(ad) }
            homePageAdView.deeplinkCallback = { app.coroutine2.HomeActivityCallback(home, 14).invoke(it) }
            homePageAdView.showAd(ad)
        }
        NewHomeViewModel.loadHome(viewModel)
        // The top coins tab loads its list itself (TopCoinsLoadCoroutine)
        // "Search" in the header opens the home search over this page (kind 20)
        binding.firstButton.setOnClickListener(NewHomeEventHandler(this, 20)::invoke)
        // "See all" opens the markets home on the page of the tab shown (NewHomeEventHandler kind 21)
        binding.secondButton.setOnClickListener(NewHomeEventHandler(this, 21)::invoke)
        // Discover: the header opens the discover groups once the home's wallet
        // utilities have loaded (kind 16); a failed load hides the section (kind 15)
        binding.subtitleText.setOnClickListener(NewHomeEventHandler(this, 16)::invoke)
        viewModel.discoverError.observe(viewLifecycleOwner, NewHomeEventHandler(this, 15)::invoke)
        // The home's discover group: its header opens Discover (as kind 16), an item its details sheet
        // (NewHomeEventHandler's last branch, every kind it does not list)
        binding.fifthList.layoutManager = LinearLayoutManager(requireContext())
        binding.fifthList.adapter = discoverAdapter
        // Its shimmer until the list loads; the group's rows (its header, then its items) as NewHomeObserver
        // kind 3 shows them (the arrow only with rows)
        binding.shimmerList.root.isVisible = true
        viewModel.discoverHome.observe(viewLifecycleOwner) { group ->
            app.portfolio.flow.NewHomeObserver(this, 3)
                .invoke(group?.let { listOf(it, app.discover.DiscoverListItem(it.type, it.items)) })
        }
        // Notable portfolios: the list (kind 26) of the portfolios people share, best profit first; a row opens the
        // shared portfolio (NewHomeObserver 0); the close button, an empty list or a failed load hide the section (1)
        binding.thirdList.layoutManager = LinearLayoutManager(requireContext())
        binding.thirdList.adapter = walletSummaryAdapter.value
        viewModel.notablePortfolios.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) app.portfolio.flow.NewHomeObserver(this, 1).invoke(null)
            else NewHomeEventHandler(this, 26).invoke(list)
        }
        // Their header (NewHomeObserver 2): the discover summary's title, text and button; the button follows its
        // link (kind 17)
        viewModel.discoverSummary.observe(viewLifecycleOwner, app.portfolio.flow.NewHomeObserver(this, 2)::invoke)
        binding.chartBlock.secondaryView.setOnClickListener(NewHomeEventHandler(this, 17)::invoke)
        viewModel.notablePortfoliosFailed.observe(viewLifecycleOwner, app.portfolio.flow.NewHomeObserver(this, 1)::invoke)
        view.findViewById<View>(R.id.action_new_home_notable_close).setOnClickListener(app.portfolio.flow.NewHomeObserver(this, 1)::invoke)
        // Trending addresses: the list (kind 23), hidden when the request fails (18), "See more" (0)
        binding.fourthList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.fourthList.adapter = trendingWalletAdapter.value
        viewModel.trendingAddresses.observe(viewLifecycleOwner, NewHomeEventHandler(this, 23)::invoke)
        viewModel.trendingAddressesFailed.observe(viewLifecycleOwner, NewHomeEventHandler(this, 18)::invoke)
        binding.root.findViewById<View>(R.id.action_new_home_trending_see_more).setOnClickListener(NewHomeEventHandler(this, 0)::invoke)
        // The portfolio summary: redrawn when it loads (kind 7) and when its loading ends (kind 8); a sign-in or
        // sign-out reloads it (kind 9, the stored user's changes); its button opens the sign-in.
        binding.portfolioSummary.root.isVisible = true
        viewModel.portfolioSummary.observe(viewLifecycleOwner, NewHomeEventHandler(this, 7)::invoke)
        viewModel.portfolioSummaryLoading.observe(viewLifecycleOwner, NewHomeEventHandler(this, 8)::invoke)
        var knownSession = app.session.UserSession.getSessionToken()
        app.session.UserSession.currentUser.observe(viewLifecycleOwner) { user ->
            if (user?.getSessionToken() != knownSession) {
                knownSession = user?.getSessionToken()
                NewHomeEventHandler(this, 9).invoke(user)
            }
        }
        binding.portfolioSummary.secondaryView.setOnClickListener {
            startActivity(login.createLoginIntent(requireContext(), isLogin = true))
        }
        refreshUserState()
        // The view model's messages (a refused request) as a short message (kind 10)
        viewModel.errorLiveData.observe(viewLifecycleOwner, NewHomeEventHandler(this, 10)::invoke)
    }

    /**
     * The portfolio summary as the user stands: signed out, the sign-in prompt; signed in, what the portfolios
     * hold in the user's currency and its 24h change ("No holdings yet" with nothing held; nothing while it loads
     * or when it could not load).
     */
    /** Pull-to-refresh (NewHomeActionProvider 0): the spinner, the favorites, the page's lists and the portfolio summary. */
    fun showRefreshing() {
        binding.refreshLayout.setRefreshing(true)
        coinsViewModel.refresh()
        NewHomeViewModel.refreshHome(viewModel)
        // The portfolio summary reloads and shows (kind 22)
        NewHomeEventHandler(this, 22).invoke(null)
    }

    fun refreshUserState() {
        val root = binding.portfolioSummary.root
        val label = root.findViewById<android.widget.TextView>(R.id.label_new_home_portfolio_summary)
        val value = root.findViewById<android.widget.TextView>(R.id.text_new_home_portfolio_value)
        val change = root.findViewById<android.widget.TextView>(R.id.text_new_home_portfolio_change)
        val signedIn = app.session.UserSession.isLoggedIn()
        binding.portfolioSummary.secondaryView.isVisible = !signedIn
        val report = viewModel.portfolioSummary.value
        val loading = viewModel.portfolioSummaryLoading.value == true
        when {
            !signedIn -> label.setText(R.string.label_new_home_portfolio_summary_sign_in)
            report == null && !loading && !viewModel.portfolioSummaryFailed ->
                label.setText(R.string.label_new_home_portfolio_summary_empty)
            else -> label.setText(R.string.label_new_home_portfolio_summary)
        }
        val shown = signedIn && report != null
        value.isVisible = shown
        change.isVisible = shown
        if (report != null && shown) {
            val settings = getUserSettings()
            val currency = com.fenmetix.crypto.Constants.Currency.fromSymbol(settings.getCurrencySymbol())
            val rate = settings.getCurrencyExchange(currency)
            value.text = com.fenmetix.crypto.util.FormatterUtils.formatPriceWithSign(report.price * rate, currency)
            change.text = com.fenmetix.crypto.util.FormatterUtils.formatPriceWithSign(report.priceChange * rate, currency) +
                " (" + com.fenmetix.crypto.util.FormatterUtils.formatPercent(report.percent, false) + ")"
        }
    }

    /** Another user (or none) now: the summary is redrawn for the new state and loaded again. */
    fun onUserChanged() {
        refreshUserState()
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadPortfolioSummary(true) }
    }

    /** The home shell, as the new home's handlers reach it. */
    val baseActivity: HomeActivity?
        get() = requireActivity() as? HomeActivity

    /** Opens the home search over this page ([width]: of the view it opens from). */
    fun openSearch(width: Int) {
        homeActivity.openFragment(HomeSearchFragment())
    }

    /** "See more" of the trending addresses: the home search, whose wallets page lists the trending wallets. */
    fun openTrendingAddresses() = openSearch(binding.fourthList.width)

    /** The trending addresses' search (NewHomeActionProvider's last input): the home search, as "See more". */
    fun openAddressSearch() = openTrendingAddresses()

    /** The coin-list extra tabs by their index in the additional data (NewHomeEventHandler kind 14). */
    val fragmentsByIndex = HashMap<Int, Fragment>()

    /** The extra tabs changed (kind 14): the button beside the tabs follows the tab now shown (kind 19). */
    fun onTabsUpdated() {
        val shown = binding.viewPager.currentItem
        if (shown < (homeAdapter?.fragments?.size ?: 0)) NewHomeEventHandler(this, 19).invoke(shown)
    }

    /**
     * Fixed tabs first (top coins, favorites), then the extra tabs NewHomeEventHandler kind 14 adds to
     * [fragments]. The adapter lives with this fragment's view; each page keeps its own id, so a
     * replaced extra tab is made again.
     */
    class HomeCoinsPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
        val fragments: MutableList<Fragment> = mutableListOf(NewHomeTopCoinsFragment(), NewHomeFavoritesFragment())
        private val pageIds = java.util.IdentityHashMap<Fragment, Long>()
        private var nextId = 0L

        private fun idOf(page: Fragment): Long = pageIds.getOrPut(page) { nextId++ }

        override fun getItemCount() = fragments.size

        override fun getItemId(position: Int) = idOf(fragments[position])

        override fun containsItem(itemId: Long) = fragments.any { idOf(it) == itemId }

        override fun createFragment(position: Int) = fragments[position]
    }
}
