package com.fenmetix.crypto.home

import app.analytics.showDialogFragment
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.NetworkChangeReceiver
import app.analytics.SharedState
import app.analytics.SharedStateInstance
import app.core.LocalStore
import app.coroutine2.HomeActivityCallback
import app.coroutine2.HomeActivityTask
import app.coroutine2.HomePreDrawListener
import app.ui.actions.LazyAction
import app.coroutine2.HomeResultHandler
import app.coroutine2.deeplinkCoroutine
import app.portfolio3.PortfoliosViewModel
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.coroutine2.MainViewModel
import app.coroutine2.delayedTabRefresh
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.update.AppUpdateTracker
import app.user.UserRepository
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import io.sentry.hints.HintProvider
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import androidx.core.os.bundleOf
import app.core.common.startup.StartupHelper
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.OnboardingGetStartedActivity
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.databinding.ActivityHomeBinding
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment

/**
 * The home shell: a content area and a bottom navigation with Main, Portfolio, Alerts and More,
 * plus a centre plus button. Each item shows its section's fragment in [R.id.content]; other
 * screens are pushed over it with [openFragment] / [addFragment] and popped with back.
 */
class HomeActivity : BaseActivity(), SharedStateInstance {

    lateinit var binding: ActivityHomeBinding

    /** The section fragment on screen (not the screens pushed over it). */
    var currentFragment: Fragment? = null
        private set

    private val sectionFragments = HashMap<Int, Fragment>()

    /** The offline snackbar [connectionSnackbarUpdate] shows and updates on network changes. */
    var snackbarHolder: Snackbar? = null

    private val networkChangeReceiver = NetworkChangeReceiver()

    /** The Main tab's fragment. */
    val mainFragment: Fragment
        get() = sectionFragment(R.id.home_nav_main)

    /** The main screen's state: which tab a link or push source opens ([MainViewModel.navigationTab]). */
    val viewModel: MainViewModel by lazy { ViewModelProvider(this, MainViewModelFactory(application))[MainViewModel::class.java] }

    /** The portfolios model the Portfolio and More tabs share (activity-scoped). */
    val portfoliosMainViewModel: PortfoliosViewModel
        get() = ViewModelProvider(this)[PortfoliosViewModel::class.java]

