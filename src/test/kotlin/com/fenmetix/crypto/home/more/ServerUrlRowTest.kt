/*
 * Drives the debug server-URL dialog reached from the More tab under Robolectric. setUp starts and
 * resets BackendStub, marks the application debuggable and removes any stored server URL, so the
 * first assertion starts from an empty key. The test launches the app, follows it to HomeActivity,
 * opens More and taps the row. It then finds the dialog among MoreFragment's child fragments and
 * works its views directly.
 */
package com.fenmetix.crypto.home.more

import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.EditText
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.session_login.ServerUrlDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Debug row: a debuggable build's More tab offers the server picker; a typed text that is no web URL is
 * refused (nothing kept), a preset backend becomes the stored server URL (the app then restarts on it).
 */
@RunWith(RobolectricTestRunner::class)
class ServerUrlRowTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // The flag is ORed in, keeping the flags already set, and is set before any activity
        // starts, so HomeActivity is created with it.
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        AppPreferences.preferences.edit().remove(ServerUrlDialogFragment.KEY_CURRENT_SERVER_URL).commit()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aTypedNonUrlIsRefusedAndAPresetIsKept() {
        // The launch intent starts a first activity, nextStarted returns the intent that activity
        // started, and that one is started in turn; the cast fails if it is not HomeActivity.
        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        // Runs the work the click posted on the main looper, so the More page exists before the
        // row is looked up.
        ShadowLooper.idleMainLooper()
        val row = home.findViewById<View>(R.id.action_more_server_url)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        ShadowLooper.idleMainLooper()
        val more = home.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        // single() throws unless exactly one dialog of this type is attached, so a second tap
        // opening another copy would fail here.
        val dialog = more.childFragmentManager.fragments.filterIsInstance<ServerUrlDialogFragment>().single()
        val root = dialog.requireView()

        root.findViewById<EditText>(R.id.text).setText("not a server")
        root.findViewById<View>(R.id.button_done).performClick()
        // A refused entry leaves the key absent; the null default is what tells absent apart from
        // any stored value.
        assertNull(AppPreferences.preferences.getString(ServerUrlDialogFragment.KEY_CURRENT_SERVER_URL, null))

        // A preset button writes its URL at once, with no tap on Done.
        root.findViewById<View>(R.id.button_api_stage).performClick()
        assertEquals("https://stage-api.app.example/", AppPreferences.preferences.getString(ServerUrlDialogFragment.KEY_CURRENT_SERVER_URL, null))
        root.findViewById<EditText>(R.id.text).setText("staging.example.org")
        root.findViewById<View>(R.id.button_done).performClick()
        // The typed host had no scheme and no slash; the stored value carries an http scheme and a
        // trailing slash.
        assertEquals("http://staging.example.org/", AppPreferences.preferences.getString(ServerUrlDialogFragment.KEY_CURRENT_SERVER_URL, null))
    }
}
