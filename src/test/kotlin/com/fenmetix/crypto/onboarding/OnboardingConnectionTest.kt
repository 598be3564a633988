/*
 * Takes a first start into onboarding, chooses tracking and continues to the portfolio connection
 * page. It checks the exchange and wallet names listed there, and where the coming-soon tag sits
 * on the Bitcoin row. Tapping Solana and then Coinbase must each start NewConnectionActivity for a
 * result, with that portfolio in the intent. A cancelled result must leave onboarding open, and
 * the action bar's right action must move on to the coin step.
 */
package com.fenmetix.crypto.onboarding

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** Onboarding's portfolio connection page lists the exchanges and wallets offered; a tapped one opens the connection hub on it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingConnectionTest {

    @Before
    fun setUp() {
        // The connection list is built from this server's data.
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Closes every activity this test started.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun theConnectionPageListsConnectionsAndATapOpensItsScreen() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        // The splash's first start reaches the get-started screen through one activity in between,
        // which is why there are two nextStarted hops.
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        ShadowLooper.idleMainLooper()
        val onboarding = AppLauncher.start(AppLauncher.nextStarted(getStarted)!!).get() as OnboardingActivity
        // The tracking interest leads to the portfolio connection page.
        onboarding.findViewById<View>(R.id.tracking).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()

        // the exchanges of the stand-in's data file, then the chains' wallets
        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingPortfolios)
        // The list is measured and laid out on every call so the RecyclerView binds rows. The
        // result is the name text of each bound child, in child order.
        fun names() = list.run {
            // tall enough to hold every row
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            (0 until childCount)
        }.map { list.getChildAt(it).findViewById<TextView>(R.id.tvOnboardingPortfolioName).text.toString() }
        // The index from names() equals the child index, because names() maps the children in
        // order.
        fun row(name: String) = list.getChildAt(names().indexOf(name))
        // Polls until the server's chains have reached the list, with Bitcoin as the sign.
        AppLauncher.idleUntil { "Bitcoin" in names() }
        // The two exchanges come first, in this order, ahead of the wallets.
        assertEquals(listOf("Binance", "Coinbase"), names().take(2))
        assertTrue(names().containsAll(listOf("Ethereum", "Solana")))
        // Tether is in the data but not offered as a connection.
        assertFalse("Tether" in names())
        // a chain not offered yet says so apart from its name
        row("Bitcoin").run { assertTrue(findViewById<View>(R.id.tvConnectionPortfolioComingSoon).left > findViewById<View>(R.id.tvOnboardingPortfolioName).right) }

        // a wallet opens the connection hub on it
        row("Solana").performClick()
        ShadowLooper.idleMainLooper()
        // Started for a result, which is what lets receiveResult hand a result back later.
        val wallet = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(NewConnectionActivity::class.java.name, wallet.intent.component!!.className)
        // IntentCompat reads the parcelable with its class on every API level.
        val walletPortfolio = IntentCompat.getParcelableExtra(wallet.intent, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
        assertEquals("solana", walletPortfolio.id)
        assertTrue(walletPortfolio.isWallet())
        // Names onboarding as the source of the connection.
        assertEquals("onboarding", wallet.intent.getStringExtra("EXTRA_KEY_SOURCE"))
        assertTrue(wallet.intent.getBooleanExtra("EXTRA_KEY_FROM_ONBOARDING", false))

        // coming back without a connection leaves onboarding on this page
        shadowOf(onboarding).receiveResult(wallet.intent, Activity.RESULT_CANCELED, null)
        // The looper has to run before onboarding acts on the cancelled result.
        ShadowLooper.idleMainLooper()
        // RESULT_CANCELED with no data must not finish onboarding.
        assertFalse(onboarding.isFinishing)

        // an exchange opens the hub on it
        row("Coinbase").performClick()
        ShadowLooper.idleMainLooper()
        // Robolectric removes each start it returns, so this reads the Coinbase start and not the
        // Solana one.
        val exchange = shadowOf(onboarding).nextStartedActivityForResult.intent
        val exchangePortfolio = IntentCompat.getParcelableExtra(exchange, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
        assertEquals("coinbase", exchangePortfolio.id)
        // Coinbase arrives as an exchange, while Solana above arrived as a wallet.
        assertTrue(exchangePortfolio.isExchange())

        // "Later" still goes on to the coins
        onboarding.actionBar.rightActionView.performClick()
        ShadowLooper.idleMainLooper()
        // On the coin step the right action reads SKIP.
        assertEquals("SKIP", onboarding.actionBar.rightActionView.text.toString())
    }
}
