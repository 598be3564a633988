package com.fenmetix.crypto.start

import android.accounts.AccountManager
import android.net.Uri
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.SplashScreenActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.User
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Test
    fun newUserGoesFromSplashToHome() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        assertTrue(splash is SplashScreenActivity)
        val next = AppLauncher.nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // no device account for a user who is not signed in
        val app = RuntimeEnvironment.getApplication()
        assertEquals(0, AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).size)
    }

    @Test
    fun signedInUserOpensHomeWithTheLinkAndGetsADeviceAccount() {
        Realm.getDefaultInstance().executeTransaction {
            it.copyToRealmOrUpdate(User("token-1").apply { setEmail("ann@example.com") })
        }
        val launch = AppLauncher.launchIntent().setData(Uri.parse("https://links.example/app/portfolio?source=portfolio"))
            .putExtra("source", "portfolio")
        val splash = AppLauncher.start(launch).get()
        val next = AppLauncher.nextStarted(splash)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertEquals(launch.data, next.data)
        assertEquals("portfolio", next.getStringExtra("source"))
        val app = RuntimeEnvironment.getApplication()
        val accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))
        assertEquals(1, accounts.size)
        assertEquals("ann@example.com", accounts[0].name)
        assertEquals("token-1", AccountManager.get(app).getUserData(accounts[0], "sessionToken"))
    }

    @Test
    fun relaunchFromRecentsDropsTheOldLink() {
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(User("token-2")) }
        // NEW_TASK | CLEAR_TOP | LAUNCHED_FROM_HISTORY, as the system sends from recents
        val launch = AppLauncher.launchIntent().setData(Uri.parse("https://links.example/app/alerts")).setFlags(336592896)
        val splash = AppLauncher.start(launch).get()
        val next = AppLauncher.nextStarted(splash)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertNull(next.data)
    }

    @Test
    fun eachBottomNavigationItemSelectsItsSection() {
        val home = AppLauncher.start(android.content.Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get() as HomeActivity
        val navigation = home.binding.bottomNavigation
        assertEquals(2131364226, navigation.selectedItemId)
        assertEquals("Main", home.currentScreenName())
        val main = home.currentFragment
        assertNotNull(main)
        val seen = HashSet<Any>()
        seen.add(main!!)
        for ((id, name) in listOf(2131364228 to "Portfolio", 2131364218 to "Alerts", R.id.home_nav_more to "More")) {
            home.findViewById<android.view.View>(id).performClick()
            assertEquals(id, navigation.selectedItemId)
            assertEquals(name, home.currentScreenName())
            assertTrue("section $name shows its own fragment", seen.add(home.currentFragment!!))
            assertTrue(home.currentFragment!!.isAdded)
        }
        // the empty slot under the plus button is not a section
        home.findViewById<android.view.View>(R.id.home_nav_plus_space).performClick()
        assertEquals("More", home.currentScreenName())
        home.findViewById<android.view.View>(2131364226).performClick()
        assertTrue(main === home.currentFragment)
    }
}
