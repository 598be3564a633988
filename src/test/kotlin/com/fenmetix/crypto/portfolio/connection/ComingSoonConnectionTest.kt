package com.fenmetix.crypto.portfolio.connection

import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio.connection.coming_soon.ComingSoonConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Coming soon: a connection the stand-in offers no way to link yet (a chain's wallet) opens the hub on its one
 * coming-soon page (ComingSoonConnectionFragment, no tabs); an exchange still gets its API-sync page.
 */
@RunWith(RobolectricTestRunner::class)
class ComingSoonConnectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun open(id: String): NewConnectionActivity =
        PortfolioTestSupport.start(NewConnectionActivity.createIntent(RuntimeEnvironment.getApplication(), id, null, false)) as NewConnectionActivity

    private fun page(hub: NewConnectionActivity): androidx.fragment.app.Fragment? {
        hub.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return hub.supportFragmentManager.fragments.firstOrNull { it.view != null }
    }

    @Test
    fun walletsShowTheComingSoonPageAndAnExchangeItsKeys() {
        for ((id, name) in listOf("ethereum" to "Ethereum", "solana" to "Solana")) {
            val hub = open(id)
            AppLauncher.idleUntil { page(hub) != null }
            val soon = page(hub) as ComingSoonConnectionFragment
            val root = soon.requireView()
            assertEquals(name, root.findViewById<TextView>(R.id.text_coming_soon_title).text.toString())
            assertTrue(root.findViewById<TextView>(R.id.text_coming_soon_message).text.contains(name))
            // no link offered: nothing to open
            assertEquals(View.GONE, root.findViewById<View>(R.id.action_coming_soon_link).visibility)
            assertEquals(View.GONE, hub.findViewById<View>(R.id.tabLayout).visibility)
            hub.finish()
        }
        // an exchange is offered a way to link: its keys page, not coming soon
        val hub = open("kraken")
        AppLauncher.idleUntil { page(hub) != null }
        assertTrue(page(hub) is ApiSyncConnectionFragment)
    }
}
