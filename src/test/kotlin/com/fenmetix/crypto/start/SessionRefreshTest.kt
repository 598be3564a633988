package com.fenmetix.crypto.start

import app.session.UserSession
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.User
import com.iterable.iterableapi.IterableApi
import io.intercom.android.sdk.Intercom
import io.realm.Realm
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/** HomeActivity refreshes the session (v3/me) as it opens; the answer is what SessionManager keeps. */
@RunWith(RobolectricTestRunner::class)
class SessionRefreshTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Before
    fun backend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** What another client (or this one before it stored the token) sends; the answer's JSON. */
    private fun api(method: String, path: String, body: String? = null, token: String? = null): JSONObject {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("token", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    /** Signs the account up at the backend and stores its session on the device, as a login leaves it. */
    private fun signedIn(email: String): String {
        val token = api("POST", "v4/auth/signup", """{"email":"$email","password":"secret1"}""").getString("sessionToken")
        val user = User(token)
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user
        return token
    }

    private fun openHome(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    /** Whether the screen's next frame is cancelled (a pre-draw listener holds it). */
    private fun frameHeld(home: HomeActivity) = home.binding.contentContainer.viewTreeObserver.dispatchOnPreDraw()

    @Test
    fun returningUsersHomeIsHeldUntilTheSessionRefreshAnswered() {
        utils.AppPreferences.setReturningUser(true)
        // no answer (backend unreachable): the first frame stays held
        com.fenmetix.crypto.home.HomeTestSupport.withBackendDown {
            val held = openHome()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(frameHeld(held))
            assertFalse(held.viewModel.sessionStarted)
            assertFalse(held.viewModel.hasLaunched)
        }
        // the device's session answers: the frame goes through, the first launch is handled
        val home = openHome()
        AppLauncher.idleUntil { home.viewModel.sessionStarted }
        assertTrue(home.viewModel.sessionStarted)
        assertFalse(frameHeld(home))
        assertTrue(home.viewModel.hasLaunched)
        // the profile's settings are kept
        assertEquals(2, utils.AppPreferences.getPrefs().getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", -1))
    }

    @Test
    fun signedInUsersRefreshTakesTheProfileAndIdentity() {
        val token = signedIn("ann@example.com")
        val account = BackendStub.backend!!.sessions.getValue(token).accountId
        api("POST", "v2/user/profile/edit", """{"displayName":"Ann Lee","username":"annlee"}""", token)
        api("PUT", "v2/settings", """{"significantChangeNotificationsDisabled":true}""", token)
        val home = openHome()
        AppLauncher.idleUntil { home.viewModel.sessionStarted }
        // significant moves turned off on another device: the Alerts tab's auto page shows them off
        home.findViewById<android.view.View>(com.fenmetix.crypto.R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        val alerts = home.currentFragment as com.fenmetix.crypto.home.alerts.AlertsListFragment
        alerts.binding.viewPager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        val auto = alerts.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.home.alerts.AutoAlertsFragment>().single()
        assertFalse(auto.requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(com.fenmetix.crypto.R.id.toggle_significant_market_moves).isChecked)
        val user = UserSession.currentUser()!!
        assertEquals(token, user.getSessionToken())
        assertEquals("Ann Lee", user.getDisplayName())
        assertEquals("annlee", user.getUsername())
        assertEquals(account, user.getUserId())
        // Intercom and Iterable know the user the backend named
        assertEquals(account, Intercom.client().user!!.userId)
        assertEquals("ann@example.com", Intercom.client().user!!.email)
        assertEquals(account, IterableApi.getInstance().userId)
        assertTrue(IterableApi.getInstance().authToken!!.isNotEmpty())
    }

    @Test
    fun aSessionEndedElsewhereSignsTheDeviceOut() {
        val token = signedIn("bob@example.com")
        // the same account signs in on another device and ends every other session
        val other = api("POST", "v4/auth/login", """{"email":"bob@example.com","password":"secret1"}""").getString("sessionToken")
        api("DELETE", "v2/sessions/all", token = other)
        assertTrue(UserSession.isLoggedIn())
        val home = openHome()
        AppLauncher.idleUntil { !UserSession.isLoggedIn() }
        assertFalse(UserSession.isLoggedIn())
        assertEquals(0L, Realm.getDefaultInstance().where(User::class.java).count())
        assertNull(IterableApi.getInstance().userId)
        // a refused refresh is no started session
        assertFalse(home.viewModel.sessionStarted)
    }
}
