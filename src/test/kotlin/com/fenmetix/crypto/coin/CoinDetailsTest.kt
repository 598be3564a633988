package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet
import com.fenmetix.crypto.coin_details.coin_info.CoinMoreDialogFragment
import com.fenmetix.crypto.coin_details.coin_info.ContractAddressesDialogFragment
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity
import com.fenmetix.crypto.coin_details.insights.InsightsFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class CoinDetailsTest {

    /** Screens started here; closed after each test, so none reacts to the next test's changes (currency, config). */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        stubs.server.BackendStub.reset()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        // answers still on their way (the home page's session refresh) arrive here, not in the next test
        repeat(20) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper() }
    }

    /** Runs the main looper until [done] holds (answers come from the stand-in's threads); fails after 15 s. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /** From the launcher to the home page, a tap on the coin row at [row] opens its details. */
    private fun openFromHome(row: Int): CoinDetailsActivity {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > row }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(row).performClick()
        return start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
    }

    private fun showTab(details: CoinDetailsActivity, index: Int) {
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    private fun texts(container: ViewGroup, id: Int) =
        (0 until container.childCount).map { container.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * A tapped home coin opens its page: the header, the info tab with the stand-in's figures (its chart
     * opens full screen), the news
     * tab with the coin's posts (newest first), the markets tab by volume, re-sorted by price on its header.
     */
    @Test
    fun homeCoinOpensDetailsWithTabs() {
        val details = openFromHome(0)
        assertEquals("BTC", details.findViewById<TextView>(R.id.label_title).text.toString())
        assertEquals("#1", details.findViewById<TextView>(R.id.label_rank).text.toString())
        val tabs = details.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Info", "Markets", "Alerts", "Holdings", "News", "Team updates", "Insights", "My holdings", "Overview", "Top traders"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // info: market cap 64,250 x 19.68M supply; score from rank and liquidity
        assertEquals("$1,264.4B", details.findViewById<TextView>(R.id.label_market_cap).text.toString())
        assertEquals("80.9", details.findViewById<TextView>(R.id.label_score).text.toString())

        // From the info tab: the chart's full-screen button opens the full-screen chart on the tab's range
        details.findViewById<View>(R.id.action_fragment_coin_details_1w).performClick()
        details.findViewById<View>(R.id.action_chart_full_screen).performClick()
        val chart = AppLauncher.nextStarted(details)!!
        assertEquals(ChartFullScreenActivity::class.java.name, chart.component!!.className)
        assertEquals("bitcoin", chart.getParcelableExtra<Coin>(ChartFullScreenActivity.EXTRA_KEY_COIN)!!.identifier)
        assertEquals("ONE_WEEK", chart.getStringExtra(ChartFullScreenActivity.EXTRA_KEY_SELECTED_CHART))
        // ... which draws the week's line; its type toggle draws the coin's candles and keeps the choice for the coin
        val full = start(chart) as ChartFullScreenActivity
        await { full.findViewById<LineChart>(R.id.line_chart).data != null }
        assertEquals(61, full.findViewById<LineChart>(R.id.line_chart).data.getDataSetByIndex(0).entryCount)
        full.findViewById<View>(R.id.action_change_chart_type).performClick()
        val candles = full.findViewById<CombinedChart>(R.id.combined_chart)
        await { candles.data?.candleData != null }
        assertTrue(AppPreferences.isCandleChart("bitcoin"))
        assertEquals(View.VISIBLE to View.GONE, candles.visibility to full.findViewById<View>(R.id.line_chart).visibility)

        showTab(details, 4)
        await { (details.findViewById<LinearLayout>(R.id.news_container_fragment_coin_news)?.childCount ?: 0) == 2 }
        assertEquals(listOf("Bitcoin holds above key level as volumes rise", "Market wrap: altcoins mixed as Bitcoin dominance edges up"),
            texts(details.findViewById(R.id.news_container_fragment_coin_news), R.id.label_news_title))

        showTab(details, 1)
        await { (details.findViewById<LinearLayout>(R.id.container_markets)?.childCount ?: 0) == 5 }
        val markets = details.findViewById<LinearLayout>(R.id.container_markets)
        assertEquals(listOf("Binance", "Coinbase", "OKX", "Kraken", "Bitstamp"), texts(markets, R.id.label_exchange_name))
        assertEquals("BTC/USDT", texts(markets, R.id.label_exchange_pair)[0])
        details.findViewById<View>(R.id.label_third).performClick()
        await { texts(markets, R.id.label_exchange_name).firstOrNull() == "Bitstamp" }
        assertEquals(listOf("Bitstamp", "Coinbase", "Kraken", "Binance", "OKX"), texts(markets, R.id.label_exchange_name))
    }

    /**
     * Header: the star adds the coin to the favorites the backend keeps for this device, a second tap removes
     * it; "add transaction" opens the transaction form for the coin.
     */
    @Test
    fun headerStarAndAddTransaction() {
        val details = openFromHome(4)
        val star = details.findViewById<View>(R.id.action_favorites)
        val kept = { stubs.server.BackendStub.backend!!.accounts.values.any { "solana" in it.favorites } }
        star.performClick()
        await { kept() }
        assertTrue(kept())
        assertTrue(star.isSelected)
        star.performClick()
        await { !kept() }
        assertFalse(kept())
        assertFalse(star.isSelected)

        details.findViewById<View>(R.id.action_add_transaction).performClick()
        val add = AppLauncher.nextStarted(details)!!
        assertEquals(AddTransactionActivity::class.java.name, add.component!!.className)
        assertEquals("solana", add.getParcelableExtra<Coin>("EXTRA_KEY_COIN")!!.identifier)
    }

    /**
     * The holdings tab of a coin the user holds nothing of says so; with buys and a sell of it in two
     * portfolios (kept by the backend, an Ethereum buy beside them), it lists both portfolios with their amounts and
     * the position over both: amount, average buy and sell price, worth and profit at today's price.
     */
    @Test
    fun holdingsTabShowsPositionFromTransactions() {
        val details = openFromHome(0)
        showTab(details, 3)
        await { details.findViewById<View>(R.id.view_holdings_empty)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.layout_average).visibility)

        val support = com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
        val main = support.portfolio("Main")
        val ledger = support.portfolio("Ledger")
        support.transaction(main, "bitcoin", "buy", 2.0, 50_000.0)
        support.transaction(main, "bitcoin", "sell", 0.5, 60_000.0)
        support.transaction(ledger, "bitcoin", "buy", 1.0, 41_000.0)
        support.transaction(main, "ethereum", "buy", 3.0, 3_000.0)

        // away and back: the tab asks again
        showTab(details, 0)
        showTab(details, 3)
        val rows = { details.findViewById<LinearLayout>(R.id.container_holdings) }
        await { rows().childCount == 2 }
        assertEquals(listOf("Main", "Ledger"), texts(rows(), R.id.label_portfolio_name))
        assertEquals(listOf("1.5 BTC", "1 BTC"), texts(rows(), R.id.label_portfolio_total_worth))
        assertEquals(View.GONE, details.findViewById<View>(R.id.view_holdings_empty).visibility)
        fun label(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("Total BTC", label(R.id.label_total_count_title))
        assertEquals("2.5", label(R.id.label_total_count))
        // (2 x 50,000 + 41,000) / 3 bought; one sale at 60,000; 2.5 x 64,250 worth; 160,625 + 30,000 - 141,000 profit
        assertEquals("$47,000", label(R.id.label_avg_buy))
        assertEquals("$60,000", label(R.id.label_avg_sell))
        assertEquals("$160,625", label(R.id.label_total_worth))
        assertEquals("$49,625", label(R.id.label_profit_loss))
        assertEquals("35.2%", label(R.id.label_profit_loss_percent))
    }

    /**
     * The insights tab shows the four insights the backend computes from the portfolios it keeps (two hold
     * bitcoin, one only ethereum, which counts for no bitcoin insight): holders, share of worth, in profit / in loss,
     * today's sells / buys. Without pro access the pro ones (worth, trades) stay blurred and a tap on one opens the
     * paywall; "show chart" opens the insight charts on the tapped insight: its chart over the month (from the
 * backend's v2/insights/{coin}/chart) beside the coin's price, which its toggle hides; the pro trades chart stays
 * covered.
     */
    @Test
    fun insightsTabShowsInsightsFromPortfolios() {
        val support = com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
        val main = support.portfolio("Main")
        val ledger = support.portfolio("Ledger")
        support.transaction(main, "bitcoin", "buy", 1.0, 50_000.0)
        support.transaction(ledger, "bitcoin", "buy", 1.0, 70_000.0)
        support.transaction(ledger, "bitcoin", "sell", 0.5, 66_000.0)
        support.transaction(support.portfolio("Alt"), "ethereum", "buy", 10.0, 3_000.0)
        val details = openFromHome(0)
        showTab(details, 6)
        await { details.findViewById<View>(R.id.container_insights)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.es_coin_insights).visibility)
        fun label(id: Int) = details.findViewById<TextView>(id).text.toString()
        // 2 of 3 portfolios; 1.5 x 64,250 of 1.5 x 64,250 + 10 x 3,120; Main bought below today's price, Ledger above
        assertEquals("Portfolios holding Bitcoin", label(R.id.title_first_insight))
        assertEquals("66.7%", label(R.id.value_first_insight))
        assertEquals(66, details.findViewById<android.widget.ProgressBar>(R.id.progress_first_insight).progress)
        assertEquals("75.5%", label(R.id.value_second_insight))
        assertEquals(listOf("In profit", "50%", "In loss", "50%"), listOf(label(R.id.first_percent_text_third_insight),
            label(R.id.first_percent_value_third_insight), label(R.id.text_third_insight_second), label(R.id.value_third_insight_second)))
        // today: one sell of three trades
        assertEquals(listOf("Sells", "33.3%", "Buys", "66.7%"), listOf(label(R.id.text_fourth_insight_first),
            label(R.id.label_sell_insight_value), label(R.id.text_fourth_insight_second), label(R.id.label_buy_insight_value)))
        assertTrue(label(R.id.label_portfolio_count).startsWith("Based on 3 portfolios"))

        assertTrue(details.findViewById<TextView>(R.id.value_second_insight).paint.maskFilter != null)
        assertTrue(details.findViewById<TextView>(R.id.label_buy_insight_value).paint.maskFilter != null)
        assertTrue(details.findViewById<TextView>(R.id.value_first_insight).paint.maskFilter == null)
        details.findViewById<View>(R.id.layout_fourth_insight).performClick()
        assertEquals(app.purchase.DeeplinkType.insights, paywall.PurchaseSource.getPurchaseSource())

        details.findViewById<View>(R.id.label_show_chart_third_insight).performClick()
        val charts = AppLauncher.nextStarted(details)!!
        assertEquals(com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity::class.java.name, charts.component!!.className)
        assertEquals("profit", charts.getStringExtra("INSIGHT_TYPE_EXTRA"))
        assertEquals(4, charts.getParcelableArrayListExtra<com.fenmetix.crypto.coin_details.insights.Insight>("INSIGHTS_EXTRA")!!.size)

        // the chart page opens on the tapped insight, drawn over the month from what the portfolios held then
        val page = start(charts) as InsightsChartsActivity
        fun chartPage(position: Int) = (page.supportFragmentManager.findFragmentByTag("f$position") as InsightChartFragment?)?.binding
        await { chartPage(2)?.lineChart?.data != null }
        assertEquals(2, (page.binding.tertiaryView as ViewPager2).currentItem)
        val profit = chartPage(2)!!
        assertEquals("Bitcoin holders in profit", profit.textHeader.text.toString())
        assertEquals(listOf("In profit", "50%", "In loss", "50%"), listOf(profit.textAllPercentageTitle.text.toString(),
            profit.textAllPercentageValue.text.toString(), profit.textAverageVolumePercentageTitle.text.toString(),
            profit.textAverageVolumePercentageValue.text.toString()))
        // lines: in profit, in loss, bitcoin's price; a month ago no portfolio held bitcoin, now Main is in profit and Ledger not
        val lines = profit.lineChart.data
        assertEquals(3, lines.dataSetCount)
        val inProfit = lines.getDataSetByIndex(0)
        assertEquals(0f, inProfit.getEntryForIndex(0).y)
        assertEquals(50f, inProfit.getEntryForIndex(inProfit.entryCount - 1).y)
        val price = lines.getDataSetByIndex(2)
        assertEquals(64_250f, price.getEntryForIndex(price.entryCount - 1).y)
        assertEquals("BTC price", profit.checkShowPrice.text.toString())
        assertEquals(View.GONE, profit.chartPro.visibility)
        assertTrue(profit.lineChart.marker is app.markers.InsightMarkerView)
        profit.checkShowPrice.performClick()
        assertFalse(price.isVisible)
        assertFalse(profit.lineChart.axisLeft.isEnabled)

        // the trades chart is pro: without pro access its cover stays over it, and its upgrade opens the paywall
        paywall.PurchaseSource.setPurchaseSource(null)
        (page.binding.tertiaryView as ViewPager2).currentItem = 3
        await { chartPage(3)?.lineChart?.data != null }
        val trades = chartPage(3)!!
        assertEquals("Bitcoin trades today", trades.textHeader.text.toString())
        assertEquals(View.VISIBLE, trades.chartPro.visibility)
        trades.chartPro.findViewById<View>(R.id.buttonChartProUpgrade).performClick()
        assertEquals(app.purchase.DeeplinkType.insights, paywall.PurchaseSource.getPurchaseSource())
    }

    /** With the backend out of reach: the insights tab ends on its empty state, with no insight shown. */
    @Test
    fun insightsTabWithBackendDownShowsEmptyState() {
        val details = openFromHome(0)
        HomeTestSupport.withBackendDown {
            showTab(details, 6)
            await { details.findViewById<View>(R.id.es_coin_insights)?.visibility == View.VISIBLE }
        }
        assertEquals(View.GONE, details.findViewById<View>(R.id.container_insights).visibility)
    }

    /** When the backend gives fewer than four insights, the insights tab shows its empty state, with no insight shown. */
    @Test
    fun insightsTabWithFewerThanFourInsightsShowsEmptyState() {
        val details = openFromHome(0)
        showTab(details, 6)
        await { details.findViewById<View>(R.id.container_insights)?.visibility == View.VISIBLE }
        val tab = details.supportFragmentManager.fragments.filterIsInstance<InsightsFragment>().single()
        tab.viewModel.insights.value = tab.viewModel.insights.value!!.take(1)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.es_coin_insights).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.container_insights).visibility)
    }

    /** An insight whose chart has one slice: its chart page shows that slice and "-" for the missing second one. */
    @Test
    fun insightChartWithOnePartShowsDashForTheSecond() {
        val details = openFromHome(0)
        showTab(details, 6)
        await { details.findViewById<View>(R.id.container_insights)?.visibility == View.VISIBLE }
        details.findViewById<View>(R.id.label_show_chart_third_insight).performClick()
        val charts = AppLauncher.nextStarted(details)!!
        val insights = charts.getParcelableArrayListExtra<com.fenmetix.crypto.coin_details.insights.Insight>("INSIGHTS_EXTRA")!!
        insights[2].percents!!.removeAt(1)
        charts.putParcelableArrayListExtra("INSIGHTS_EXTRA", insights)
        val page = start(charts) as InsightsChartsActivity
        await { page.supportFragmentManager.findFragmentByTag("f2") != null }
        val profit = (page.supportFragmentManager.findFragmentByTag("f2") as InsightChartFragment).binding!!
        assertEquals(listOf("In profit", "0%", "-"), listOf(profit.textAllPercentageTitle.text.toString(),
            profit.textAllPercentageValue.text.toString(), profit.textAverageVolumePercentageValue.text.toString()))
    }

    /** While the portfolios are locked by fingerprint: the holdings tab asks to unlock and shows no holdings. */
    @Test
    fun holdingsTabLockedByFingerprint() {
        val support = com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
        support.transaction(support.portfolio("Main"), "bitcoin", "buy", 1.0, 50_000.0)
        val details = openFromHome(0)
        app.analytics.AppPreferences.preferences.edit().putBoolean("pref.passcode", true)
            .putBoolean("pref.fingerprint", true).putBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", true).commit()
        showTab(details, 3)
        await { details.findViewById<View>(R.id.layout_fingerprint_unlock)?.visibility == View.VISIBLE }
        repeat(10) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper() }
        assertEquals(0, details.findViewById<LinearLayout>(R.id.container_holdings).childCount)
        assertEquals(View.GONE, details.findViewById<View>(R.id.layout_average).visibility)
    }

    /** Team updates tab: a coin without team updates says so; its switch keeps the coin's notifications on the backend. */
    @Test
    fun teamUpdatesSwitchKeepsNotifications() {
        val details = openFromHome(2)
        showTab(details, 5)
        await { details.findViewById<View>(R.id.label_no_team_updates)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.label_no_team_updates).visibility)
        assertTrue(details.findViewById<TextView>(R.id.label_no_team_updates).text.startsWith("Tether"))
        val switch = details.findViewById<android.widget.Switch>(R.id.notify_team_updates_switch_fragment_team_updates)
        assertFalse(switch.isChecked)
        val kept = { stubs.server.BackendStub.backend!!.accounts.values.any { (it.settings["team_update"] as? Set<*>)?.contains("tether") == true } }
        switch.performClick()
        await { kept() }
        assertTrue(kept())
        switch.performClick()
        await { !kept() }
        assertFalse(kept())
    }

    /**
     * From the details page: with the backend's config showing the trade button, it reads "Trade <coin>" (the
     * coin lists no card networks) and opens the buy / sell sheet for the coin, whose rows list the exchanges to sell
     * or buy it on (buying adds the fiat row), the best price marked.
     */
    @Test
    fun tradeButtonOpensBuySellSheet() {
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            // the config the app asked for when it started is answered first, so it can't land after this one
            com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
            ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
            await { ads.actions.AppGlobals.configState.value?.coinDetailTradeButton == true }
            val details = openFromHome(1)
            await { details.findViewById<View>(R.id.container_trade_coin).visibility == View.VISIBLE }
            val trade = details.findViewById<TextView>(R.id.action_trade_coin)
            assertEquals("Trade Ethereum", trade.text.toString())
            trade.performClick()
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            val sheet = details.supportFragmentManager.fragments.filterIsInstance<BuySellDialogFragment>().single()
            val view = sheet.requireView()
            assertEquals("Buy ETH", view.findViewById<TextView>(R.id.label_buy_title).text.toString())
            assertEquals("Sell ETH", view.findViewById<TextView>(R.id.label_sell_title).text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.layout_buy_with_credit_card).visibility)

            // Sell: the exchanges trading the coin, none connected yet, the best (highest) price marked
            view.findViewById<View>(R.id.layout_sell).performClick()
            assertEquals(listOf("Connected exchanges", "Other exchanges", "Binance", "Coinbase", "Kraken", "OKX", "*Bitstamp"),
                exchangeRows(start(AppLauncher.nextStarted(details)!!), 7))
            // Buy: the fiat row first (Ethereum trades against dollars), the lowest price marked
            trade.performClick()
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            details.supportFragmentManager.fragments.filterIsInstance<BuySellDialogFragment>().single()
                .requireView().findViewById<View>(R.id.layout_buy).performClick()
            assertEquals(listOf("Buy with card or bank transfer", "Connected exchanges", "Other exchanges", "Binance", "Coinbase", "Kraken", "*OKX", "Bitstamp"),
                exchangeRows(start(AppLauncher.nextStarted(details)!!), 8))
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /** A market row opens its exchange, which lists the pairs it trades by volume (Monero is delisted there). */
    @Test
    fun marketRowOpensExchangeWithItsPairs() {
        val details = openFromHome(1)
        showTab(details, 1)
        await { (details.findViewById<LinearLayout>(R.id.container_markets)?.childCount ?: 0) > 1 }
        details.findViewById<LinearLayout>(R.id.container_markets).getChildAt(1).performClick()
        val exchange = start(AppLauncher.nextStarted(details)!!) as ExchangeInfoActivity
        await { exchange.findViewById<TabLayout>(R.id.tabs_exchange).tabCount == 2 }
        exchange.findViewById<TabLayout>(R.id.tabs_exchange).getTabAt(1)!!.select()
        await { (exchange.findViewById<LinearLayout>(R.id.view_exchange_tickers_container)?.childCount ?: 0) == 19 }
        assertEquals("Coinbase", exchange.findViewById<TextView>(R.id.label_title).text.toString())
        val pairs = texts(exchange.findViewById(R.id.view_exchange_tickers_container), R.id.label_exchange_name)
        assertEquals(19, pairs.size)
        assertEquals(listOf("USDT/USD", "BTC/USD", "ETH/USD"), pairs.take(3))
        assertTrue(pairs.none { it.startsWith("XMR/") })
    }

    /**
     * An exchange that can be connected offers the connection hub (with its connection id); a connection made
     * there opens the new portfolio's page (chart.ui.CallbackAdapter kind 0), a cancelled one leaves the page as it is.
     */
    @Test
    fun exchangeConnectOpensTheNewPortfolio() {
        val details = openFromHome(1)
        showTab(details, 1)
        await { (details.findViewById<LinearLayout>(R.id.container_markets)?.childCount ?: 0) > 1 }
        details.findViewById<LinearLayout>(R.id.container_markets).getChildAt(1).performClick()
        val exchange = start(AppLauncher.nextStarted(details)!!) as ExchangeInfoActivity
        val connect = exchange.findViewById<View>(R.id.action_exchange_connect)
        await { connect.visibility == View.VISIBLE }
        val shadow = org.robolectric.Shadows.shadowOf(exchange)
        connect.performClick()
        val hub = shadow.nextStartedActivityForResult
        assertEquals(com.fenmetix.crypto.portfolio.connection.NewConnectionActivity::class.java.name, hub.intent.component!!.className)
        assertEquals(exchange.exchange!!.connectionId, hub.intent.getStringExtra("extra_key_connection_id"))
        shadow.receiveResult(hub.intent, Activity.RESULT_CANCELED, null)
        assertTrue(generateSequence { AppLauncher.nextStarted(exchange) }.none { it.component?.className == HomeActivity::class.java.name })
        assertFalse(exchange.isFinishing)

        connect.performClick()
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", "portfolio-7"))
        val opened = AppLauncher.nextStarted(exchange)!!
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals("portfolio", opened.getStringExtra("source"))
        assertEquals("portfolio-7", opened.getParcelableExtra<com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel>("extra_key_portfolio_intent_model")!!.portfolioId)
    }

    /**
     * Coin sheets from the info tab: Ethereum's five categories show three chips and "+2", which lists all
     * five; the "more" icon's sheet shares the coin; Tether's contracts sheet lists its two contracts.
     */
    @Test
    fun infoTabSheets() {
        val eth = openFromHome(1)
        val chips = eth.findViewById<ViewGroup>(R.id.layout_categories_container)
        assertEquals(listOf("Layer 1", "Smart Contracts", "DeFi", "+2"), texts(chips, R.id.label_url))
        chips.getChildAt(0).performClick()
        assertEquals("Layer 1", AppLauncher.nextStarted(eth)!!.getStringExtra("extra_key_category_name"))
        chips.getChildAt(3).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val categories = eth.supportFragmentManager.fragments.filterIsInstance<CategoriesBottomSheet>().single()
            .requireView().findViewById<ViewGroup>(R.id.layout_categories)
        assertEquals(listOf("Layer 1", "Smart Contracts", "DeFi", "Layer 2", "Payments"),
            (0 until categories.childCount).map { (categories.getChildAt(it) as TextView).text.toString() })
        categories.getChildAt(4).performClick()
        assertEquals("Payments", AppLauncher.nextStarted(eth)!!.getStringExtra("extra_key_category_name"))

        eth.findViewById<View>(R.id.image_more_coin).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        eth.supportFragmentManager.fragments.filterIsInstance<CoinMoreDialogFragment>().single()
            .requireView().findViewById<View>(R.id.action_share).performClick()
        val share = AppLauncher.nextStarted(eth)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Ethereum (ETH)\nhttps://ethereum.example", share.getStringExtra(Intent.EXTRA_TEXT))

        val usdt = openFromHome(2)
        assertEquals(View.GONE, eth.findViewById<View>(R.id.group_contract_address).visibility)
        usdt.findViewById<View>(R.id.action_contract_address).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val list = usdt.supportFragmentManager.fragments.filterIsInstance<ContractAddressesDialogFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.contracts_recycler)
        list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
        assertEquals(listOf("Ethereum", "Tron"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_contract_name).text.toString() })
    }

    /**
     * From the info tab: the pair selector opens the pair picker (PriveLiaActivity's
     * PriveLiaFragment: the average first, then each exchange listing the coin with its pairs, the selected
     * one checked); typing narrows it to the exchanges or quotes named, a name matching nothing shows the
     * empty view; the picked pair comes back to the tab, which shows it and prices the chart at that exchange.
     */
    @Test
    fun pairPickerChangesChartPair() {
        val details = openFromHome(0)
        assertEquals("BTC/USD", details.findViewById<TextView>(R.id.label_select_exchange).text.toString())
        val averagePrice = details.findViewById<TextView>(R.id.label_chart_price).text.toString()
        details.findViewById<View>(R.id.view_select_exchange).performClick()
        val pick = org.robolectric.Shadows.shadowOf(details).nextStartedActivityForResult
        val picker = start(pick.intent) as androidx.fragment.app.FragmentActivity
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val sheet = picker.supportFragmentManager.fragments
            .filterIsInstance<com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment>().single()
        val adapter = sheet.adapter
        await { adapter.items.size > 3 }
        val rows = { adapter.items.filterIsInstance<app.privelia.PriveLiaListItem>() }
        val headers = { adapter.items.filterIsInstance<app.privelia.PriveLiaHeader>().map { it.exchangeName } }
        // the average first (checked: the tab's pair), then the exchanges by volume, each with its quote
        assertEquals("Average", headers()[0])
        assertTrue(rows()[0].showCheck)
        assertEquals(listOf("Binance", "Coinbase", "OKX", "Kraken", "Bitstamp"), headers().drop(1))
        assertEquals(listOf("BTC/EUR"), rows().filter { it.header?.exchangeName == "Kraken" }.map { it.pairTitle })
        assertEquals(listOf("BTC/USDT", "BTC/USD"), rows().drop(1).take(2).map { it.pairTitle })

        val list = sheet.binding.recyclerView
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val search = list.getChildAt(0) as com.fenmetix.crypto.search_bar.CSSearchView
        // a name no exchange or quote has: nothing left but the search row, the empty view shows
        search.setSearchText("zzz")
        await { adapter.items.size == 1 }
        assertEquals(View.VISIBLE, sheet.binding.emptyStatePriveLia.visibility)
        search.setSearchText("kra")
        await { headers() == listOf("Kraken") }
        assertEquals(View.GONE, sheet.binding.emptyStatePriveLia.visibility)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        // the exchange's header row: its logo at icon size beside the name (not at the picture's own size)
        assertEquals(kotlin.math.round(24 * picker.resources.displayMetrics.density).toInt(), list.getChildAt(1).findViewById<View>(R.id.list_item_image_view).width)
        val krakenEur = adapter.items.indexOfFirst { it is app.privelia.PriveLiaListItem && it.pairTitle == "BTC/EUR" }
        list.findViewHolderForAdapterPosition(krakenEur)!!.itemView.performClick()
        val shadowPicker = org.robolectric.Shadows.shadowOf(picker)
        assertTrue(picker.isFinishing)
        org.robolectric.Shadows.shadowOf(details).receiveResult(pick.intent, shadowPicker.resultCode, shadowPicker.resultIntent)
        assertEquals("BTC/EUR", details.findViewById<TextView>(R.id.label_select_exchange).text.toString())
        assertEquals("Kraken", details.findViewById<TextView>(R.id.label_exchange_title).text.toString())
        // Kraken quotes in euros at its spread over the average
        assertEquals("$64,250", averagePrice)
        await { details.findViewById<TextView>(R.id.label_chart_price).text.toString() != averagePrice }
        assertEquals("€59,163.2", details.findViewById<TextView>(R.id.label_chart_price).text.toString())
    }

    /** The rows of the buy / sell exchanges list once it holds [count]: titles and names, the best price starred. */
    private fun exchangeRows(list: Activity, count: Int): List<String> {
        val rows = list.findViewById<RecyclerView>(R.id.recycler)
        await { (rows.adapter?.itemCount ?: 0) == count }
        rows.measure(1080, 4000); rows.layout(0, 0, 1080, 4000)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.map { row ->
            val name = row.findViewById<TextView>(R.id.label_exchange_name)
            when {
                name == null -> (row as TextView).text.toString()
                row.findViewById<View>(R.id.label_best_price).visibility == View.VISIBLE -> "*" + name.text
                else -> name.text.toString()
            }
        }
    }

    /** A coin no exchange lists: the markets tab ends its loading with no rows. */
    @Test
    fun coinWithoutMarketsShowsEmptyTab() {
        val details = openFromHome(18)
        assertEquals("XMR", details.findViewById<TextView>(R.id.label_title).text.toString())
        showTab(details, 1)
        await { details.findViewById<View>(R.id.progress_bar)?.visibility == View.GONE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(0, details.findViewById<LinearLayout>(R.id.container_markets).childCount)
    }

    /** A link or push naming an unknown coin: the page still builds its tabs; the markets tab shows the server's error. */
    @Test
    fun unknownCoinIdShowsServerError() {
        val intent = CoinDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "no-such-coin")
        val details = start(intent) as CoinDetailsActivity
        await { (details.findViewById<TabLayout>(R.id.tab_layout)?.tabCount ?: 0) > 0 }
        assertEquals("", details.findViewById<TextView>(R.id.label_title).text.toString())
        showTab(details, 1)
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown coin no-such-coin", ShadowToast.getTextOfLatestToast())
    }

    /**
     * A link or push whose coin id is missing: there is nothing to show, so the page closes in onCreate (a device then
     * goes straight to onDestroy).
     */
    @Test
    fun missingCoinIdClosesThePage() {
        AppLauncher.createProviders()
        val intent = CoinDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), null as String?)
        val controller = org.robolectric.Robolectric.buildActivity(CoinDetailsActivity::class.java, intent).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
