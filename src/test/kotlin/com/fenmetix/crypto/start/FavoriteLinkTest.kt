package com.fenmetix.crypto.start

import android.net.Uri
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * An add_favorites link (MainViewModel.handleDeepLink -> HomeActivity -> MainViewModel.addFavoriteFromLink,
 * answered through app.account.ResponseCallback mode 2) adds its coin to the favorites the backend keeps;
 * one naming a coin the server doesn't know adds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteLinkTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        return home
    }

    private fun favorites() = BackendStub.backend!!.accounts.values.flatMap { it.favorites }.toSet()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun addFavoritesLinksAddTheirCoins() {
        BackendStub.start()
        BackendStub.reset()
        homeFromLink("https://fenmetix.example/add_favorites/ethereum")
        homeFromLink("https://fenmetix.example/add_favorites?favCoinId=solana")
        await { favorites() == setOf("ethereum", "solana") }

        // an unknown coin: the lookup is refused and nothing is added; the home stays on its Main tab
        val home = homeFromLink("https://fenmetix.example/add_favorites/no-such-coin")
        homeFromLink("https://fenmetix.example/add_favorites/bitcoin")
        await { "bitcoin" in favorites() }
        assertEquals(setOf("ethereum", "solana", "bitcoin"), favorites())
        assertEquals(R.id.home_nav_main, home.binding.bottomNavigation.selectedItemId)
    }
}
