package com.fenmetix.crypto.portfolio.analytics

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Legacy analytics: an analytics link opens the analytics pages over my portfolios (the
 * Portfolio tab's Analytics button opens PortfolioAnalyticsActivity, PortfolioAnalyticsScreenTest):
 * the trading figures the stand-in computes from the transactions (trades, the most traded pair; fees and money
 * moved are pro: a free user's tap on one opens the plans screen instead), and the allocation by coin.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyAnalyticsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun tx(portfolioId: String, coin: String, type: String, count: Double, price: Double, fee: Double) =
        api("POST", "v6/transactions", """{"portfolioId":"$portfolioId","coinId":"$coin","type":"$type","count":$count,"price":$price,"feeAmount":$fee,"date":${System.currentTimeMillis()}}""")

    @Test
    fun figuresAndAllocationOfMyPortfolios() {
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        tx(main, "bitcoin", "buy", 1.0, 30_000.0, 10.0)
        tx(main, "bitcoin", "sell", 0.5, 40_000.0, 5.0)
        tx(savings, "ethereum", "buy", 4.0, 2_000.0, 2.0)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/analytics")))
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as AnalyticsActivity

        // the figures page: three trades, bitcoin traded most (twice)
        fun page(): View? = activity.supportFragmentManager.findFragmentById(R.id.analytics_content)?.view
        fun text(id: Int) = page()?.findViewById<TextView>(id)?.text?.toString()
        PortfolioTestSupport.waitUntil { text(R.id.label_total_trade_count) == "3" }
        assertEquals("3", text(R.id.label_total_trade_count))
        assertEquals("BTC/USD - 2 trades", text(R.id.label_top_traded_pair_count))
        assertEquals(View.VISIBLE, page()!!.findViewById<View>(R.id.total_fee_container).visibility)

        // fees are a pro figure: without unlimited access the tap opens the plans screen, not the figure
        page()!!.findViewById<View>(R.id.total_fee_container).performClick()
        val plans = AppLauncher.nextStarted(activity)
        assertEquals(PurchaseActivity::class.java.name, plans?.component?.className)

        // the allocation page: a slice per coin held, bitcoin and ethereum
        activity.findViewById<TabLayout>(R.id.analytics_tabs).getTabAt(1)!!.select()
        fun rows(): List<String> {
            val list = page()?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_item_pie_chart_name).text.toString() }
        }
        PortfolioTestSupport.waitUntil { rows().size == 2 }
        assertEquals(setOf("BTC", "ETH"), rows().toSet())
        assertTrue(page()!!.findViewById<View>(R.id.pie_chart).visibility == View.VISIBLE)
        // the share button hands a picture of the allocation to the system's chooser (which the device has) through the app's file provider
        shadowOf(activity.packageManager).addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_CHOOSER),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
        page()!!.findViewById<View>(R.id.action_share_pie_chart).performClick()
        @Suppress("DEPRECATION")
        assertEquals("com.fenmetix.crypto", AppLauncher.nextStarted(activity)!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(android.content.Intent.EXTRA_STREAM)!!.authority)
    }
}
