/*
 * Exercises what HomeActivity does after launch: pricing and upgrade links, coin and connect
 * links, a bottom-navigation click over a pushed screen, and the required-update flow with Play's
 * test AppUpdateManager. Most cases start from homeFromLink and read, through the Robolectric
 * shadow, the intents the home screen started. Each nextStartedActivity read consumes one intent,
 * so a trailing null check proves nothing else was started. The update case builds HomeActivity
 * with a controller instead, so the fake update manager can be swapped in between create and
 * start. Teardown closes every screen and removes the latestSupportedVersion key that the update
 * case adds to the stub config.
 */
package com.fenmetix.crypto.start

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import ads.actions.AppGlobals
import app.analytics.AnalyticsTracker
import app.billing.BillingManager
import app.purchase.DeeplinkType
import app.update.InAppUpdateHelper
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.After
import paywall.PurchaseSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** HomeActivity's result handlers and bottom-navigation listener (HomeResultHandler), pricing links (deeplinkCoroutine). */
@RunWith(RobolectricTestRunner::class)
class HomeResultsTest {

    /** Launches the app with the link [uri] and follows Splash to HomeActivity. */
    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    @After
    fun noUpdateType() {
        AppLauncher.closeAll()
        // The ?. chain lets teardown run in tests that never started the backend stub.
        BackendStub.backend?.market?.config?.remove("latestSupportedVersion")
    }

    @Test
    fun aPricingLinkRecordsItsSourceAndADegenPlanWaitsForThePurchase() {
        // Clears the global purchase state and source left by other tests, so the checks below see
        // only this link's effects.
        BillingManager.purchaseState.value = null
        PurchaseSource.setPurchaseSource(null)
        val home = homeFromLink("https://fenmetix.example/pricing?subType=pro")
        assertEquals(R.id.home_nav_main, home.binding.bottomNavigation.selectedItemId)
        // A pricing link with subType as a query parameter records the deeplink source and leaves
        // nothing waiting on the purchase.
        assertEquals(DeeplinkType.deeplink, PurchaseSource.getPurchaseSource())
        assertFalse(BillingManager.purchaseState.hasObservers())
        // the plan as the link's path segment: the degen purchase is awaited instead
        PurchaseSource.setPurchaseSource(null)
        homeFromLink("https://fenmetix.example/upgrade_page/degen")
        // This time no purchase source is recorded, and an active observer waits on purchaseState
        // instead.
        assertNull(PurchaseSource.getPurchaseSource())
        assertTrue(BillingManager.purchaseState.hasActiveObservers())
        // Posting a purchase makes that observer remove itself, which the check for no observers
        // shows.
        BillingManager.purchaseState.value = "purchased"
        assertFalse(BillingManager.purchaseState.hasObservers())
        // Reset so the global purchase state doesn't carry into other tests.
        BillingManager.purchaseState.value = null
    }

