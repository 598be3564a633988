package com.fenmetix.crypto.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioListWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetWorker
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioListWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import portfolio.widget.PortfolioRemoteViewsFactory
import portfolio.widget.PortfolioWidgetStore
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio
import stubs.server.Transaction

/**
 * The portfolio list widget, as the host places it: its configure screen
 * (PortfolioListWidgetConfigureActivity) picks a portfolio; Add keeps the portfolio's worth and the coins it holds
 * (most worth first) and portfolioWidgetCoroutine draws the widget, PortfolioRemoteViewsFactory its
 * list, a row's tap opens the coin's page; the widget's refresh has PortfolioListWidgetProvider ask WorkManager for
 * PortfolioWidgetWorker, which runs PortfolioWidgetRefresher: they fetch and redraw a coin bought
 * since (the redraw, the fire-and-forget app.network.cache.PortfolioWidgetHelper.updateWidget, is
 * waited for on the drawn widget).
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioListWidgetTest {

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun buy(id: String, portfolio: String, coin: String, count: Double) =
        Transaction(id, portfolio, coin, "buy", count, 1000.0, 1L, null, null, 0.0, null, null)

    @Test
    fun configureListsThePortfolioCoinsAndRefreshes() {
        HomeTestSupport.startApp()
        val backend = BackendStub.backend!!
        val account = Account("device:" + AppPreferences.getUuid()).also {
            it.portfolios["p-main"] = Portfolio("p-main", "Main", "personal", 0, 0L)
            it.portfolios["p-save"] = Portfolio("p-save", "Savings", "personal", 1, 0L)
            it.transactions.add(buy("t1", "p-main", "bitcoin", 0.5))
            it.transactions.add(buy("t2", "p-main", "ethereum", 2.0))
            it.transactions.add(buy("t3", "p-save", "tether", 50.0))
        }
        backend.accounts[account.id] = account
        val context = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(context)
        val id = shadowOf(manager).createWidget(PortfolioListWidgetProvider::class.java, R.layout.app_widget_portfolio_4)

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(PortfolioListWidgetConfigureActivity::class.java, intent).setup().get()
        val add = screen.findViewById<View>(R.id.btn_add_widget)
        HomeTestSupport.waitFor { add.isEnabled }
        val rows = screen.findViewById<RecyclerView>(R.id.rv_add_widget_actions).apply { layOut() }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val picker = (screen as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<WidgetValuePickerFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rv_value_picker).apply { layOut() }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Main
        ShadowLooper.idleMainLooper()
        // the blue background (the background row's third value) is kept as blue, not as the dark one
        rows.layOut()
        rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val backgrounds = (screen as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<WidgetValuePickerFragment>().last()
        backgrounds.requireView().findViewById<RecyclerView>(R.id.rv_value_picker).apply { layOut() }
            .findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        add.performClick()
        HomeTestSupport.waitFor { screen.isFinishing }
        val kept = PortfolioWidgetStore.find(id)!!
        assertEquals("p-main", kept.portfolio)
        assertTrue(kept.showCoins)
        // Main's coins only (not Savings' tether), most worth first
        val held = backend.holdings(account, "p-main").sortedByDescending { it.value }
        assertEquals(held.map { it.coin.id }, kept.assets!!.map { it.coinId })
        assertEquals(held.sumOf { it.value }, kept.price, 1e-6)

        fun drawn() = shadowOf(manager).getViewFor(id)
        HomeTestSupport.waitFor { drawn().findViewById<TextView>(R.id.tvPortfolioName).text.toString() == "Main" }
        assertEquals(context.getColor(R.color.int_white), drawn().findViewById<TextView>(R.id.tvPortfolioName).currentTextColor)
        // the widget's list as the host fills it (PortfolioRemoteViewsFactory)
        fun listed() = PortfolioRemoteViewsFactory(context, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).apply { onDataSetChanged() }
        assertEquals(2, listed().count)
        val first = listed().getViewAt(0).apply(context, FrameLayout(context))
        assertEquals(held[0].coin.name, first.findViewById<TextView>(R.id.tvWidgetCoinName).text.toString())
        // a tap on that row (the list's template with the row's fill-in) opens the coin's page
        while (shadowOf(context).nextStartedActivity != null) Unit
        PortfolioListWidgetProvider().onReceive(context, Intent("action_portfolio_coin_click").putExtra("coin_id", held[0].coin.id))
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(CoinDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(held[0].coin.id, opened.getStringExtra("EXTRA_KEY_COIN_ID"))

        fun drawnValue() = drawn().findViewById<TextView>(R.id.tvPortfolioValue).text.toString()
        val valueBefore = drawnValue()
        // tether bought into Main since: the widget's refresh has its provider fetch and redraw three rows
        account.transactions.add(buy("t4", "p-main", "tether", 10.0))
        PortfolioListWidgetProvider().onReceive(
            context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        HomeTestSupport.waitFor { listed().count == 3 }
        // the refresh ran as WorkManager's work
        fun work() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(PortfolioWidgetWorker.UNIQUE_NAME).get()
        HomeTestSupport.waitFor { work().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        // the redraw runs on after the refresh (fire-and-forget on IO): wait until the drawn worth takes in the tether
        HomeTestSupport.waitFor { drawnValue() != valueBefore }
        assertEquals(backend.holdings(account, "p-main").size, PortfolioWidgetStore.find(id)!!.assets!!.size)
    }
}
