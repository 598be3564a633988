/*
 * Drives the app from the launcher to the home screen under Robolectric and switches the shadowed
 * connectivity state to check the offline snackbar. networkChanges rewrites what
 * ConnectivityManager reports, sends CONNECTIVITY_ACTION and drains the main looper, so the
 * receiver's reaction has landed before the next assertion. The test goes offline, back online,
 * then sends a second online broadcast. It relies on ShadowLooper's virtual time to check that the
 * offline message lasts and the restored one expires.
 */
package com.fenmetix.crypto.start

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.widget.TextView
import app.analytics.SharedState
import com.fenmetix.crypto.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectionSnackbarTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Sets what the system reports and sends the connectivity broadcast the receiver listens for. */
    private fun networkChanges(online: Boolean) {
        if (online) {
            // Sets both the active NetworkInfo and the active network's capabilities with
            // NET_CAPABILITY_INTERNET, so either way of asking ConnectivityManager reports a
            // connection.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        } else {
            // Offline is modeled only as having no active NetworkInfo.
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Runs the broadcast delivery and whatever the receiver posts, so the snackbar state is
        // settled when the call returns.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun offlineSnackbarShowsWhenTheNetworkGoesAndLeavesWhenItIsBack() {
        // Set before launch, because the home screen reached below is then expected to be
        // SharedState.instance.
        SharedState.enabled = true
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        // The splash screen only starts the next activity, and launching that recorded intent
        // gives the HomeActivity.
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertSame(home, SharedState.instance)
        val snackbar = home.snackbarHolder!!
        val message = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertFalse(snackbar.isShownOrQueued)

        networkChanges(online = false)
        assertTrue(snackbar.isShownOrQueued)
        assertEquals("No internet connection", message.text.toString())
        // the offline message stays until the network is back
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(snackbar.isShownOrQueued)

        networkChanges(online = true)
        assertEquals("Internet connection restored", message.text.toString())
        // Five seconds of virtual time are enough for the restored message to time out and leave
        // the screen.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(snackbar.isShownOrQueued)

        // a repeated broadcast with the network still up brings no message back
        networkChanges(online = true)
        assertFalse(snackbar.isShownOrQueued)
    }
}
