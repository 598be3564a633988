/*
 * Tests the multiple-accounts sheet twice: end to end, from an exchange page through the hub's
 * API-key form, and directly, from an intent built out of a hand-made portfolio and account list.
 * Both tests count the adapter's items, check the Update button and press Continue. Each then
 * reads the list returned under "extra_key_available_types". The end-to-end test also feeds that
 * result back into the hub and checks the portfolios the stub backend now holds. There is no
 * @Before: only the first test calls startFresh, while tearDown runs after both.
 */
package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import app.intents.AppIntentFactory
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsActivity
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsFragment
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.View
import android.widget.LinearLayout
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import org.json.JSONArray
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Multiple accounts: the sheet the API-sync page opens for a multi-account connection
 * (AppIntentFactory.createMultipleAccountsIntent, as ConnectionCallback type 0 makes it) lists the
 * accounts found; an account the exchange refused is shown with its error and the Update button,
 * and Continue hands back only the types of the accounts that can be added, each once.
 */
@RunWith(RobolectricTestRunner::class)
class MultipleAccountsTest {

    /**
     * Runs after both tests, including the one that never calls startFresh.
     */
    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * From the exchange page of Bitstamp (an exchange holding several accounts): the hub's keys fetch the accounts
     * they reach (v4/portfolios/exchange/accounts), the sheet lists them, the futures account refused (the key has no
     * futures permission); Continue connects spot and margin, one portfolio each.
     */
    @Test
    fun theKeysOfAMultiAccountExchangeConnectTheAccountsChosen() {
        // Started here and not in a @Before, so continueReturnsTheAvailableAccountTypes runs
        // without it.
        PortfolioTestSupport.startFresh()
        val page = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "bitstamp")) as ExchangeInfoActivity
        val connect = page.findViewById<View>(R.id.action_exchange_connect)
        // The connect action turns visible only after the exchange page has loaded, so the test
        // waits before clicking it.
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        connect.performClick()
        // The connect click starts the hub for a result; the test starts that recorded intent
        // itself.
        val hub = PortfolioTestSupport.start(shadowOf(page).nextStartedActivityForResult.intent) as NewConnectionActivity
        // Lays out the window and returns the API-sync fragment only once its view exists,
        // otherwise null, so the same helper serves as the wait condition and the lookup.
        fun apiSync() = hub.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        AppLauncher.idleUntil { apiSync() != null }
        val root = apiSync()!!.requireView()
        root.findViewById<View>(R.id.labelEnterApiKey).performClick()
        val layout = root.findViewById<LinearLayout>(R.id.layoutFields)
        // Every child of layoutFields is cast to ConnectionInputField and keyed by name. A child
        // of another type makes the cast fail, and getValue throws if "API key" or "API secret" is
        // absent.
        val fields = (0 until layout.childCount).map { layout.getChildAt(it) as ConnectionInputField }.associateBy { it.name }
        fields.getValue("API key").editText.setText("bs-key-1")
        fields.getValue("API secret").editText.setText("bs-secret-2")
        root.findViewById<View>(R.id.buttonConnect).performClick()
        // peek waits without taking the recorded start, which the next line then consumes.
        AppLauncher.idleUntil { shadowOf(hub).peekNextStartedActivityForResult() != null }
        val sheetIntent = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(MultipleAccountsActivity::class.java.name, sheetIntent.component!!.className)

        val sheetHost = AppLauncher.start(sheetIntent).get() as MultipleAccountsActivity
        val sheet = sheetHost.supportFragmentManager.fragments.filterIsInstance<MultipleAccountsFragment>().single()
        // Runs posted main-looper work so the adapter is bound before its items are counted.
        ShadowLooper.idleMainLooper()
        assertEquals(3, sheet.binding!!.rvMultipleAccounts.adapter!!.itemCount)
        assertEquals(View.VISIBLE, sheet.binding!!.btnMultipleAccountsUpdate.visibility)
        sheet.binding!!.btnMultipleAccountsContinue.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("spot", "margin"), shadowOf(sheetHost).resultIntent.getStringArrayListExtra("extra_key_available_types"))

        // Hands the sheet's result code and intent to the hub as if the sheet had returned on its
        // own.
        shadowOf(hub).receiveResult(sheetIntent, shadowOf(sheetHost).resultCode, shadowOf(sheetHost).resultIntent)
        AppLauncher.idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        // One portfolio is made per returned type, in the same order, named after the exchange and
        // the account.
        assertEquals(listOf("Bitstamp Spot", "Bitstamp Margin"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })
    }

    @Test
    fun continueReturnsTheAvailableAccountTypes() {
        val portfolio = ConnectionPortfolio(id = "binance", name = "Binance", portfolioType = "exchange", multipleAccounts = true)
        // Four accounts: spot appears twice, and futures carries an error as its fifth argument.
        // Continue drops futures because of its error and the second spot because it repeats a
        // type, so first-seen order leaves spot and margin.
        val accounts = listOf(
            MultipleAccountModel("spot", "Spot", null, android.R.drawable.checkbox_on_background),
            MultipleAccountModel("futures", "Futures", null, android.R.drawable.ic_dialog_alert, "API key lacks futures permission"),
            MultipleAccountModel("spot", "Spot (sub-account)", null, android.R.drawable.checkbox_on_background),
            MultipleAccountModel("margin", "Margin", null, android.R.drawable.checkbox_on_background),
        )
        // Builds the sheet's intent directly from the application context, skipping the exchange
        // page and the hub.
        val intent = AppIntentFactory(RuntimeEnvironment.getApplication())
            .createMultipleAccountsIntent(portfolio, accounts)
        val host = AppLauncher.start(intent).get() as MultipleAccountsActivity
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<MultipleAccountsFragment>().single()
        ShadowLooper.idleMainLooper()
        val binding = sheet.binding!!
        // The title takes the portfolio's name.
        assertEquals("Accounts of Binance", binding.tvMultipleAccountsTitle.text.toString())
        // All four rows are listed, including the duplicate and the refused account; filtering
        // applies only to what Continue returns.
        assertEquals(4, binding.rvMultipleAccounts.adapter!!.itemCount)
        // one refused account: the update button and the subtitle show, Continue stays offered
        assertEquals(android.view.View.VISIBLE, binding.btnMultipleAccountsUpdate.visibility)
        assertEquals(android.view.View.VISIBLE, binding.containerMultipleAccountsContinue.visibility)

        binding.btnMultipleAccountsContinue.performClick()
        ShadowLooper.idleMainLooper()
        // Continue finishes the host with RESULT_OK and the filtered types.
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        assertEquals(listOf("spot", "margin"), shadowOf(host).resultIntent.getStringArrayListExtra("extra_key_available_types"))
    }
}
