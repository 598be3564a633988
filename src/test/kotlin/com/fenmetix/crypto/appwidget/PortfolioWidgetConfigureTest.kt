/*
 * Seeds BackendStub with an account holding two portfolios, each with one purchase, then places a
 * portfolio widget and runs its configure screen. The test waits for Add to be enabled before
 * reading any row. Savings is picked through a WidgetValuePickerFragment hosted in a child
 * fragment manager. After Add, the test checks the stored record against the backend's holdings
 * and the widget's drawn text. It then adds a purchase and sends APPWIDGET_UPDATE straight to the
 * provider. Because loading, storing and redrawing all finish asynchronously, every check after a
 * click either polls with waitFor or idles the main looper first.
 */
package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.UserSettings
import format.CurrencyFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import portfolio.widget.PortfolioWidgetStore
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio
import stubs.server.Transaction

/**
 * The portfolio widget, as the host places it: its configure screen
 * (PortfolioWidgetConfigureActivity, Hilt_PortfolioWidgetConfigureFragment, PortfolioWidgetRefresh) lists the
 * account's portfolios in the value picker; Add keeps the picked portfolio's worth from the stand-in
 * (SelectedPortfolioLoader), draws it (PortfolioWidgetRenderer) and hands the id back; an update of the
 * widget (its refresh button) has the provider fetch and redraw the new worth.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioWidgetConfigureTest {

    /**
     * Without a measure and layout pass the RecyclerView binds no rows. The fixed 1080×1920 exact
     * size makes findViewHolderForAdapterPosition return holders for the rows the test reads.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Only id, portfolio, coin and count vary between purchases; the other constructor arguments
     * are the same for every purchase.
     */
    private fun buy(id: String, portfolio: String, coin: String, count: Double) =
        Transaction(id, portfolio, coin, "buy", count, 1000.0, 1L, null, null, 0.0, null, null)

    @Test
    fun configureKeepsThePickedPortfolioAndRefreshes() {
        HomeTestSupport.startApp()
        BackendStub.reset() // no session an earlier test of this sandbox left names another account
        val backend = BackendStub.backend!!
        val account = Account("device:" + AppPreferences.getUuid()).also {
            it.portfolios["p-main"] = Portfolio("p-main", "Main", "personal", 0, 0L)
            it.portfolios["p-save"] = Portfolio("p-save", "Savings", "personal", 1, 0L)
            it.transactions.add(buy("t1", "p-main", "bitcoin", 0.5))
            it.transactions.add(buy("t2", "p-save", "ethereum", 2.0))
        }
        // The account is keyed by its own id, which is built from the app's uuid.
        backend.accounts[account.id] = account
        val context = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(context)
        val id = shadowOf(manager).createWidget(PortfolioWidgetProvider::class.java, R.layout.portfolio_widget_layout)

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(PortfolioWidgetConfigureActivity::class.java, intent).setup().get()
        val add = screen.findViewById<View>(R.id.btn_add_widget)
        // Polls until Add is enabled, because the test reads the rows only after that.
        HomeTestSupport.waitFor { add.isEnabled }
        assertEquals("Portfolio widget", screen.findViewById<TextView>(R.id.tv_add_widget_title).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.rv_add_widget_actions).apply { layOut() }
        // The first of the three rows is the portfolio row, which starts at "All portfolios".
        assertEquals(3, rows.adapter!!.itemCount)
        fun value() = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_talte_dex_action_value).text.toString()
        assertEquals("All portfolios", value())

        // the portfolio row offers "all" and the account's two portfolios; Savings is picked
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // single() fails if no picker fragment is open, or if more than one is.
        val picker = (screen as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<WidgetValuePickerFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rv_value_picker).apply { layOut() }
        fun name(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_widget_value_name).text.toString()
        // The picker offers "All portfolios" first, then the account's portfolios, so Savings is
        // at position 2.
        assertEquals(listOf("All portfolios", "Main", "Savings"), (0 until list.adapter!!.itemCount).map { name(it) })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Idling delivers the pick to the screen, and the next layout pass rebinds the first row
        // so it shows the new value.
        ShadowLooper.idleMainLooper()
        rows.layOut()
        assertEquals("Savings", value())

        // No record exists before Add, so the record found afterwards can only come from this
        // click.
        assertNull(PortfolioWidgetStore.find(id))
        add.performClick()
        // Add stores the record and finishes the screen asynchronously, so the store is read only
        // after finishing starts.
        HomeTestSupport.waitFor { screen.isFinishing }
        val kept = PortfolioWidgetStore.find(id)!!
        assertEquals("p-save", kept.portfolio)
        // Only t2 counts toward Savings' worth; Main's bitcoin must not be included. The tolerance
        // covers floating-point summing.
        assertEquals(backend.holdings(account, "p-save").sumOf { it.value }, kept.price, 1e-6)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        fun drawn(view: Int) = shadowOf(manager).getViewFor(id).findViewById<TextView>(view).text.toString()
        // Converts a USD amount with the user's rate, then formats it. The "$" is stripped here
        // and from the drawn text, so only the number is compared.
        fun worth(usd: Double) = CurrencyFormatter.formatCurrency(usd * UserSettings.get()!!.getRate(null), null).replace("$", "")
        // The name is awaited first, so the value check below runs on a widget that has actually
        // been drawn.
        HomeTestSupport.waitFor { drawn(R.id.tvPortfolioName) == "Savings" }
        assertEquals(worth(kept.price), drawn(R.id.tvPortfolioValue).replace("$", ""))

        // one more coin in Savings: the widget's refresh button (an update for this widget, which the host hands
        // to this provider alone; Robolectric would hand it to every widget provider) has it fetch and redraw
        account.transactions.add(buy("t3", "p-save", "ethereum", 1.0))
        // This sum includes t3, so the wait below passes only once the redraw reflects the new
        // purchase.
        val now = backend.holdings(account, "p-save").sumOf { it.value }
        PortfolioWidgetProvider().onReceive(
            context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        // The redraw is asynchronous, so the test polls the drawn value instead of reading it
        // once.
        HomeTestSupport.waitFor { drawn(R.id.tvPortfolioValue).replace("$", "") == worth(now) }
        assertEquals("Savings", drawn(R.id.tvPortfolioName))
        // The refresh also writes the new worth back to the stored record, not just to the widget.
        assertEquals(now, PortfolioWidgetStore.find(id)!!.price, 1e-6)
    }
}
