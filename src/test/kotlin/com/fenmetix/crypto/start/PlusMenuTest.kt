package com.fenmetix.crypto.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J02 plus menu: from the home screen's plus button, its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class PlusMenuTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun start(intent: android.content.Intent): Activity = AppLauncher.start(intent).get()

    /** The launcher's path to the home screen, with the coin list loaded; the plus menu opened on it. */
    private fun menuOnHome(): HomeActivity {
        val home = start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        // the coin list and the session refresh have answered (no call left running into the next test)
        waitFor { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    private fun menu(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().firstOrNull()

    private fun row(home: HomeActivity, id: Int) = menu(home)!!.requireDialog().findViewById<View>(id)

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun findList(group: ViewGroup): ListView? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? ListView ?: (it as? ViewGroup)?.let(::findList) }

    @Test
    fun addManuallyPicksACoinForANewTransaction() {
        val home = menuOnHome()
        // a picker left without a pick closes the menu
        row(home, R.id.mivo_lin_add_manually).performClick()
        val canceled = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(SelectCurrencyActivity::class.java.name, canceled.component!!.className)
        shadowOf(home).receiveResult(canceled, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertNull(menu(home))
        assertFalse(home.binding.plusButton.isSelected)

        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        row(home, R.id.mivo_lin_add_manually).performClick()
        val pickerIntent = shadowOf(home).nextStartedActivityForResult.intent
        val picker = start(pickerIntent) as SelectCurrencyActivity
        val list = findList(picker.window.decorView as ViewGroup)!!
        waitFor { list.adapter.count > 2 }
        val ethereum = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Ethereum (ETH)" }
        list.performItemClick(null, ethereum, 0)
        shadowOf(home).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        // the picked coin opens the add-transaction screen, answering into the menu
        val form = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AddTransactionActivity::class.java.name, form.component!!.className)
        assertEquals("Ethereum", IntentCompat.getParcelableExtra(form, "EXTRA_KEY_COIN", Coin::class.java)!!.name)
    }

    @Test
    fun connectRowOpensAddPortfolioAndItsWalletList() {
        val home = menuOnHome()
        row(home, R.id.mivo_lin_connect_portfolio).performClick()
        val add = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AddPortfolioActivity::class.java.name, add.component!!.className)
        assertEquals("portfolio_more", add.getStringExtra("EXTRA_KEY_SOURCE"))
        val screen = start(add)
        val rows = screen.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "Connect a wallet" }.performClick()
        val list = AppLauncher.nextStarted(screen)!!
        assertEquals(ConnectionPortfoliosActivity::class.java.name, list.component!!.className)
        assertEquals("WALLET", list.getStringExtra("EXTRA_KEY_PORTFOLIO_TYPE"))
        assertEquals("portfolio_more", list.getStringExtra("EXTRA_KEY_SOURCE"))
    }
}
