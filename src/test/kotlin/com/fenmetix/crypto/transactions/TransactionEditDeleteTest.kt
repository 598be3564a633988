package com.fenmetix.crypto.transactions

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Edit and delete: coin page -> holdings -> a portfolio's row -> the holdings screen's transactions; a tapped
 * transaction opens its form, where a changed amount is saved (a zero amount is refused and the form stays) and
 * Delete, once confirmed, removes it; the position's total follows each change.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionEditDeleteTest {

    private val day = 24 * 3600_000L

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The holdings list's rows once it holds [count] (the position header first). */
    private fun rows(screen: Activity, count: Int): List<View> {
        val list = screen.window.decorView.findViewById<RecyclerView>(R.id.recycler_view)
        PortfolioTestSupport.waitUntil { list.adapter?.itemCount == count }
        assertEquals(count, list.adapter?.itemCount)
        list.measure(1080, 8000); list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the transaction row [index] (1: newest) and hands back the form it opens, as the screen started it. */
    private fun openForm(screen: Activity, rowCount: Int, index: Int): Pair<android.content.Intent, AddTransactionActivity> {
        rows(screen, rowCount)[index].performClick()
        val intent = AppLauncher.nextStarted(screen)!!
        assertEquals(AddTransactionActivity::class.java.name, intent.component!!.className)
        return intent to (PortfolioTestSupport.start(intent) as AddTransactionActivity)
    }

    @Test
    fun editedAndDeletedTransactionsMoveTheTotal() {
        val main = PortfolioTestSupport.portfolio("Main")
        val ledger = PortfolioTestSupport.portfolio("Ledger")
        val now = System.currentTimeMillis()
        PortfolioTestSupport.transaction(main, "bitcoin", "buy", 2.0, 50_000.0, now - 3 * day)
        PortfolioTestSupport.transaction(main, "bitcoin", "buy", 1.0, 44_000.0, now - 2 * day)
        PortfolioTestSupport.transaction(ledger, "bitcoin", "buy", 1.0, 41_000.0, now - day)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        // the app's portfolio store in step with this backend (no portfolio of an earlier test stays selectable)
        var synced = false
        com.fenmetix.crypto.portfolio.manager.PortfoliosManager.updatePortfolios { synced = true }
        PortfolioTestSupport.waitUntil { synced }
        val top = { home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins) }
        PortfolioTestSupport.waitUntil { (top()?.adapter?.itemCount ?: 0) > 0 }
        top().measure(1080, 20000); top().layout(0, 0, 1080, 20000)
        top().getChildAt(0).performClick()
        val details = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(details.holdingsTabIndex)!!.select()
        val portfolios = { details.findViewById<LinearLayout>(R.id.container_holdings) }
        PortfolioTestSupport.waitUntil { (portfolios()?.childCount ?: 0) == 2 }
        (0 until 2).map { portfolios().getChildAt(it) }.first { text(it, R.id.label_portfolio_name) == "Main" }.performClick()
        val screen = PortfolioTestSupport.start(AppLauncher.nextStarted(details)!!)
        assertEquals("3", text(rows(screen, 3)[0], R.id.label_total_count))

        // the newer buy (1 BTC): a zero amount is refused and the form stays; 4 BTC is kept
        val (editIntent, form) = openForm(screen, 3, 1)
        val count = form.findViewById<EditText>(R.id.edit_text_count)
        assertEquals(1.0, count.text.toString().toDouble(), 0.0)
        count.setText("0")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        PortfolioTestSupport.awaitCalls()
        assertFalse(form.isFinishing)
        count.setText("4")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        PortfolioTestSupport.waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        shadowOf(screen).receiveResult(editIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        PortfolioTestSupport.waitUntil { text(rows(screen, 3)[0], R.id.label_total_count) == "6" }
        assertEquals("6", text(rows(screen, 3)[0], R.id.label_total_count))

        // the older buy (2 BTC): Delete asks first; Yes removes it, and 4 BTC remain
        val (deleteIntent, second) = openForm(screen, 3, 2)
        second.findViewById<View>(R.id.action_delete_transaction).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        PortfolioTestSupport.waitUntil { second.isFinishing }
        shadowOf(screen).receiveResult(deleteIntent, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        PortfolioTestSupport.waitUntil { text(rows(screen, 2)[0], R.id.label_total_count) == "4" }
        assertEquals("4", text(rows(screen, 2)[0], R.id.label_total_count))

        // the stand-in keeps Main's one transaction, of 4 BTC; Ledger's is untouched
        val kept = JSONObject(PortfolioTestSupport.api("GET", "v2/transactions?portfolioId=$main&coinId=bitcoin")).getJSONArray("transactions")
        assertEquals(1, kept.length())
        assertEquals(4.0, kept.getJSONObject(0).getDouble("c"), 0.0)
    }
}
