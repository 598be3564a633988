package app.dispatch4

import android.app.Activity
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * More tab: coming back from the sign-in screen runs TaskDispatcher kind 16: signed in,
 * the portfolios are marked for a refresh and "portfolios_broadcast" goes out with the loading flag; a sign-in
 * left without signing in (cancelled) sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MoreSignInRefreshTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun portfolioBroadcasts() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        .filter { it.action == "portfolios_broadcast" }

    @Test
    fun signInFromMoreRefreshesThePortfolios() {
        BackendStub.start()
        BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        val more = home.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        val before = portfolioBroadcasts().size

        // the sign-in screen left with back: nothing to refresh
        home.click(R.id.action_more_login)
        shadowOf(home).receiveResult(AppLauncher.nextStarted(home)!!, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(before, portfolioBroadcasts().size)
        assertFalse(more.portfoliosViewModel.value.needsRefresh)

        // sign-up and sign-in both come back through it
        home.click(R.id.action_more_sign_up)
        shadowOf(home).receiveResult(AppLauncher.nextStarted(home)!!, Activity.RESULT_OK, null)
        home.click(R.id.action_more_login)
        shadowOf(home).receiveResult(AppLauncher.nextStarted(home)!!, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        val sent = portfolioBroadcasts().drop(before)
        assertEquals(2, sent.size)
        assertTrue(sent.all { it.getBooleanExtra("extra_key_update_with_loading", false) })
        assertTrue(more.portfoliosViewModel.value.needsRefresh)
    }
}
