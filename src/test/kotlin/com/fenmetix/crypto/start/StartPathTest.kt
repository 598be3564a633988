/*
 * Follows the app from process start to the home screen. It checks what App keeps at startup in
 * Realm, the preferences and the stub backend, and how SplashScreenActivity forwards to
 * HomeActivity, with its link and extras, for signed-out and signed-in users. It also covers
 * dropping the link when the app is relaunched from recents, how the bottom navigation switches
 * fragments, and how a source extra, a link parameter or EXTRA_KEY_TAB picks the opening tab. The
 * signed-in tests store a User in Realm and set UserSession.currentUser before launching. Each
 * launch starts splash from AppLauncher.launchIntent and reads the intent it forwards with
 * nextStarted.
 */
package com.fenmetix.crypto.start

import android.accounts.AccountManager
import android.net.Uri
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.SplashScreenActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.User
import app.session.InstallationInfo
import app.session.UserSession
import com.fenmetix.crypto.models_kt.Installation
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    /**
     * Closes every started screen after each test so none carries into the next.
     */
    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Test
    fun newUserGoesFromSplashToHome() {
        // App.onCreate: the device id, the install date and this installation (in Realm) are kept
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is com.fenmetix.crypto.App)
        // The Installation row may not exist yet when the test begins, so the test idles until
        // exactly one is stored.
        AppLauncher.idleUntil { Realm.getDefaultInstance().where(Installation::class.java).count() == 1L }
        val installation = Realm.getDefaultInstance().where(Installation::class.java).findFirst()!!
        // The stored row and the in-memory InstallationInfo must describe the same installation.
        assertEquals(InstallationInfo.installation.installationId, installation.installationId)
        assertEquals("android", installation.deviceType)
        assertTrue(utils.AppPreferences.getInstalledDate() > 0L)
        // App's session refresh (v3/me) reached the backend stand-in: it keeps this device's account
        val device = "device:" + utils.AppPreferences.getUuid()
        AppLauncher.idleUntil { stubs.server.BackendStub.backend?.accounts?.containsKey(device) == true }
        assertTrue(stubs.server.BackendStub.backend?.accounts?.containsKey(device) == true)
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        assertTrue(splash is SplashScreenActivity)
        val next = AppLauncher.nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // Splash finishes itself once it has forwarded to home.
        assertTrue(splash.isFinishing)
        // no device account for a user who is not signed in
        assertEquals(0, AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).size)
    }

    @Test
    fun signedInUserOpensHomeWithTheLinkAndGetsADeviceAccount() {
        // signed in as a login leaves it: the user stored and made current
        val user = User("token-1").apply { setEmail("ann@example.com") }
        // Both steps are needed: the user is stored in Realm and also made the current session
        // user.
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user
        val launch = AppLauncher.launchIntent().setData(Uri.parse("https://links.example/app/portfolio?source=portfolio"))
            .putExtra("source", "portfolio")
        val splash = AppLauncher.start(launch).get()
        val next = AppLauncher.nextStarted(splash)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The link's data and the source extra reach the home intent unchanged.
        assertEquals(launch.data, next.data)
        assertEquals("portfolio", next.getStringExtra("source"))
        val app = RuntimeEnvironment.getApplication()
        val accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))
        assertEquals(1, accounts.size)
        // The device account is named by the user's email and holds the session token as user
        // data.
        assertEquals("ann@example.com", accounts[0].name)
        assertEquals("token-1", AccountManager.get(app).getUserData(accounts[0], "sessionToken"))
    }

    @Test
    fun relaunchFromRecentsDropsTheOldLink() {
        val user = User("token-2")
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user
        // NEW_TASK | CLEAR_TOP | LAUNCHED_FROM_HISTORY, as the system sends from recents
        val launch = AppLauncher.launchIntent().setData(Uri.parse("https://links.example/app/alerts")).setFlags(336592896)
        val splash = AppLauncher.start(launch).get()
        val next = AppLauncher.nextStarted(splash)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The home intent carries no data, so the old link is not acted on again.
        assertNull(next.data)
    }

    @Test
    fun eachBottomNavigationItemSelectsItsSection() {
        // Starts HomeActivity directly, without splash or a signed-in user.
        val home = AppLauncher.start(android.content.Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get() as HomeActivity
        val navigation = home.binding.bottomNavigation
        assertEquals(R.id.home_nav_main, navigation.selectedItemId)
        assertEquals("Main", home.currentScreenName())
        val main = home.currentFragment
        assertNotNull(main)
        // add returns false for a fragment already seen, so each section must show its own
        // instance.
        val seen = HashSet<Any>()
        seen.add(main!!)
        for ((id, name) in listOf(R.id.home_nav_portfolio to "Portfolio", R.id.home_nav_alerts to "Alerts", R.id.home_nav_more to "More")) {
            home.findViewById<android.view.View>(id).performClick()
            assertEquals(id, navigation.selectedItemId)
            assertEquals(name, home.currentScreenName())
            assertTrue("section $name shows its own fragment", seen.add(home.currentFragment!!))
            assertTrue(home.currentFragment!!.isAdded)
        }
        // the empty slot under the plus button is not a section
        home.findViewById<android.view.View>(R.id.home_nav_plus_space).performClick()
        // Clicking the plus slot changes nothing, so the last section, More, stays current.
        assertEquals("More", home.currentScreenName())
        home.findViewById<android.view.View>(R.id.home_nav_main).performClick()
        // An identity check: going back to Main shows the very same fragment instance it first
        // showed.
        assertTrue(main === home.currentFragment)
    }

    /** Launches the app with [launch]'s data and extras and follows Splash to HomeActivity. */
    private fun homeFrom(launch: android.content.Intent): HomeActivity {
        val splash = AppLauncher.start(launch).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    @Test
    fun aSourceOpensTheTabMainViewModelMapsItTo() {
        // Each pair maps a source extra to the item it should select: "customalerts" selects
        // Alerts, "analytics" selects Portfolio, and an unknown source selects Main.
        for ((source, item) in listOf("portfolio" to R.id.home_nav_portfolio, "alerts" to R.id.home_nav_alerts, "customalerts" to R.id.home_nav_alerts,
                "analytics" to R.id.home_nav_portfolio, "no_such_place" to R.id.home_nav_main)) {
            val home = homeFrom(AppLauncher.launchIntent().putExtra("source", source))
            // The source is passed as the assertion message, so a failure names the row that
            // broke.
            assertEquals(source, item, home.binding.bottomNavigation.selectedItemId)
            // PortfoliosMainFragment must be current exactly when the Portfolio item is expected.
            assertEquals(source, item == R.id.home_nav_portfolio, home.currentFragment is com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment)
        }
        // a link's source parameter wins over the extra; without a source the EXTRA_KEY_TAB tab opens
        val link = homeFrom(AppLauncher.launchIntent().setData(Uri.parse("https://links.example/app?source=alerts")).putExtra("source", "portfolio"))
        assertEquals(R.id.home_nav_alerts, link.binding.bottomNavigation.selectedItemId)
        // The test expects EXTRA_KEY_TAB set to 3 to select the Portfolio item when there is no
        // source.
        val splash = AppLauncher.start(AppLauncher.launchIntent().putExtra("EXTRA_KEY_TAB", 3)).get()
        // The controller is kept so a new intent can later be delivered to this same instance.
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val tab = controller.get() as HomeActivity
        assertEquals(R.id.home_nav_portfolio, tab.binding.bottomNavigation.selectedItemId)
        // a later push to the running home screen (single task) switches the tab
        controller.newIntent(android.content.Intent(tab, HomeActivity::class.java).putExtra("source", "alerts"))
        assertEquals(R.id.home_nav_alerts, tab.binding.bottomNavigation.selectedItemId)
    }
}
