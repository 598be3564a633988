/*
 * Tests manual portfolio creation through intents built by CreateOrUpdatePortfolioManager. create
 * fills the manual form's title and cost and taps Add, and names reads the titles back from the
 * backend with PortfolioTestSupport.api. Each started screen's controller goes into started so
 * that tearDown can wind the screens down, newest first. Saving finishes off the main thread, so
 * the tests poll: await idles the main looper every 50 ms until a condition holds and fails after
 * 15 seconds.
 */
package com.fenmetix.crypto.portfolio

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdateManualPortfolioFragment
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Manual portfolio: CreateOrUpdatePortfolioManager's intent for a manual portfolio opens the create screen
 * (the manual form), whose Add makes the portfolio on the stand-in (v4/portfolios/manual); a blank
 * title is refused by the stand-in and the screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class ManualPortfolioTest {

    /**
     * Controllers of the screens this test started, in start order, so that tearDown can destroy
     * each one.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        // Reversed so the newest screen is destroyed first, as a back stack would unwind.
        started.reversed().forEach { it.pause().stop().destroy() }
        // About half a second of idling lets in-flight callbacks land before the backend is reset
        // under them.
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        BackendStub.reset()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            // Fails with this message once the 15 s deadline passes without done() returning true.
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun names(): List<String> {
        // Each portfolio object's "n" field holds its title; the list comes back in the backend's
        // order.
        val array = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        return (0 until array.length()).map { array.getJSONObject(it).optString("n") }
    }

    private fun create(title: String, cost: String): CreateOrUpdatePortfolioActivity {
        val intent = CreateOrUpdatePortfolioManager.createIntent(RuntimeEnvironment.getApplication(), PortfolioKt.Type.MANUAL, "portfolio")
        val screen = AppLauncher.start(intent).also { started.add(it) }.get() as CreateOrUpdatePortfolioActivity
        ShadowLooper.idleMainLooper()
        // single() fails the test unless exactly one manual form fragment is attached.
        val form = screen.supportFragmentManager.fragments.filterIsInstance<CreateOrUpdateManualPortfolioFragment>().single().requireView()
        form.findViewById<EditText>(R.id.input_title).setText(title)
        form.findViewById<EditText>(R.id.input_total_cost).setText(cost)
        // The click returns before the backend answers; callers wait for the outcome themselves.
        form.findViewById<View>(R.id.action_add).performClick()
        return screen
    }

    @Test
    fun theManualFormMakesEachPortfolioAndABlankTitleIsRefused() {
        // a blank title: the stand-in refuses it, the error is shown and the screen stays
        val blank = create("   ", "10")
        // A fixed one-second wait is used because a refusal changes no state that await could poll
        // for.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(blank.isFinishing)
        // The empty list shows that the blank title saved nothing.
        assertEquals(emptyList<String>(), names())

        // two manual portfolios: each Add makes one and closes its screen with the new id as the result
        val first = create("Long term", "1500")
        // Waiting for each screen to finish keeps the two saves in order, so names() can be
        // compared as a list.
        await { first.isFinishing }
        val second = create("Trading", "250.5")
        await { second.isFinishing }
        assertEquals(listOf("Long term", "Trading"), names())
        // The second screen finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(second).resultCode)
    }

    @Test
    fun thePlatformTypeOpensTheConnectionsOffered() {
        // (the wallet type opens the wallet picker first: WalletPickerTest)
        val app = RuntimeEnvironment.getApplication()
        // Starts the screen for a type and returns the intent it fired; the !! fails the test if
        // that screen started nothing.
        fun next(type: PortfolioKt.Type, selected: String?) = AppLauncher.nextStarted(
            AppLauncher.start(CreateOrUpdatePortfolioManager.createIntent(app, type, "portfolio", selected))
                .also { started.add(it) }.get())!!
        // The PLATFORM type leads on to a screen whose portfolio-type extra is "EXCHANGE".
        assertEquals("EXCHANGE", next(PortfolioKt.Type.PLATFORM, null).getStringExtra("EXTRA_KEY_PORTFOLIO_TYPE"))
    }
}
