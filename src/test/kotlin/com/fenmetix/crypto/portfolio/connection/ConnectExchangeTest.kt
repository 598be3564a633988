package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.view.ViewGroup
import app.home.coins.AppConfig2
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.OnboardingActivity
import com.fenmetix.crypto.onboarding.OnboardingGetStartedActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * An exchange of onboarding's connection list, or of the plus menu's exchange list, opens the connection hub on
 * its API-sync page; the keys typed there connect the exchange as a new portfolio, which the stand-in keeps and the
 * Portfolio tab lists; Connect stays off while a key is empty.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectExchangeTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /** A fresh install's first start, through onboarding to its connection list; taps [name]: the hub it opens. */
    private fun openConnection(name: String): Triple<OnboardingActivity, android.content.Intent, NewConnectionActivity> {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        ShadowLooper.idleMainLooper()
        val onboarding = AppLauncher.start(AppLauncher.nextStarted(getStarted)!!).get() as OnboardingActivity
        onboarding.findViewById<View>(R.id.tracking).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()
        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingPortfolios)
        fun rows() = list.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            (0 until childCount).map { getChildAt(it) }
        }
        fun row(): View? = rows().firstOrNull { it.findViewById<TextView>(R.id.tvOnboardingPortfolioName).text.toString() == name }
        AppLauncher.idleUntil { row() != null }
        row()!!.performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(onboarding).nextStartedActivityForResult.intent
        assertEquals(NewConnectionActivity::class.java.name, intent.component!!.className)
        return Triple(onboarding, intent, AppLauncher.start(intent).get() as NewConnectionActivity)
    }

    /** The hub's API-sync page once the pager has made it. */
    private fun page(hub: NewConnectionActivity): ApiSyncConnectionFragment {
        fun find() = hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            find() != null
        }
        return find()!!
    }

    private fun fields(page: ApiSyncConnectionFragment): Map<String, ConnectionInputField> {
        val layout = page.requireView().findViewById<LinearLayout>(R.id.layoutFields)
        return (0 until layout.childCount).map { layout.getChildAt(it) as ConnectionInputField }.associateBy { it.name }
    }

    private fun portfolios(): JSONArray = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))

    @Test
    fun typedKeysConnectTheExchangeAsANewPortfolio() {
        val (onboarding, started, hub) = openConnection("Binance")
        assertEquals("Available exchanges", hub.findViewById<com.fenmetix.crypto.widgets.DescAppActionBar>(R.id.actionBar).descriptionView.text.toString())
        // one kind offered: its page without tabs
        assertEquals(View.GONE, hub.findViewById<View>(R.id.tabLayout).visibility)
        val page = page(hub)
        val root = page.requireView()
        assertEquals("Binance", root.findViewById<TextView>(R.id.textDescription).text.toString())

        // the keys' fields show once the user chooses to enter them
        assertEquals(View.GONE, root.findViewById<View>(R.id.groupFields).visibility)
        root.findViewById<View>(R.id.labelEnterApiKey).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.layoutFields).visibility)
        val fields = fields(page)
        assertEquals(listOf("API key", "API secret"), fields.keys.toList())

        fields.getValue("API key").editText.setText("bn-key-123")
        fields.getValue("API secret").editText.setText("bn-secret-456")
        val connect = root.findViewById<Button>(R.id.buttonConnect)
        assertTrue(connect.isEnabled)
        connect.performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        assertTrue(hub.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)

        // the stand-in keeps the exchange's portfolio
        val made = portfolios()
        assertEquals(1, made.length())
        assertEquals("Binance", made.getJSONObject(0).getString("n"))
        assertTrue(made.getJSONObject(0).getBoolean("hoo"))

        // onboarding hears the connection and ends
        shadowOf(onboarding).receiveResult(started, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(onboarding.isFinishing)

        // the next start's Portfolio tab lists it
        val portfolioRoot = PortfolioTestSupport.openPortfolioTab()
        fun tabs() = portfolioRoot.findViewById<LinearLayout?>(R.id.portfolio_tabs)?.let { t -> (0 until t.childCount).map { (t.getChildAt(it) as Button).text.toString() } }.orEmpty()
        PortfolioTestSupport.waitUntil { "Binance" in tabs() }
        assertTrue(tabs().toString(), "Binance" in tabs())
    }

    /**
     * The plus menu's "connect portfolio" -> "Connect other" -> the exchanges and wallets offered -> Kraken: the hub; a key
     * typed with the secret left empty keeps Connect off, nothing reaches the stand-in; a secret of spaces is refused with
     * the stand-in's message; both typed connect Kraken.
     */
    @Test
    fun fromThePlusMenuAnEmptySecretIsRefusedThenTheKeysConnect() {
        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        AppLauncher.idleUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().first().requireDialog()
            .findViewById<View>(R.id.mivo_lin_connect_portfolio).performClick()
        val add = AppLauncher.start(shadowOf(home).nextStartedActivityForResult.intent).get()
        (add as AddPortfolioActivity).supportFragmentManager.fragments.filterIsInstance<AddPortfolioFragment>().single()
            .binding.actionConnectOther.performClick()
        val listIntent = AppLauncher.nextStarted(add)!!
        assertEquals(ConnectionPortfoliosActivity::class.java.name, listIntent.component!!.className)
        val list = AppLauncher.start(listIntent).get() as ConnectionPortfoliosActivity
        // the connections the stand-in offers: its exchanges (by volume share), then the chains' wallets
        fun names() = list.adapter.currentList.map { (it as com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio).name }
        AppLauncher.idleUntil { names().isNotEmpty() }
        assertEquals(listOf("Binance", "Coinbase", "OKX", "Kraken", "Bitstamp"), names().take(5))
        assertTrue(names().size > 5)
        // the search narrows them (debounced): a name nothing holds empties the list, "kra" keeps Kraken
        fun debounced(done: () -> Boolean) = repeat(100) {
            if (done()) return@repeat
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        list.binding.tertiaryView.setSearchText("zzq")
        debounced { names().isEmpty() }
        assertEquals(emptyList<String>(), names())
        list.binding.tertiaryView.setSearchText("kra")
        debounced { names() == listOf("Kraken") }
        assertEquals(listOf("Kraken"), names())
        list.binding.recyclerView.measure(0, 0)
        list.binding.recyclerView.layout(0, 0, 1000, 1000)
        list.binding.recyclerView.getChildAt(0).performClick()
        val hubIntent = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(NewConnectionActivity::class.java.name, hubIntent.component!!.className)
        assertEquals("portfolio_more", hubIntent.getStringExtra("EXTRA_KEY_SOURCE"))
        val hub = AppLauncher.start(hubIntent).get() as NewConnectionActivity
        val page = page(hub)
        val root = page.requireView()
        assertEquals("Kraken", root.findViewById<TextView>(R.id.textDescription).text.toString())
        root.findViewById<View>(R.id.labelEnterApiKey).performClick()
        val fields = fields(page)
        val connect = root.findViewById<Button>(R.id.buttonConnect)

        // the secret left empty: Connect stays off
        fields.getValue("API key").editText.setText("kr-key")
        assertFalse(connect.isEnabled)
        // both typed, then the key cleared by its clear button: off again, the paste button back in its place
        fields.getValue("API secret").editText.setText("kr-secret")
        assertTrue(connect.isEnabled)
        val key = fields.getValue("API key")
        assertEquals(View.VISIBLE, key.findViewById<View>(R.id.clearButton).visibility)
        key.findViewById<View>(R.id.clearButton).performClick()
        assertEquals("", key.editText.text.toString())
        assertEquals(View.GONE, key.findViewById<View>(R.id.clearButton).visibility)
        assertEquals(View.VISIBLE, key.findViewById<View>(R.id.pasteButton).visibility)
        assertFalse(connect.isEnabled)
        assertFalse(hub.isFinishing)
        PortfolioTestSupport.awaitCalls()
        assertEquals(0, portfolios().length())

        // the key typed again with a secret of spaces: the stand-in refuses it, the toast shows its message
        fields.getValue("API key").editText.setText("kr-key")
        fields.getValue("API secret").editText.setText("   ")
        assertTrue(connect.isEnabled)
        val toasts = ShadowToast.shownToastCount()
        connect.performClick()
        AppLauncher.idleUntil { ShadowToast.shownToastCount() > toasts }
        assertEquals("API secret is required", ShadowToast.getTextOfLatestToast())
        assertFalse(hub.isFinishing)

        // the secret typed: Kraken is connected, the hub and the list end
        fields.getValue("API secret").editText.setText("kr-secret")
        assertTrue(connect.isEnabled)
        connect.performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        assertEquals(listOf("Kraken"), (0 until portfolios().length()).map { portfolios().getJSONObject(it).getString("n") })
        shadowOf(list).receiveResult(hubIntent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(list.isFinishing)
    }
}