    /** Launches the in-app update's screen; a declined required update is handled by HomeResultHandler kind 0. */
    val intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), HomeResultHandler(this, 0))

    /**
     * Onboarding on the first start (StartupHelper.EXTRA_START_ONBOARDING): what it connected comes back through
     * OnboardingResultCallback kind 0 (the connection's result, "extra_key_portfolio"), and the onboarding loader
     * follows that portfolio's first sync.
     */
    val onboardingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        @Suppress("DEPRECATION")
        val portfolio = result.data?.getParcelableExtra<PortfolioKt>(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO)
        if (result.resultCode == RESULT_OK && portfolio != null) {
            OnboardingLoaderDialogFragment().apply { arguments = bundleOf(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO to portfolio) }
                .show(supportFragmentManager, null)
        }
    }

    /** Gets the in-app update's screen request (InAppUpdateHelper) and launches it. */
    val updateListener = HomeActivityCallback(this, 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomNavigation.setOnItemSelectedListener(HomeResultHandler(this, 1))
        binding.bottomNavigation.selectedItemId = R.id.home_nav_main
        binding.plusButton.setOnClickListener { HomeActivityCallback(this, 10).invoke(it) }
        // a link's destination opens its tab as a source extra would (observed first: its tab is the one delivered)
        viewModel.deepLinkBundle.observe(this) { extras ->
            if (extras != null) {
                intent.putExtras(extras)
                viewModel.parseSourceTab(intent)
            }
        }
        // a link's or push's tab, then the screen it names (coin details, converter, sign-in)
        viewModel.navigationTab.observe(this) { HomeActivityCallback(this, 7).invoke(it) }
        viewModel.url.observe(this) { url -> if (url != null) HomeActivityCallback(this, 5).invoke(url) }
        // the loaded app config: the update check and the AI overlay's switch
        ads.actions.AppGlobals.configState.observe(this) { HomeActivityCallback(this, 8).invoke(it) }
        // the config's full-screen ad, when AppGlobals decides it is due
        ads.actions.AppGlobals.fullScreenEvent.observe(this) { HomeActivityCallback(this, 12).invoke(it) }
        viewModel.parseSourceTab(intent)
        viewModel.handleDeepLink(intent)
        // the first frame waits for a returning user's session refresh; then kind 1 starts the deferred work
        binding.contentContainer.viewTreeObserver.addOnPreDrawListener(HomePreDrawListener(HomeActivityTask(this, 1), this))
        LazyAction(viewModel, 15).invoke()
        if (viewModel.appUpdateManager == null) viewModel.appUpdateManager = AppUpdateManagerFactory.create(this)
        binding.contentContainer.post { HomeActivityTask(this, 0).invoke() }
        snackbarHolder = Snackbar.make(binding.root, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
        SharedState.instance = this
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        if (savedInstanceState == null && intent.getBooleanExtra(StartupHelper.EXTRA_START_ONBOARDING, false)) {
            intent.removeExtra(StartupHelper.EXTRA_START_ONBOARDING)
            onboardingLauncher.launch(Intent(this, OnboardingGetStartedActivity::class.java))
        }
    }

    override fun onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        unregisterReceiver(networkChangeReceiver)
        super.onDestroy()
    }

    /**
     * Back (BaseActivity's callback) first closes the screen pushed over the section; only with
     * none left does it leave the app.
     */
    override fun isBackPressAllowed(): Boolean {
        // a home screen on top handles back itself (the markets home first closes its search or scrolls up)
        val top = supportFragmentManager.findFragmentById(R.id.content)
        if (top is BaseHomeFragment) {
            top.onBackPressed()
            return false
        }
        if (supportFragmentManager.backStackEntryCount == 0) return super.isBackPressAllowed()
        supportFragmentManager.popBackStack()
        return false
    }

    /** HomeActivity is single-task: a later launch (a link, a push) arrives here and picks its tab. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        viewModel.parseSourceTab(intent)
        viewModel.handleDeepLink(intent)
    }

    /** A link another screen posts on the event bus (a home search result): handled as a later launch with it. */
    @org.greenrobot.eventbus.Subscribe
    fun onLinkIntent(intent: Intent) {
        setIntent(intent)
        viewModel.parseSourceTab(intent)
        viewModel.handleDeepLink(intent)
    }

    /** Builds [MainViewModel] with what the app's DI graph would hand it. */
    private class MainViewModelFactory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            val settings = LocalStore(utils.AppPreferences.authPrefs)
            val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
            return MainViewModel(gson, application, DispatcherProvider(), settings, UserRepository(), HintProvider(),
                AppUpdateTracker(), cache, settings) as T
        }
    }

    /**
     * The one place that says which fragment a section shows. Sections whose screens are not in
     * the build yet get an empty fragment, so their tab shows an empty container.
     */
    private fun createSectionFragment(itemId: Int): Fragment = when (itemId) {
        R.id.home_nav_main -> if (app.analytics.AppPreferences.isNewHomeEnabled()) NewHomeFragment() else com.fenmetix.crypto.home.main.HomeFragment()
        R.id.home_nav_portfolio -> PortfoliosMainFragment()
        R.id.home_nav_alerts -> com.fenmetix.crypto.home.alerts.AlertsListFragment()
        else -> MoreFragment()
    }

    private fun sectionFragment(itemId: Int): Fragment =
        sectionFragments.getOrPut(itemId) { createSectionFragment(itemId) }

    /** Shows the section of the bottom-navigation item [itemId] (HomeResultHandler kind 1). */
    fun showSection(itemId: Int) {
        val fragment = sectionFragment(itemId)
        if (fragment === currentFragment) return
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()
        currentFragment = fragment
    }

    /**
     * Opens the section a tab code stands for (the codes MainViewModel.parseSourceTab gives a
     * link or push source): portfolio codes on Portfolio, alert codes on Alerts, the rest on Main.
     */
    fun navigateTo(tab: Int, source: String?) {
        // A portfolio/{id} link opens the Portfolio tab on that portfolio (the selection the tab keeps);
        // an id the user has no portfolio under leaves the tab on all portfolios
        if (tab == TAB_PORTFOLIO) intent.extras?.getString("portfolioId")?.takeIf { it.isNotBlank() }?.let {
            app.analytics.AppPreferences.setSelectedPortfolioId(it)
        }
        binding.bottomNavigation.selectedItemId = when (tab) {
            TAB_PORTFOLIO, TAB_ANALYTICS, TAB_SHARED_PORTFOLIO, TAB_ADDRESS, TAB_EXIT_STRATEGY -> R.id.home_nav_portfolio
            TAB_ALERTS, TAB_CUSTOM_ALERTS -> R.id.home_nav_alerts
            else -> R.id.home_nav_main
        }
        // the news tab (news, then team updates) opens over the Main tab
        if (tab == TAB_NEWS) openFragment(com.fenmetix.crypto.home.news.NewsTabFragment())
        // a pricing link: its plan (subType) goes to the purchase flow
        if (tab == TAB_PRICING) lifecycleScope.launch { deeplinkCoroutine(intent.extras) }
        // and the market cap / dominance charts over it
        if (tab == TAB_MARKET_CAP) openFragment(com.fenmetix.crypto.home.main.DominanceFragment())
        openLinkedScreen(tab, intent.extras)
    }

    /**
     * The screens a link's or push's source names on top of its tab, with the id the link carried
     * (MainViewModel.handleDeepLink puts it in the extras under these names). A route whose id is
     * missing opens nothing more than its tab.
     */
    private fun openLinkedScreen(tab: Int, extras: Bundle?) {
        when (tab) {
            // the coin and wallet search over the Main tab, as the new home's search bar opens it
            TAB_SEARCH -> openFragment(com.fenmetix.crypto.home.new_home.search.HomeSearchFragment())
            // the tax report, as the More tab's row starts it
            TAB_TAX_REPORT -> startActivity(Intent(this, com.fenmetix.crypto.cyderix.CydeRixActivity::class.java))
            // the loyalty program on the linked tab (quests when none or an unknown one); signed out: the sign-in
            TAB_LOYALTY -> if (app.session.UserSession.isLoggedIn()) {
                // the link names the tab ("referrals") or gives its index
                val linked = extras?.getString("loyaltyTab")
                val tabIndex = loyalty.LoyaltyTab.values().firstOrNull { it.tab == linked || it.tabIndex.toString() == linked }?.tabIndex
                    ?: loyalty.LoyaltyTab.TAB_QUESTS.tabIndex
                startActivity(com.fenmetix.crypto.loyalty.main.LoyaltyActivity.createIntent(this, tabIndex))
            } else {
                startActivity(login.createLoginIntent(this, isLogin = true))
            }
            // an NFT collection's page (`nft_collection/{id}` or `nft/{id}`)
            TAB_NFT_COLLECTION -> extras?.getString("nft_collection_id")?.takeIf { it.isNotBlank() }?.let {
                startActivity(Intent(this, com.fenmetix.crypto.nft.NFTCollectionDetailsActivity::class.java)
                    .putExtra("nft_collection_id", it).putExtra("source", "deeplink"))
            }
            // an NFT's page (`nft/asset/{id}`)
            TAB_NFT_ASSET -> extras?.getString("nft_asset_id")?.takeIf { it.isNotBlank() }?.let {
                startActivity(Intent(this, com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity::class.java)
                    .putExtra("nft_asset_id", it))
            }
            // an add_favorites link: its coin joins the favorites (MainViewModel.addFavoriteFromLink)
            TAB_ADD_FAVORITES -> extras?.getString("favCoinId")?.takeIf { it.isNotBlank() }?.let { viewModel.addFavoriteFromLink(it) }
            // the discover page: a discover link naming an item opens its details sheet, one naming none the
            // groups page; a discover_type link opens the groups page on its group
            TAB_DISCOVER, TAB_DISCOVER_TYPE -> {
                val itemId = extras?.getString("discoverId")?.takeIf { tab == TAB_DISCOVER && it.isNotBlank() }
                if (itemId != null) {
                    com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment().apply {
                        arguments = androidx.core.os.bundleOf("extra_key_discover_id" to itemId, "source" to "deep_link")
                    }.showDialogFragment(supportFragmentManager)
                } else {
                    openFragment(com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment().apply {
                        arguments = androidx.core.os.bundleOf(
                            "discoverType" to extras?.getString("discoverType"), "EXTRA_KEY_SOURCE" to "deep_link")
                    })
                }
            }
            // an exchange's page
            TAB_EXCHANGES -> extras?.getString("exchangeId")?.takeIf { it.isNotBlank() }?.let {
                startActivity(com.fenmetix.crypto.exchanges.ExchangeInfoActivity.createIntent(this, it))
            }
            // a shared portfolio by its link token
            TAB_SHARED_PORTFOLIO -> extras?.getString("linkToken")?.takeIf { it.isNotBlank() }?.let {
                startActivity(Intent(this, com.fenmetix.crypto.portfolio_v2.activity.SharedPortfolioActivity::class.java)
                    .putExtra(com.fenmetix.crypto.portfolio_v2.activity.SharedPortfolioActivity.EXTRA_SHARED_TOKEN, it))
            }
            // An earn link opens the earn screen, on the linked protocol when it names one
            // (EarnActivity hands PROTOCOL_ID to EarnProtocolsFragment, which opens that protocol)
            // A swap link opens the swap sheet
            TAB_SWAP -> startActivity(Intent(this, com.fenmetix.crypto.defi.activity.SwapActivity::class.java))
            TAB_EARN -> startActivity(com.fenmetix.crypto.defi.activity.EarnActivity.createIntent(this)
                .putExtra("PROTOCOL_ID", extras?.getString("protocolID")?.takeIf { it.isNotBlank() }))
            // A customalerts link naming an NFT collection opens that collection's floor-price alert form
            // (CreateAlertActivity's NftFloorPrice branch); one naming none stays on the Alerts tab
            TAB_CUSTOM_ALERTS -> extras?.getString("nft_collection_id")?.takeIf { it.isNotBlank() }?.let {
                startActivity(Intent(this, com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity::class.java)
                    .putExtra("alert_type", com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType.NftFloorPrice as java.io.Serializable)
                    .putExtra("nft_collection_id", it))
            }
            // A coins/{id} link (or a push's coinId) opens the coin page; a ?source=coins&coinId= query is
            // HomeActivityCallback kind 7's, so it is left to it
            TAB_COINS -> extras?.getString("coinId")?.takeIf { it.isNotBlank() && intent.data?.takeIf { d -> d.isHierarchical }?.getQueryParameter("coinId") == null }?.let {
                startActivity(Intent(this, com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity::class.java)
                    .putExtra("EXTRA_KEY_COIN_ID", it))
            }
            // An analytics link opens the analytics of my portfolios over the Portfolio tab, as the tab's analytics
            // button does
            TAB_ANALYTICS -> startActivity(Intent(this, com.fenmetix.crypto.portfolio.analytics.AnalyticsActivity::class.java))
            // the exit-strategy portfolio over the Portfolio tab
            TAB_EXIT_STRATEGY -> openFragment(com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment())
            // the wallet explorer on the linked address (AppIntentFactory builds the intent)
            TAB_ADDRESS -> extras?.getString("wallet_address")?.takeIf { it.isNotBlank() }?.let {
                startActivity(app.intents.AppIntentFactory(this).createWalletExplorerIntent(it, null))
            }
        }
    }

    /** Selects the bottom-navigation item at [position]: 0 Main, 1 Portfolio, 2 Alerts, 3 More. */
    fun selectTab(position: Int) {
        binding.bottomNavigation.selectedItemId = when (position) {
            1 -> R.id.home_nav_portfolio
            2 -> R.id.home_nav_alerts
            3 -> R.id.home_nav_more
            else -> R.id.home_nav_main
        }
    }

    /** Shows [fragment] in place of the current section, with no way back to what was there. */
    @JvmOverloads
    fun showFragment(fragment: Fragment, enterAnim: Int = -1, exitAnim: Int = -1) {
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = supportFragmentManager.beginTransaction()
        if (enterAnim != -1 && exitAnim != -1) transaction.setCustomAnimations(enterAnim, exitAnim)
        transaction.replace(R.id.content, fragment).commitNow()
        currentFragment = fragment
    }

    /** Pushes [fragment] over the current screen; back returns to it. */
    @JvmOverloads
    fun openFragment(fragment: Fragment, enterAnim: Int = -1, exitAnim: Int = -1) {
        openFragment(R.id.content, fragment, enterAnim, exitAnim)
    }

    fun openFragment(containerId: Int, fragment: Fragment) {
        openFragment(containerId, fragment, -1, -1)
    }

    /** With [asSection] the fragment becomes the section's content (as [showFragment]); else pushed. */
    fun openFragment(fragment: Fragment, asSection: Boolean) {
        if (asSection) showFragment(fragment) else openFragment(fragment)
    }

    fun openFragment(containerId: Int, fragment: Fragment, enterAnim: Int, exitAnim: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (enterAnim != -1 && exitAnim != -1) transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
        transaction.replace(containerId, fragment).addToBackStack(fragment.javaClass.name).commit()
    }

    /** Adds [fragment] on top of the current screen (which stays beneath it); back removes it. */
    @JvmOverloads
    fun addFragment(fragment: Fragment, enterAnim: Int = -1, exitAnim: Int = -1) {
        val transaction = supportFragmentManager.beginTransaction()
        if (enterAnim != -1 && exitAnim != -1) transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
        transaction.add(R.id.content, fragment).addToBackStack(fragment.javaClass.name).commit()
    }

    fun addFragmentWithAnimation(fragment: Fragment, enterAnim: Int, exitAnim: Int) {
        addFragment(fragment, enterAnim, exitAnim)
    }

    /** The progress spinner as the Java fragments (BaseHomeFragment.activity) show and hide it. */
    fun showProgressDialog() = showProgress(true)

    fun hideProgressDialog() = showProgress(false)

    /**
     * A returning user's first frame, once the session refresh answered (HomePreDrawListener): the
     * launch is done, so a recreated screen draws at once.
     */
    fun handleFirstLaunch() {
        viewModel.launchCallback.run()
    }

    /** Work that waits for the first frame (HomeActivityTask kind 1): the widgets' refresh. */
    fun startDeferredWork() {
        lifecycleScope.launch { delayedTabRefresh() }
    }

    /** A portfolio was added or changed elsewhere: the cached portfolios are dropped so the next load fetches them. */
    fun forcePortfolioUpdate() {
        portfoliosMainViewModel.repository.clearCache(null)
    }

    /** Loads the portfolios again (from the cache while it holds them). */
    fun refreshPortfolios() {
        portfoliosMainViewModel.loadPortfolios(false)
    }

    /**
     * A setting changed what the Main tab shows (SettingsNavigationAction 4: Artfolio hidden for a day): its section
     * is built anew when next shown.
     */
    fun refreshHomeScreen() {
        sectionFragments.remove(R.id.home_nav_main)
    }

    /** A screen started for a result reported success: the portfolios are fetched again. */
    fun handleResultOk() {
        forcePortfolioUpdate()
        refreshPortfolios()
    }

    fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    fun startActivityIntent(intent: Intent) {
        startActivity(intent)
    }

    fun showHome() {
        binding.bottomNavigation.selectedItemId = R.id.home_nav_main
    }

    fun openPortfolio() {
        binding.bottomNavigation.selectedItemId = R.id.home_nav_portfolio
    }

    fun openPortfolioTab() {
        openPortfolio()
    }

    /** Name of the selected section, as analytics reports it. */
    fun currentScreenName(): String = when (binding.bottomNavigation.selectedItemId) {
        R.id.home_nav_main -> "Main"
        R.id.home_nav_portfolio -> "Portfolio"
        R.id.home_nav_alerts -> "Alerts"
        else -> "More"
    }

    companion object {
        // Tab codes of links and pushes (MainViewModel.parseSourceTab) that open a section here.
        const val TAB_MAIN = 1
        const val TAB_ADD_FAVORITES = 2
        const val TAB_DISCOVER = 8
        const val TAB_DISCOVER_TYPE = 9
        const val TAB_PORTFOLIO = 3
        const val TAB_NEWS = 4
        const val TAB_PRICING = 10
        const val TAB_ANALYTICS = 5
        const val TAB_ALERTS = 6
        const val TAB_CUSTOM_ALERTS = 16
        const val TAB_SHARED_PORTFOLIO = 21
        const val TAB_ADDRESS = 26
        const val TAB_EXIT_STRATEGY = 27
        const val TAB_MARKET_CAP = 29
        const val TAB_LOYALTY = 12
        const val TAB_TAX_REPORT = 20
        const val TAB_EXCHANGES = 25
        const val TAB_NFT_COLLECTION = 15
        const val TAB_NFT_ASSET = 18
        const val TAB_SEARCH = 28
        const val TAB_COINS = 14
        const val TAB_EARN = 17
        const val TAB_SWAP = 11
    }
}
