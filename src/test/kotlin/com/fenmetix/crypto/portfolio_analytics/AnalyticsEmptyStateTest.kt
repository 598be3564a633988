package com.fenmetix.crypto.portfolio_analytics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import app.analytics.AppPreferences
import app.purchase.DeeplinkType
import com.dornetia.sdk.Dornetia
import paywall.PurchaseSource
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * An analytics page's empty state (Main holds nothing; on a free account every page, whatever it holds).
 * Paid: connect -> the connections list hands back the
 * portfolio it connected (CallbackDispatcher kind 4): the screen moves to that portfolio and its
 * pages load it. Free: "start free trial" (PortfolioAnalyticsCallback kind 2) opens the paywall for the page's section.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEmptyStateTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Main (its bitcoin bought, and sold when [sold]) on an account of [plan] (null: the free plan; a paid plan has
     * unlimited access), its analytics opened from the Portfolio tab.
     */
    private fun openEmptyAnalytics(plan: String?, sold: Boolean = true): Pair<String, PortfolioAnalyticsActivity> {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 20000.0, System.currentTimeMillis() - 2 * 86_400_000L)
        if (sold) transaction(main, "bitcoin", "sell", 1.0, 21000.0, System.currentTimeMillis() - 86_400_000L)
        val account = BackendStub.backend!!.accounts.values.first { main in it.portfolios }
        if (plan != null) account.settings.putAll(mapOf("accountType" to plan, "hasUnlimitedAccess" to true))
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        if (plan != null) waitUntil { AppPreferences.getPlanType() == plan && AppPreferences.hasUnlimitedAccess() }
        tab(root, "Main")
        root.findViewById<Button>(R.id.analytics_button).performClick()
        return main to PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioAnalyticsActivity
    }

    @Test
    fun freeTrialOpensTheSectionsPaywall() {
        // Main holds bitcoin, but on the free plan the page (a premium tab) loads nothing and shows its empty state
        val (_, activity) = openEmptyAnalytics(null, sold = false)
        fun empty(): View? = activity.fragmentsByPosition[0]?.view?.findViewById(R.id.empty_state_portfolio_analytics)
        waitUntil { empty()?.visibility == View.VISIBLE }
        assertEquals(emptyList<Any>(), activity.fragmentsByPosition[0]!!.viewModel.analyticsList.value)
        val trial = empty()!!.findViewById<Button>(R.id.btn_analytics_start_free_trial)
        assertEquals(View.VISIBLE, trial.visibility)
        assertEquals("Activate free trial", trial.text.toString())
        trial.performClick()
        assertEquals(DeeplinkType.allocations, PurchaseSource.getPurchaseSource())
        assertEquals("allocations", Dornetia.instance.placements.last().first)
    }

    @Test
    fun connectedPortfolioBecomesTheScreensPortfolio() {
        val (main, activity) = openEmptyAnalytics("pro")
        val page = { activity.fragmentsByPosition[0]!! }
        fun empty(): View? = page().view?.findViewById(R.id.empty_state_portfolio_analytics)
        waitUntil { empty()?.visibility == View.VISIBLE }

        // Back from the list without a portfolio (cancelled): the screen stays on Main.
        empty()!!.findViewById<Button>(R.id.btn_analytics_add_portfolio).performClick()
        shadowOf(activity).receiveResult(AppLauncher.nextStarted(activity)!!, Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(main, activity.viewModel.selectedPortfolioId)
        assertEquals(View.VISIBLE, empty()?.visibility)

        // The list connected a portfolio holding bitcoin: the screen and its page move to it and show its overview.
        val binance = portfolio("Binance")
        transaction(binance, "bitcoin", "buy", 0.5, 30000.0, System.currentTimeMillis() - 86_400_000L)
        empty()!!.findViewById<Button>(R.id.btn_analytics_add_portfolio).performClick()
        shadowOf(activity).receiveResult(AppLauncher.nextStarted(activity)!!, Activity.RESULT_OK,
            Intent().putExtra("extra_key_portfolio", PortfolioKt(identifier = binance, name = "Binance")))
        waitUntil { page().childFragmentManager.fragments.any { it is KeyValueOverviewSmallFragment && it.view != null } }
        assertEquals(binance, activity.viewModel.selectedPortfolioId)
        assertEquals(binance, page().viewModel.portfolioId)
        assertFalse(activity.binding.portfolioSelectionView.isEnabled)
    }
}
