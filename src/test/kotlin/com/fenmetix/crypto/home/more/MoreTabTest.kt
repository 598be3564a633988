/*
 * Exercises the More tab reached from HomeActivity's bottom navigation, checking that each row
 * either pushes its fragment onto the home activity or starts an intent the test reads back.
 * openMoreTab installs a browser entry, launches through splash and selects the tab. click and top
 * make every tap end with an idle main looper and read the last fragment as the screen on top. Web
 * links are checked by their data strings, analytics by the events listed by
 * AnalyticsTracker.getFirebaseAnalytics(), and the signed-in header by a User written to the
 * default Realm before launch.
 */
package com.fenmetix.crypto.home.more

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.cyderix.CydeRixActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.home.more.settings.SettingsPageSource
import com.fenmetix.crypto.models_kt.User
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The More tab from the home shell, each row reaching its screen. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    /** A browser on the device, for the rows that open web links. */
    private fun installBrowser() {
        // An activity with a VIEW filter for http and https is registered on the shadow package
        // manager, so link rows that look for a handler before starting their intent find one.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        val pm = org.robolectric.Shadows.shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    /**
     * The browser is installed before launch so it exists whenever a row looks it up; the final
     * assertion fails early if the tab didn't switch to MoreFragment.
     */
    private fun openMoreTab(): HomeActivity {
        installBrowser()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.currentFragment is MoreFragment)
        return home
    }

    /**
     * Each tap is followed by an idle main looper, so fragment transactions and posted work finish
     * before the next assertion.
     */
    private fun HomeActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The last fragment in the manager's list is taken as the screen on top; after a back press it
     * is expected to be MoreFragment again.
     */
    private fun HomeActivity.top() = supportFragmentManager.fragments.last()

    @Test
    fun eachMoreRowReachesItsScreen() {
        val home = openMoreTab()
        // signed out: the header offers sign in / sign up and invite friends, the banner is hidden
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_signed_out).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_more_profile).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.verify_email_view_more).visibility)

        // Each row is tapped, checked and backed out of in turn, so every row starts from the More
        // tab rather than from the previous screen.
        for ((row, screen) in listOf(
            R.id.action_more_join_community to JoinCommunityFragment::class.java,
            R.id.action_more_help to HelpAndSupportFragment::class.java,
            R.id.action_more_about to AboutAppFragment::class.java,
            R.id.action_more_settings to SettingsFragment::class.java
        )) {
            home.click(row)
            assertEquals(screen, home.top().javaClass)
            home.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertTrue(home.top() is MoreFragment)
        }
        // Settings is opened once more to check that its pageSource records More as where it was
        // reached from.
        home.click(R.id.action_more_settings)
        assertEquals(SettingsPageSource.More, (home.top() as SettingsFragment).pageSource)
        home.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        home.click(R.id.action_more_converter)
        // nextStarted consumes the intent, so the tax-report check below reads only the intent its
        // own tap started.
        assertEquals(ConvertorActivity::class.java.name, AppLauncher.nextStarted(home)!!.component!!.className)
        home.click(R.id.action_more_tax_report)
        assertEquals(CydeRixActivity::class.java.name, AppLauncher.nextStarted(home)!!.component!!.className)
        // The tax tap also logs report_taxes_clicked, and the event's bundle must carry
        // more_features as its source.
        assertTrue(AnalyticsTracker.getFirebaseAnalytics()!!.events.any { it.key == "report_taxes_clicked" && it.value.getString("source") == "more_features" })
        // signed out, Invite friends (MoreScreenCallback 7) asks for a sign-in first
        home.click(R.id.action_more_invite_friends)
        val login = AppLauncher.nextStarted(home)!!
        assertEquals(com.fenmetix.crypto.login.LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("extra_key_invite_friends", false))
    }

    @Test
    fun communityHelpAndApiDocsRowsOpenTheirLinks() {
        val home = openMoreTab()
        // Each community row is tapped while the community screen is on top, and its intent is
        // read from the home activity.
        home.click(R.id.action_more_join_community)
        home.click(R.id.action_join_community_reddit)
        assertEquals("https://www.reddit.com/r/examplecompany/", AppLauncher.nextStarted(home)!!.dataString)
        home.click(R.id.action_join_community_youtube)
        assertEquals("https://youtube.com/examplecompany", AppLauncher.nextStarted(home)!!.dataString)
        // no LinkedIn app here: the web page opens
        home.click(R.id.action_join_community_linkedin)
        assertEquals("http://www.linkedin.com/company/examplecompany", AppLauncher.nextStarted(home)!!.dataString)
        home.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        home.click(R.id.action_more_help)
        home.click(R.id.action_help_and_support_feature_request)
        assertEquals("https://feedback.tracker.example", AppLauncher.nextStarted(home)!!.dataString)
        // The feature-request tap also logs a help_&_support_action event with feature_request as
        // its type.
        assertTrue(AnalyticsTracker.getFirebaseAnalytics()!!.events.any { it.key == "help_&_support_action" && it.value.getString("type") == "feature_request" })
        home.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        // Settings' API docs row (SettingsNavigationAction 1) opens the API reference
        home.click(R.id.action_more_settings)
        home.click(R.id.action_settings_api_docs)
        assertEquals("https://docs.api.example/reference/portfolio", AppLauncher.nextStarted(home)!!.dataString)
    }

    @Test
    fun rateDialogSubmitsOnlyAfterAStarIsChosen() {
        val home = openMoreTab()
        home.click(R.id.action_more_about)
        // The share row wraps a text intent in a chooser; the inner intent is read from
        // EXTRA_INTENT, and its text must end with the store link.
        home.click(R.id.action_about_app_share_app)
        val share = AppLauncher.nextStarted(home)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("https://play.google.com/store/apps/details?id=YOUR_APP_ID"))

        home.click(R.id.action_about_app_rate_app)
        // The rate dialog is a child of AboutAppFragment, so it is found in that fragment's
        // childFragmentManager, and single() also asserts it is the only child.
        val about = home.supportFragmentManager.fragments.last { it is AboutAppFragment }
        val rate = about.childFragmentManager.fragments.single() as RateDialogFragment
        val dialogView = rate.requireView()
        // Submit starts disabled; the star tap below is what enables it.
        assertFalse(dialogView.findViewById<View>(R.id.submit_button).isEnabled)
        // Picking the fourth star sets rating to 4 and selects every star up to it, so star 3 is
        // selected and star 5 is not.
        dialogView.findViewById<View>(R.id.star_4_image_view).performClick()
        assertEquals(4, rate.rating)
        assertTrue(dialogView.findViewById<View>(R.id.star_3_image_view).isSelected)
        assertFalse(dialogView.findViewById<View>(R.id.star_5_image_view).isSelected)
        dialogView.findViewById<View>(R.id.submit_button).performClick()
        ShadowLooper.idleMainLooper()
        // 4 stars: kept, and the store listing opens
        assertEquals(4, utils.AppPreferences.getPrefs().getInt("last_app_rating", 0))
        assertEquals("https://play.google.com/store/apps/details?id=com.fenmetix.crypto.portfolio", AppLauncher.nextStarted(home)!!.dataString)
        // After submit the dialog has been dismissed and is no longer added.
        assertFalse(rate.isAdded)
    }

    @Test
    fun signedInUserWithUnverifiedEmailSeesTheBanner() {
        // The user is written to the default Realm before launch, so the More tab finds a
        // signed-in user with a pending email status when it first draws its header.
        Realm.getDefaultInstance().executeTransaction {
            it.copyToRealmOrUpdate(User("token-9").apply {
                setEmail("ann@example.com"); setUsername("ann"); setEmailStatus("VERIFICATION_EMAIL_SENT")
            })
        }
        val home = openMoreTab()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_profile).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_more_signed_out).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.verify_email_view_more).visibility)
        assertEquals("ann", home.findViewById<android.widget.TextView>(R.id.label_more_username).text.toString())
    }
}
