/*
 * Drives the server-status gate: BackendStub's serverStatus and maintenance fields decide what
 * each screen's ServerStatusViewModel check receives. With status "down", HomeActivity starts
 * ServerDownStateActivity in a new, cleared task. The down screen shows the server's maintenance
 * title and description, or its own string when there is none. Its retry button starts another
 * down screen while the server is still down, and leads back to HomeActivity once it is up. Each
 * test starts with the stub started and reset.
 */
package com.fenmetix.crypto.start

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import serverstatus.ServerStatusViewModel
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class ServerDownGateTest {

    @Before
    fun backend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** Later tests' screens check the server too: leave it up. */
    @After
    fun serverUp() {
        AppLauncher.closeAll()
        BackendStub.reset()
    }

    /**
     * Takes the activity's ServerStatusViewModel and idles until status or maintenance holds a
     * value, then returns the intent the activity started; null means the screen stayed.
     */
    private fun startedAfterCheck(activity: android.app.Activity): Intent? {
        val check = ViewModelProvider(activity as androidx.activity.ComponentActivity)[ServerStatusViewModel::class.java]
        AppLauncher.idleUntil { check.status.value != null || check.maintenance.value != null }
        return AppLauncher.nextStarted(activity)
    }

    private fun title(activity: ServerDownStateActivity) = activity.findViewById<TextView>(R.id.server_down_title).text.toString()

    @Test
    fun serverDownShowsTheDownScreenAndTryAgainLeavesItOnceUp() {
        val backend = BackendStub.backend!!
        backend.serverStatus = "down"
        backend.maintenance = mapOf("title" to "Upgrade in progress", "description" to "Back at 10:00 UTC")
        val home = home()
        val gate = startedAfterCheck(home)!!
        assertEquals(ServerDownStateActivity::class.java.name, gate.component!!.className)
        // Masking the flags with both values and comparing against both checks that NEW_TASK and
        // CLEAR_TASK are each set, whatever other flags are present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, gate.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // the down screen checks again and shows the notice the server gives
        val down = AppLauncher.start(gate).get() as ServerDownStateActivity
        // While the server is still down, the down screen's own check starts nothing.
        assertNull(startedAfterCheck(down))
        assertEquals("Upgrade in progress", title(down))
        assertEquals("Back at 10:00 UTC", down.findViewById<TextView>(R.id.server_down_description).text.toString())
        // still down: try again gives a fresh down screen that stays
        down.findViewById<android.view.View>(R.id.server_down_retry).performClick()
        val again = AppLauncher.start(AppLauncher.nextStarted(down)!!).get() as ServerDownStateActivity
        assertNull(startedAfterCheck(again))
        // back up: try again reopens home, whose own check lets it stay
        backend.serverStatus = "up"
        again.findViewById<android.view.View>(R.id.server_down_retry).performClick()
        // The retry's intent is started without a cast, because only what it starts after its
        // check is asserted.
        val third = AppLauncher.start(AppLauncher.nextStarted(again)!!).get()
        val reopened = startedAfterCheck(third)!!
        assertEquals(HomeActivity::class.java.name, reopened.component!!.className)
        // The reopened home's check passes, so it starts nothing.
        assertNull(startedAfterCheck(AppLauncher.start(reopened).get()))
        // only "down" closes the app: another status keeps home
        backend.serverStatus = "degraded"
        assertNull(startedAfterCheck(home()))
    }

    /**
     * Starts HomeActivity directly, without going through splash.
     */
    private fun home() = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()

    @Test
    fun downWithoutANoticeShowsTheScreensOwnTexts() {
        BackendStub.backend!!.serverStatus = "down"
        // This test sets no maintenance notice, so the title falls back to the string resource.
        val down = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), ServerDownStateActivity::class.java)).get() as ServerDownStateActivity
        assertNull(startedAfterCheck(down))
        assertEquals(down.getString(R.string.server_down_title), title(down))
    }
}
