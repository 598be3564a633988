package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.CoinDetailViewModel
import chart.model.ChartPeriod
import chart.model.ChartType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import stubs.server.coinNoteOf

@RunWith(RobolectricTestRunner::class)
class CoinOverviewTest {
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        stubs.server.BackendStub.reset()
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /** The home the last coin page was opened from. */
    private var home: HomeActivity? = null

    /** [activity] closed (back pressed): it goes from the started ones. */
    private fun close(activity: Activity) {
        val controller = started.first { it.get() === activity }
        controller.pause().stop().destroy()
        started.remove(controller)
    }

    /** The home's top-coins row [row] opened (from [opened], else a launched app's), its Overview tab picked (the one before Top traders). */
    private fun openOverview(row: Int, opened: HomeActivity? = null): Pair<CoinDetailsActivity, CoinOverviewFragment> {
        val home = opened ?: start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        this.home = home
        HomeTestSupport.waitFor { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > row }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(row).performClick()
        val details = start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
        val tabs = details.findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(tabs.tabCount - 2)!!.select()
        ShadowLooper.idleMainLooper()
        return details to details.supportFragmentManager.fragments.first { it is CoinOverviewFragment } as CoinOverviewFragment
    }

    /** The chart's last price and point count the stand-in answers for [coin] over [range]. */
    private fun served(coin: String, range: String): Pair<Int, Double> {
        val rows = JSONObject(URL(stubs.server.BackendStub.baseUrl + "v2/coin_chart/$coin?type=$range").readText()).getJSONArray("data")
        return rows.length() to rows.getJSONArray(rows.length() - 1).getDouble(1)
    }

    /**
     * The coin page's Overview tab (CoinOverviewFragment) shows the coin and its chart; the range buttons
     * load each range's chart from the stand-in (1 week, then 1 month); tapping the range already shown loads
     * nothing; the full-screen icon opens the full-screen chart on the coin.
     */
    @Test
    fun overviewChartFollowsTheRangePicked() {
        val (details, overview) = openOverview(0)
        val chart = overview.requireView().findViewById<CoinChartView>(R.id.chart_coin_overview)
        val shown = { CoinChartView.viewModelOf(chart).chartLiveData.value }
        HomeTestSupport.waitFor { shown() != null }
        val coin = overview.viewModel.coin.identifier
        assertEquals(overview.viewModel.coin.name, overview.requireView().findViewById<TextView>(R.id.tv_coin_overview_name).text.toString())
        assertEquals(ChartPeriod.ONE_DAY, shown()!!.dateRange)
        assertEquals(served(coin, "24h").first, shown()!!.entryPoints.size)

        for ((button, range, period) in listOf(
            Triple(R.id.rb_coin_chart_1w, "1w", ChartPeriod.ONE_WEEK),
            Triple(R.id.rb_coin_chart_1m, "1m", ChartPeriod.ONE_MONTH),
        )) {
            chart.findViewById<View>(button).performClick()
            HomeTestSupport.waitFor { shown()?.dateRange == period }
            val (count, last) = served(coin, range)
            assertEquals(count, shown()!!.entryPoints.size)
            assertEquals(last.toFloat(), (shown()!!.entryPoints.last() as com.github.mikephil.charting.data.Entry).y, 0.01f)
        }
        // the line is filled down to the left axis' minimum (AxisMinimumProvider)
        val line = chart.binding.lineChart as com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch
        val set = line.data.getDataSetByIndex(0)
        assertEquals(line.axisLeft.mAxisMinimum, set.fillFormatter.getFillLinePosition(set, line), 0f)
        // no raw time numbers along the x axis
        assertEquals(false, line.xAxis.isDrawLabelsEnabled)

        // the range already shown: nothing is loaded again, the same chart stays
        val before = shown()
        chart.findViewById<View>(R.id.rb_coin_chart_1m).performClick()
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertSame(before, shown())
        assertTrue(overview.viewModel.loadJob!!.isCompleted)
        assertEquals(CoinDetailViewModel.rangeOf(ChartPeriod.ONE_MONTH).type, "1m")

        chart.findViewById<View>(R.id.iv_coin_chart_full_screen).performClick()
        val full = AppLauncher.nextStarted(details)!!
        assertEquals(ChartFullScreenActivity::class.java.name, full.component!!.className)
        assertEquals(coin, full.getParcelableExtra<com.fenmetix.crypto.models.Coin>(ChartFullScreenActivity.EXTRA_KEY_COIN)!!.identifier)
    }

