/*
 * Runs the app from launch through splash to HomeActivity with BackendStub answering its calls,
 * shows GetUnlimitedFreeFragment and checks the follow tasks end to end. The fragment's title and
 * check icons are read before and after the two follow taps. The backend records follows per
 * account, and the test reads them through followedBy. The done count and icons are checked only
 * after a pause and resume of the home activity.
 */
package com.fenmetix.crypto.home.more

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.UserPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.followedBy

/**
 * The get-unlimited-free screen over home: following on Twitter and Facebook opens each page, tells the backend
 * (which keeps both networks and grants no unlimited access: premium stays locked) and marks both tasks done; the
 * referral task stays open below 3 invited friends.
 */
@RunWith(RobolectricTestRunner::class)
class GetUnlimitedFreeTest {

    @After fun tearDown() = AppLauncher.closeAll()

    @Test
    fun followTasksAreKeptAndPremiumStaysLocked() {
        // start followed by reset clears accounts and follows left by other tests, so the title
        // can begin at 0 done.
        BackendStub.start()
        BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        // The splash screen starts home itself; nextStarted takes that intent so the test can
        // start it under a controller it keeps for the pause and resume below.
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val home = controller.get() as HomeActivity
        home.showFragment(GetUnlimitedFreeFragment())
        ShadowLooper.idleMainLooper()
        val title = home.findViewById<TextView>(R.id.get_unlimited_free_text)
        assertEquals("Get unlimited access for free (0 done)", title.text.toString())

        home.findViewById<View>(R.id.free_unlimited_twitter_layout).performClick()
        // nextStarted consumes the intent, so the Facebook check below reads only the intent
        // started by its own tap.
        assertEquals("https://twitter.com/examplecompany", AppLauncher.nextStarted(home)!!.dataString)
        home.findViewById<View>(R.id.free_unlimited_fb_layout).performClick()
        assertEquals(Intent.ACTION_VIEW, AppLauncher.nextStarted(home)!!.action)
        val backend = BackendStub.backend!!
        // Follows reach the backend in the background, so the test idles until some account holds
        // both networks; the account is found by its follows rather than by id.
        AppLauncher.idleUntil { backend.accounts.values.any { followedBy(it).size == 2 } }
        assertEquals(setOf("twitter", "facebook"), backend.accounts.values.map { followedBy(it) }.first { it.isNotEmpty() })
        assertFalse(UserPref.isUnlimitedAccess())

        // Pausing and resuming the home activity, then idling, comes before the title and icons
        // are checked for the new count.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals("Get unlimited access for free (2 done)", title.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.twitter_liked_check_icon).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.refer_liked_check_icon).visibility)
        assertEquals("Refer 3 friends (0 invited)", home.findViewById<TextView>(R.id.free_unlimited_refer_text_view).text.toString())
    }
}
