package com.fenmetix.crypto.cyderix

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.Portfolio
import stubs.server.Request
import stubs.server.Transaction
import java.util.Calendar

/**
 * More tab -> tax report: the account's portfolios with a box each; with none checked the report can't be made;
 * "Make the report" sends the checked ones and opens the report, whose figures the stand-in computes from their
 * transactions (the year's sales against the average buy price).
 */
@RunWith(RobolectricTestRunner::class)
class TaxReportTest {

    @Test
    fun reportOfTheCheckedPortfolios() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        // balances hidden, flipping off: the rows still show their balances
        AppPreferences.setHideBalance(true)
        AppPreferences.preferences.edit().putBoolean("KEY_HIDE_BALANCES_BY_FLIP", false).commit()
        val backend = BackendStub.backend!!
        val account = backend.accountFor(Request("GET", listOf("me"), 2, emptyMap(), mapOf("UUID" to AppPreferences.getUuid()), emptyMap(), ""))
        val jan = Calendar.getInstance().apply { set(Calendar.MONTH, 0); set(Calendar.DAY_OF_MONTH, 2) }.timeInMillis
        account.portfolios["p1"] = Portfolio("p1", "Main", "personal", 0, 0L)
        account.portfolios["p2"] = Portfolio("p2", "Ledger", "personal", 1, 0L)
        fun tx(id: String, pf: String, coin: String, type: String, count: Double, price: Double, day: Long) =
            account.transactions.add(Transaction(id, pf, coin, type, count, price, jan + day * 86_400_000L, null, null, 0.0, null, null))
        tx("t1", "p1", "bitcoin", "buy", 2.0, 30_000.0, 0)
        tx("t2", "p1", "bitcoin", "buy", 2.0, 40_000.0, 1)
        tx("t3", "p1", "bitcoin", "sell", 1.0, 50_000.0, 2)
        tx("t4", "p2", "solana", "buy", 10.0, 100.0, 0)
        tx("t5", "p2", "solana", "sell", 4.0, 150.0, 3)

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_tax_report).performClick()
        ShadowLooper.idleMainLooper()
        val activity = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as CydeRixActivity
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag(CydeRixActivity.TAG) as CydeRixBottomSheetFragment
        val list = sheet.binding.portfoliosList
        val submit = sheet.binding.submitButton
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) == 2 && submit.isEnabled }
        list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(submit.isEnabled)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.item_parent_portfolio_balance).visibility)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.iv_portfolio_balance_flipped).visibility)

        // select-all clears every box: nothing to report, so the report can't be made
        sheet.binding.selectAllImage.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(submit.isEnabled)

        // check Main only (its row's box), then make the report
        list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
        val main = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.item_parent_portfolio_name).text.toString() == "Main" }
        main.findViewById<View>(R.id.item_portfolio_image).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(submit.isEnabled)
        // the list's diff (MultiTypeDiffCallback 6) keeps Main's row and hands it its check state: its box shows checked
        // (ListAdapter computes the diff on a background thread: wait for it to reach the row)
        val box = main.findViewById<android.widget.ImageView>(R.id.item_portfolio_image)
        HomeTestSupport.idleUntil {
            list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
            shadowOf(box.drawable).createdFromResId == report.tax.model.CheckState.CHECKED.resId
        }
        assertEquals(report.tax.model.CheckState.CHECKED.resId, shadowOf(box.drawable).createdFromResId)
        submit.performClick()
        var opened: Intent? = null
        HomeTestSupport.idleUntil {
            opened = opened ?: shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            opened != null
        }
        val url = opened!!.data.toString()
        val token = url.substringAfterLast("/")
        val report = backend.handle(Request("GET", listOf("tax_report", "view", token), 2, emptyMap(), emptyMap(), emptyMap(), "")).body as Map<*, *>
        // Main's one sale: 1 BTC at 50,000 against the 35,000 average buy
        assertEquals(listOf("p1"), report["portfolioIds"])
        assertEquals(50_000.0, report["proceeds"] as Double, 0.001)
        assertEquals(15_000.0, report["gain"] as Double, 0.001)
    }
}