    /**
     * The overview's news section loads when its title is scrolled into view
     * (CoinOverviewScrollListener): the coin's latest news from the stand-in, title and source a row; scrolling
     * on loads nothing more.
     */
    @Test
    fun overviewNewsLoadWhenScrolledIntoView() {
        val (_, overview) = openOverview(0)
        val view = overview.requireView()
        val rows = view.findViewById<android.view.ViewGroup>(R.id.layout_coin_overview_news_rows)
        assertEquals(0, rows.childCount)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 400)
        val scroll = view.findViewById<androidx.core.widget.NestedScrollView>(R.id.scroll_coin_overview)
        scroll.scrollTo(0, 100_000)
        HomeTestSupport.waitFor { rows.childCount > 0 }
        val coin = overview.viewModel.coin.identifier
        val served = org.json.JSONArray(URL(stubs.server.BackendStub.baseUrl + "v2/news?coinId=$coin&type=all&limit=3").readText())
        assertTrue(served.length() > 0)
        assertEquals(served.length(), rows.childCount)
        val first = served.getJSONObject(0)
        assertEquals(first.getString("title") + " · " + first.getString("source"), (rows.getChildAt(0) as TextView).text.toString())
        val loaded = overview.viewModel.newsState.value
        scroll.scrollTo(0, 0); scroll.scrollTo(0, 100_000)
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertSame(loaded, overview.viewModel.newsState.value)
    }

    /**
     * The overview's category chips (the coin's five categories in the stand-in's data): the first three, then
     * "+2"; a chip opens that category's coins, "+2" the sheet of all five.
     */
    @Test
    fun overviewCategoryChipsOpenCategoryOrAll() {
        val (details, overview) = openOverview(1)
        val row = { overview.requireView().findViewById<android.view.ViewGroup>(R.id.row_coin_overview_categories) }
        HomeTestSupport.waitFor { row() != null }
        val categories = overview.viewModel.coin.categories!!.toList()
        assertEquals(5, categories.size)
        assertEquals(categories.take(3) + "+2", (0 until row().childCount).map { (row().getChildAt(it) as TextView).text.toString() })

        row().getChildAt(1).performClick()
        val category = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.category.CategoryDetailsActivity::class.java.name, category.component!!.className)
        assertEquals(categories[1], category.getStringExtra("extra_key_category_name"))

        row().getChildAt(3).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.fragments.first { it is com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet }
        assertEquals(categories, sheet.requireArguments().getStringArrayList("EXTRA_KEY_CATEGORIES"))
    }

    /** Runs the main looper with its clock moving (the sheet's typing and its input check wait on it) until [done]. */
    private fun advanceUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }

    /** The device reports a network with internet access (Robolectric's default network has none: offline). */
    private fun online() {
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * The overview's bull-market price opens its sheet: the stand-in's description typed out; each typed price
     * (one and a half and three times today's) tells the rise it needs from today's price, above the bull-market
     * price or not; "0" is refused; Buy opens the coin's buy sheet and clears the price.
     */
    @Test
    fun bullMarketSheetChecksTypedPrices() {
        online()
        val (_, overview) = openOverview(0)
        overview.requireView().findViewById<View>(R.id.tv_coin_overview_bull_market).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.findFragmentByTag("BullMarketInfoBottomSheetFragment")
            as com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
        val served = JSONObject(URL(stubs.server.BackendStub.baseUrl + "v6/coins/${overview.viewModel.coin.identifier}/bullmarket_description").readText())
        advanceUntil { sheet.binding?.textView?.text?.toString() == served.getString("description") }

        val price = served.getDouble("price")
        for (factor in listOf(1.5, 3.0)) {
            val target = price * factor
            sheet.binding!!.priceInput.setText(String.format(java.util.Locale.US, "%.2f", target))
            val rise = String.format("%.2f", 100 * (String.format(java.util.Locale.US, "%.2f", target).toDouble() / price - 1))
            val expected = if (target > served.getDouble("bullMarketPrice")) "+$rise% from today's price, above the bull market price"
                else "+$rise% from today's price"
            advanceUntil { sheet.binding!!.notifyMessage.text.toString() == expected }
        }
        sheet.binding!!.priceInput.setText("0")
        advanceUntil { sheet.binding!!.notifyMessage.text.toString() == "Enter a price above 0" }

        sheet.binding!!.buttonNotify.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("", sheet.binding!!.priceInput.text.toString())
        assertTrue(overview.childFragmentManager.findFragmentByTag("BuySellDialogFragment") is com.fenmetix.crypto.coin_details.coin_overview.BuySellDialogFragment)
    }

    /** Offline, the bull-market sheet types out the offline message instead of asking for the description. */
    @Test
    fun bullMarketSheetOfflineShowsTheOfflineMessage() {
        val (_, overview) = openOverview(0)
        overview.requireView().findViewById<View>(R.id.tv_coin_overview_bull_market).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.findFragmentByTag("BullMarketInfoBottomSheetFragment")
            as com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
        advanceUntil { sheet.binding?.textView?.text?.toString() == overview.getString(R.string.message_coin_details_tv_subTitle2) }
    }

    /**
     * Balance card (CoinOverviewHandler, its balance section, from CoinDetailViewModel's
     * model): with no portfolio the card shows with its title, offers to track the coin and to set a goal alert for
     * its symbol, and shows no amount, worth or add-transaction button; Track, then "I own this coin", opens the
     * add-portfolio screen.
     */
    @Test
    fun overviewBalanceCardWithoutPortfolios() {
        val (details, overview) = openOverview(0)
        val view = overview.requireView()
        val shown = { id: Int -> view.findViewById<View>(id).visibility == View.VISIBLE }
        HomeTestSupport.waitFor { shown(R.id.layout_coin_overview_balance) }
        assertTrue(shown(R.id.tv_coin_overview_balance_title) && shown(R.id.btn_coin_overview_balance_track))
        assertEquals("Set a goal alert for ${overview.viewModel.coin.symbol}",
            view.findViewById<TextView>(R.id.tv_coin_overview_balance_subtitle).text.toString())
        assertEquals(listOf(false, false, false), listOf(R.id.tv_coin_overview_balance_coin_amount,
            R.id.tv_coin_overview_balance_price, R.id.group_coin_overview_balance_add_manual).map(shown))

        // Track (CoinOverviewClickHandler) → "I own this coin" opens the add-portfolio screen from the coin page
        // (CoinOverviewAction kind 2); "watch only" the transaction form on the coin (CoinOverviewActionHandler kind 9)
        val trackSheet = {
            view.findViewById<View>(R.id.btn_coin_overview_balance_track).performClick()
            ShadowLooper.idleMainLooper()
            overview.childFragmentManager.fragments
                .filterIsInstance<com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment>().single()
        }
        trackSheet().binding!!.firstLayout.root.performClick()
        ShadowLooper.idleMainLooper()
        val add = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity::class.java.name, add.component!!.className)
        assertEquals("coin_info", add.getStringExtra("EXTRA_KEY_SOURCE"))
        trackSheet().binding!!.secondLayout.root.performClick()
        ShadowLooper.idleMainLooper()
        val form = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.activities.AddTransactionActivity::class.java.name, form.component!!.className)
        assertEquals(overview.viewModel.coin.identifier, form.getParcelableExtra<com.fenmetix.crypto.models.Coin>("EXTRA_KEY_COIN")!!.identifier)
    }

    /**
     * Notes on the overview: with no note a prompt shows; its tap opens the notes sheet empty (CoinOverviewHandler
     * case 5: a prompt is not offered as text); Done brings the note back through
     * CoinOverviewResultHandler kind 0 and the row shows it, and the note is saved for the coin with the backend
     * (fetchNotes); a second tap opens the sheet on the note, and the page opened again loads it back.
     */
    @Test
    fun overviewNoteWrittenInSheet() {
        val (details, overview) = openOverview(0)
        val view = overview.requireView()
        val notes = view.findViewById<TextView>(R.id.tv_coin_overview_notes)
        HomeTestSupport.waitFor { notes.text.isNotEmpty() }
        val prompts = listOf(R.string.connection_issue_, R.string.connection_issue_5, R.string.connection_issue_6,
            R.string.connection_issue_7, R.string.connection_issue_8).map { overview.getString(it) }
        assertTrue(notes.text.toString() in prompts)
        val openSheet = {
            view.findViewById<View>(R.id.group_coin_overview_notes).performClick()
            ShadowLooper.idleMainLooper()
            overview.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.base.NotesBottomSheet>().single()
        }
        val sheet = openSheet()
        assertEquals("", sheet.binding.editText.text.toString())
        sheet.binding.editText.setText("Hold until the halving")
        sheet.binding.button.performClick()
        HomeTestSupport.waitFor { notes.text.toString() == "Hold until the halving" }
        // saved for the coin with the backend stand-in (saveNote -> loadTask -> fetchNotes: PUT v6/coins/{id}/additional_info/notes)
        val backend = stubs.server.BackendStub.backend!!
        val kept = { backend.accounts.values.mapNotNull { backend.coinNoteOf(it, overview.viewModel.coin.identifier) } }
        HomeTestSupport.waitFor { kept().isNotEmpty() }
        assertEquals(listOf("Hold until the halving"), kept())
        assertEquals("Hold until the halving", openSheet().binding.editText.text.toString())
        // the coin page opened again shows the kept note (loadCoinDescription -> loadPortfolioState -> fetchCoinAdditionalInfo)
        close(details)
        val (_, again) = openOverview(0, home)
        val notesAgain = again.requireView().findViewById<TextView>(R.id.tv_coin_overview_notes)
        HomeTestSupport.waitFor { notesAgain.text.toString() == "Hold until the halving" }
    }

    /**
     * Security score on the overview (CoinOverviewHandler case 28): a token's section shows the stand-in's
     * score and how many checks found a risk; its see-all icon turns the coin page to the risks tab.
     */
    @Test
    fun overviewSecurityScoreOpensRisksTab() {
        val rank = stubs.server.BackendStub.backend!!.market.coins.first { it.symbol == "USDT" }.rank
        val (details, overview) = openOverview(rank - 1)
        val view = overview.requireView()
        HomeTestSupport.waitFor { view.findViewById<View>(R.id.section_coin_overview_risks).visibility == View.VISIBLE }
        val served = JSONObject(URL(stubs.server.BackendStub.baseUrl + "v6/coins/${overview.viewModel.coin.identifier}/token_risks").readText())
        val results = served.getJSONArray("results")
        val found = (0 until results.length()).count { results.getJSONObject(it).getBoolean("riskDetected") }
        assertEquals(served.getInt("score").toString(), view.findViewById<TextView>(R.id.tv_coin_risk_score).text.toString())
        assertEquals(if (found == 0) "No security risks are detected" else overview.resources.getQuantityString(R.plurals.coin_risks_detected, found, found),
            view.findViewById<TextView>(R.id.tv_coin_risks_detected).text.toString())
        // the learn-more icon opens the report's help page in a browser (FragmentCallback kind 1)
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        org.robolectric.Shadows.shadowOf(details.packageManager).addActivityIfNotPresent(browser)
        org.robolectric.Shadows.shadowOf(details.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        view.findViewById<View>(R.id.iv_coin_risk_learn_more).performClick()
        assertEquals(served.getString("learnMoreUrl"), AppLauncher.nextStarted(details)!!.dataString)

        val risksTab = { details.pagerAdapter?.fragments?.indexOfFirst { it is com.fenmetix.crypto.coin_details.risks.CoinRisksFragment } ?: -1 }
        HomeTestSupport.waitFor { risksTab() >= 0 }
        view.findViewById<View>(R.id.iv_coin_risks_see_all).performClick()
        // the page turns at its next layout (CoinDetailsActivity.selectTab)
        details.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).viewTreeObserver.dispatchOnGlobalLayout()
        ShadowLooper.idleMainLooper()
        assertEquals(risksTab(), details.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        // logged through SectionClickAction: the icon as "see_all", the section as "section_click"
        val opened = { app.analytics.AnalyticsTracker.getFirebaseAnalytics()!!.events.last { it.key == "token_risks_opened" }.value }
        assertEquals(listOf("see_all", found.toString()), opened().let { listOf(it.getString("trigger_action"), it.getString("issues_count")) })
        view.findViewById<View>(R.id.layout_coin_risk_section).performClick()
        assertEquals("section_click", opened().getString("trigger_action"))
    }

    /**
     * Pair on the overview: the pair row opens the pair picker (PriveLiaActivity); backing out of it keeps
     * the average; Kraken's BTC/EUR picked comes back through CoinOverviewResultHandler kind 4:
     * the row shows it, the pair is stored for the coin and marked as picked.
     */
    @Test
    fun overviewPairPickedFromPicker() {
        val (details, overview) = openOverview(0)
        val pairRow = overview.requireView().findViewById<TextView>(R.id.tv_coin_overview_pair)
        assertEquals("Average", pairRow.text.toString())
        val shadowDetails = org.robolectric.Shadows.shadowOf(details)
        pairRow.performClick()
        val cancelled = shadowDetails.nextStartedActivityForResult
        assertEquals(com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity::class.java.name, cancelled.intent.component!!.className)
        shadowDetails.receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("Average", pairRow.text.toString())

        pairRow.performClick()
        val pick = shadowDetails.nextStartedActivityForResult
        val picker = start(pick.intent) as androidx.fragment.app.FragmentActivity
        ShadowLooper.idleMainLooper()
        val sheet = picker.supportFragmentManager.fragments
            .filterIsInstance<com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment>().single()
        HomeTestSupport.waitFor { sheet.adapter.items.size > 3 }
        val list = sheet.binding.recyclerView
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val krakenEur = sheet.adapter.items.indexOfFirst { it is app.privelia.PriveLiaListItem && it.pairTitle == "BTC/EUR" }
        list.findViewHolderForAdapterPosition(krakenEur)!!.itemView.performClick()
        val shadowPicker = org.robolectric.Shadows.shadowOf(picker)
        shadowDetails.receiveResult(pick.intent, shadowPicker.resultCode, shadowPicker.resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Kraken - EUR", pairRow.text.toString())
        val coin = overview.viewModel.coin.identifier
        val stored = app.cache.RealmUtils.findByIdentifier(com.fenmetix.crypto.models.PriveLia::class.java, coin) as com.fenmetix.crypto.models.PriveLia
        assertEquals("Kraken", stored.exchangeName)
        assertTrue(app.analytics.AppPreferences.prefs.getBoolean("KEY_COIN_EXCHANGE_SELECTED_$coin", false))
        // the chart now shows the pair's candles on its exchange (CandleChartLoader2), as the stand-in serves them
        val chart = overview.requireView().findViewById<CoinChartView>(R.id.chart_coin_overview)
        HomeTestSupport.waitFor { CoinChartView.viewModelOf(chart).chartLiveData.value?.chartType == ChartType.CANDLE }
        val candles = CoinChartView.viewModelOf(chart).chartLiveData.value!!.candleEntryPoints
        val rows = JSONObject(URL(stubs.server.BackendStub.baseUrl + "v2/coin_chart/${stored.coin}/exchange?type=24h&exchange=${stored.exchange}&toCurrency=${stored.toCurrency}").readText()).getJSONArray("data")
        assertEquals(rows.length(), candles.size)
        assertEquals(rows.getJSONArray(rows.length() - 1).getDouble(2).toFloat(), (candles.last() as com.github.mikephil.charting.data.CandleEntry).close, 0.01f)
        assertEquals(View.VISIBLE, chart.findViewById<View>(R.id.coin_chart_candle).visibility)

        // the coin page closed and opened again from the home starts on the stored pair (CoinOverviewActionHandler kind 3)
        close(details)
        val (_, again) = openOverview(0, home)
        assertEquals(coin, again.viewModel.coin.identifier)
        assertEquals("Kraken - EUR", again.requireView().findViewById<TextView>(R.id.tv_coin_overview_pair).text.toString())
        assertEquals("Kraken", again.viewModel.priveLia!!.exchangeName)
    }

    /**
     * Share card: once the chart is shown, the overview's share icon opens
     * CoinShareFragment with a picture of the overview and a QR code; a second tap opens no second card; its
     * Share sends the coin's link.
     */
    @Test
    fun overviewShareOpensCoinCard() {
        val (details, overview) = openOverview(0)
        HomeTestSupport.waitFor { overview.viewModel.selectedHoldingState.value != null }
        val share = overview.requireView().findViewById<View>(R.id.iv_coin_overview_share)
        share.performClick()
        ShadowLooper.idleMainLooper()
        share.performClick()
        ShadowLooper.idleMainLooper()
        val cards = overview.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.coin_details.holdings.CoinShareFragment>()
        assertEquals(1, cards.size)
        val card = cards.single().requireView()
        assertTrue(card.findViewById<android.widget.ImageView>(R.id.iv_coin_share_image).drawable != null)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.iv_coin_share_qr).visibility)
        assertTrue(card.findViewById<android.widget.ImageView>(R.id.iv_coin_share_qr).drawable != null)
        // the system's chooser, which the device has (the coin page starts only what resolves)
        org.robolectric.Shadows.shadowOf(details.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
        card.findViewById<View>(R.id.btn_coin_share).performClick()
        val chooser = AppLauncher.nextStarted(details)!!
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://coins.example/coins/${overview.viewModel.coin.identifier}", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Coin setup (CoinOverviewActionHandler kind 3 and CoinOverviewObserver kind 3): a coin
     * with no stored pair opens on the average pair, three loading rows wait for its lists, and its share icon,
     * disabled at first, is enabled once the chart's data comes.
     */
    @Test
    fun overviewSetsUpTheCoinAndItsShare() {
        val (_, first) = openOverview(1)
        assertEquals("Average", first.requireView().findViewById<TextView>(R.id.tv_coin_overview_pair).text.toString())
        assertTrue(first.viewModel.priveLia!!.isAverage)
        assertEquals(3, (first.viewModel.navigationState.value as List<*>).size)
        HomeTestSupport.waitFor { first.viewModel.selectedHoldingState.value != null }
        val share = first.requireView().findViewById<View>(R.id.iv_coin_overview_share)
        assertTrue(share.isEnabled)
        assertEquals(1f, share.alpha, 0f)
    }

    /**
     * Underlying coins: a token the stand-in's data backs with other coins (USDC: USDT and ETH) lists them on the
     * overview (ResponseCallback kind 0 reading UnderlyingTokensResponse, CoinOverviewObserver kind 4, DefiAdapter
     * rows: symbol and share) and on the info tab; a row's tap opens that coin's page. A coin backed by none
     * (Bitcoin) shows no such section.
     */
    @Test
    fun overviewListsUnderlyingCoins() {
        val rank = stubs.server.BackendStub.backend!!.market.coins.first { it.symbol == "USDC" }.rank
        val (details, overview) = openOverview(rank - 1)
        val view = overview.requireView()
        val group = view.findViewById<View>(R.id.group_coin_overview_underlying_coins)
        HomeTestSupport.waitFor { group.visibility == View.VISIBLE }
        val served = JSONObject(URL(stubs.server.BackendStub.baseUrl + "v4/coins/underlying/${overview.viewModel.coin.identifier}").readText())
            .getJSONArray("tokens")
        val list = view.findViewById<RecyclerView>(R.id.rv_coin_overview_prices)
        HomeTestSupport.waitFor { list.adapter?.itemCount == served.length() }
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val rows = (0 until served.length()).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("USDT", "ETH"), rows.map { it.findViewById<TextView>(R.id.tv_pool_asset_symbol).text.toString() })
        assertEquals(app.ui.common.CurrencyFormatter.formatNumber(served.getJSONObject(0).getDouble("share")),
            rows[0].findViewById<TextView>(R.id.tv_pool_asset_share).text.toString())
        rows[0].performClick()
        val opened = AppLauncher.nextStarted(details)!!
        assertEquals(CoinDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("tether", opened.getParcelableExtra<com.fenmetix.crypto.models.Coin>("EXTRA_KEY_COIN")!!.identifier)

        // the info tab lists the same coins (UnderlyingCoinsCallback)
        val fragments = details.pagerAdapter!!.fragments
        val infoTab = fragments.indexOfFirst { it is com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment }
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(infoTab)!!.select()
        ShadowLooper.idleMainLooper()
        val info = fragments[infoTab] as com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
        HomeTestSupport.waitFor { info.view != null && info.underlyingCoinsRecycler.adapter?.itemCount == served.length() }
        assertEquals(View.VISIBLE, info.underlyingCoinsGroup.visibility)

        close(details)
        val (_, bitcoin) = openOverview(0, home)
        HomeTestSupport.waitFor { bitcoin.viewModel.underlyingTokens.value != null }
        assertEquals(View.GONE, bitcoin.requireView().findViewById<View>(R.id.group_coin_overview_underlying_coins).visibility)
    }

    /**
     * Contract addresses on the overview: Tether's two contracts fill the chip row (CoinOverviewAction kind 0);
     * a tap opens contracts.ContractAddressesDialogFragment (CoinOverviewObserver's last kind),
     * which lists each contract's name and address (DefiAdapter view type 1); a row's copy icon puts its address
     * on the clipboard.
     */
    @Test
    fun overviewContractsOpenTheirSheet() {
        val rank = stubs.server.BackendStub.backend!!.market.coins.first { it.symbol == "USDT" }.rank
        val (details, overview) = openOverview(rank - 1)
        val row = overview.requireView().findViewById<android.view.ViewGroup>(R.id.layout_coin_overview_contract_address)
        HomeTestSupport.waitFor { row.visibility == View.VISIBLE && row.childCount > 0 }
        row.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.fragments
            .filterIsInstance<com.fenmetix.crypto.coin_details.contracts.ContractAddressesDialogFragment>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
        val contracts = overview.viewModel.coin.contractAddresses!!
        assertEquals(listOf("Ethereum", "Tron"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_pool_asset_symbol).text.toString() })
        assertEquals(contracts.map { it.address }, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_contract_address).text.toString() })
        list.getChildAt(1).findViewById<View>(R.id.iv_contract_address_copy).performClick()
        val clipboard = details.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals(contracts[1].address, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
    /**
     * The overview's links row (the view model's links through CoinOverviewHandler case 26 and
     * CoinOverviewRunnable kind 0): Bitcoin's six links in the stand-in's data, as chips in order while they fit the
     * row; the first that overflows gives way to a "+N" chip counting the links not shown. A link chip opens its link,
     * "+N" the sheet of all the coin's links. On a narrow screen (200dp) not all six fit.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w200dp")
    fun overviewLinksRowOpensLinks() {
        val (details, overview) = openOverview(0)
        val row = overview.requireView().findViewById<android.view.ViewGroup>(R.id.layout_coin_overview_links)
        HomeTestSupport.waitFor { row.childCount > 0 }
        val links = listOf("Website", "Twitter", "Reddit", "Telegram", "Bitcointalk", "Medium")
        val shown = (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        assertEquals(View.VISIBLE, row.visibility)
        assertTrue(shown.size in 3 until links.size)
        assertEquals(links.take(shown.size - 1), shown.dropLast(1))
        assertEquals("+${links.size - (shown.size - 1)}", shown.last())

        // a browser on the device opens the link
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        org.robolectric.Shadows.shadowOf(details.packageManager).addActivityIfNotPresent(browser)
        org.robolectric.Shadows.shadowOf(details.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        row.getChildAt(1).performClick()
        var started: Intent? = null
        AppLauncher.idleUntil { started = AppLauncher.nextStarted(details); started != null }
        val opened = started!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://twitter.com/bitcoin", opened.dataString)

        row.getChildAt(row.childCount - 1).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.fragments.first { it is com.fenmetix.crypto.coin_details.coin_links.FenteNorBottomSheetFragment }
        // the sheet's rows (ItemViewHolder link row): every link, its icon at the start; a row opens its link
        val list = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_coin_links)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        assertEquals(links, rows.map { it.text.toString() })
        assertTrue(rows.all { it.compoundDrawablesRelative[0] != null })
        rows[2].performClick()
        AppLauncher.idleUntil { started = AppLauncher.nextStarted(details); started != null }
        assertEquals("https://www.reddit.com/r/bitcoin", started!!.dataString)
    }

    /**
     * The overview's buy / sell sheet (CoinOverviewHandler case 15, coin_overview.BuySellDialogFragment
     * with BuySellBindingInflater and BuySellClickListener): the bull-market sheet's Buy opens it titled with the
     * coin's symbol; its buy row opens the exchanges to buy the coin on and closes the sheet.
     */
    @Test
    fun buySellSheetBuyOpensExchanges() {
        val (details, overview) = openOverview(0)
        overview.requireView().findViewById<View>(R.id.tv_coin_overview_bull_market).performClick()
        ShadowLooper.idleMainLooper()
        val bull = overview.childFragmentManager.findFragmentByTag("BullMarketInfoBottomSheetFragment")
            as com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
        advanceUntil { bull.binding != null }
        bull.binding!!.buttonNotify.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = overview.childFragmentManager.findFragmentByTag("BuySellDialogFragment")
            as com.fenmetix.crypto.coin_details.coin_overview.BuySellDialogFragment
        val coin = overview.viewModel.coin
        val view = sheet.requireView()
        assertEquals("Buy ${coin.symbol}", view.findViewById<TextView>(R.id.tv_buy_sell_buy_title).text.toString())
        assertEquals("Sell ${coin.symbol}", view.findViewById<TextView>(R.id.tv_buy_sell_sell_title).text.toString())

        view.findViewById<View>(R.id.layout_buy_sell_buy).performClick()
        ShadowLooper.idleMainLooper()
        val opened = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.trading.BuySellExchangesActivity::class.java.name, opened.component!!.className)
        assertEquals(coin.identifier, opened.getParcelableExtra<com.fenmetix.crypto.models.Coin>("EXTRA_COIN")!!.identifier)
        assertTrue(opened.getBooleanExtra("EXTRA_IS_BUY", false))
        assertEquals(null, overview.childFragmentManager.findFragmentByTag("BuySellDialogFragment"))
    }
}