    @Test
    fun aCoinLinkOpensCoinDetailsOverTheMainTab() {
        val insights = homeFromLink("https://fenmetix.example/insights/bitcoin")
        assertEquals(R.id.home_nav_main, insights.binding.bottomNavigation.selectedItemId)
        // Reading nextStartedActivity consumes it, so the null check below shows that only one
        // screen was opened.
        val details = shadowOf(insights).nextStartedActivity
        assertEquals(CoinDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("bitcoin", details.getStringExtra("EXTRA_KEY_COIN_ID"))
        // The insights path also flags the details screen to open on insights, while the coins
        // link below passes its coin through the coinId query parameter.
        assertTrue(details.getBooleanExtra("EXTRA_KEY_PUSH_INSIGHTS", false))
        assertNull(shadowOf(insights).nextStartedActivity)
        val coins = homeFromLink("https://fenmetix.example/coins?source=coins&coinId=ethereum")
        assertEquals("ethereum", shadowOf(coins).nextStartedActivity.getStringExtra("EXTRA_KEY_COIN_ID"))
        assertNull(shadowOf(coins).nextStartedActivity)
        // a coins link that names no coin opens nothing over the tab
        assertNull(shadowOf(homeFromLink("https://fenmetix.example/coins?source=coins")).nextStartedActivity)
    }

    @Test
    fun aConnectLinkOpensThePortfolioTabAndTheConnectionListOrTheHubByConnectionId() {
        val wallets = homeFromLink("https://fenmetix.example/connect_wallet")
        // connect_wallet switches to the Portfolio tab and opens the connection list with WALLET
        // as its portfolio type extra.
        assertEquals(R.id.home_nav_portfolio, wallets.binding.bottomNavigation.selectedItemId)
        val list = shadowOf(wallets).nextStartedActivity
        assertEquals(ConnectionPortfoliosActivity::class.java.name, list.component!!.className)
        assertEquals("WALLET", list.getStringExtra("EXTRA_KEY_PORTFOLIO_TYPE"))
        // a link naming the connection opens the connection hub on it, by id
        val exchange = shadowOf(homeFromLink("https://fenmetix.example/connect/binance")).nextStartedActivity
        assertEquals(NewConnectionActivity::class.java.name, exchange.component!!.className)
        assertEquals("binance", exchange.getStringExtra("extra_key_connection_id"))
        // The last connect_connection_started event the tracker recorded must give deep_link as
        // its source.
        val event = AnalyticsTracker.getFirebaseAnalytics()!!.events.last { it.key == "connect_connection_started" }
        assertEquals("deep_link", event.value.getString("source"))
        // "connect" naming no connection opens the add-portfolio screen
        val add = shadowOf(homeFromLink("https://fenmetix.example/connect")).nextStartedActivity
        assertEquals(com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity::class.java.name, add.component!!.className)
        assertEquals("deep_link", add.getStringExtra("EXTRA_KEY_SOURCE"))
    }

    @Test
    fun aBottomNavigationItemLeavesTheScreenPushedOverTheSection() {
        // A news link pushes a NewsTabFragment over the Main tab, which is the screen the
        // navigation click must clear.
        val home = homeFromLink("https://fenmetix.example/news/n-3")
        assertTrue(home.supportFragmentManager.fragments.any { it is com.fenmetix.crypto.home.news.NewsTabFragment })
        home.findViewById<android.view.View>(R.id.home_nav_portfolio).performClick()
        ShadowLooper.idleMainLooper()
        // An empty back stack shows that the click popped the pushed screen instead of only
        // switching tabs beneath it.
        assertEquals(0, home.supportFragmentManager.backStackEntryCount)
        assertTrue(home.currentFragment is PortfoliosMainFragment)
        assertFalse(home.supportFragmentManager.fragments.any { it is com.fenmetix.crypto.home.news.NewsTabFragment })
    }

    @Test
    fun aDeclinedRequiredUpdateAsksAgainAndItsButtonOffersTheUpdateAgain() {
        BackendStub.start()
        // the config the app asked for when it started is answered first, so it can't land after the one below
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        AppLauncher.releaseDroppedPosts()
        // the server no longer supports this version: the update is required
        BackendStub.backend!!.market.config.addProperty("latestSupportedVersion", "99.0")
        // Re-initialising AppGlobals makes it read the changed config, and idleUntil waits until
        // configState reports appUpdateType 1.
        AppGlobals.init(RuntimeEnvironment.getApplication())
        AppLauncher.idleUntil { AppGlobals.configState.value?.appUpdateType == 1 }
        // Play offers an update (its test manager stands in for the Play Store)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        val home = controller.get()
        // The fake reports an update as available, with 200 as its version code.
        val updates = FakeAppUpdateManager(home).apply { setUpdateAvailable(200) }
        home.viewModel.appUpdateManager = updates
        controller.start().resume().visible()
        ShadowLooper.idleMainLooper()
        // With the update required and available, resuming shows the immediate flow, which the
        // user then rejects.
        assertTrue(updates.isImmediateFlowVisible)
        updates.userRejectsUpdate()
        // Play's update screen, launched as the helper's request and left without updating
        InAppUpdateHelper.updateLaunched = false
        // An immutable PendingIntent around an empty Intent gives a real IntentSender to build the
        // request from. Its target doesn't matter because the result is dispatched by hand.
        val sender = PendingIntent.getActivity(home, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender
        // updateLaunched was cleared first, so the assertion proves that this call through
        // updateListener set it.
        home.updateListener.invoke(IntentSenderRequest.Builder(sender).build())
        assertTrue(InAppUpdateHelper.updateLaunched)
        // The cancel goes to the request code of the last intent-sender launch, the same path
        // Play's screen would answer on.
        home.activityResultRegistry.dispatchResult(shadowOf(home).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals("Update required", dialog.title)
        // The rejected flow is closed now, so a visible flow after the Yes click must be a new
        // one.
        assertFalse(updates.isImmediateFlowVisible)
        dialog.requireView().findViewById<TextView>(com.fenmetix.crypto.R.id.btnYes).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(updates.isImmediateFlowVisible)
    }
}
