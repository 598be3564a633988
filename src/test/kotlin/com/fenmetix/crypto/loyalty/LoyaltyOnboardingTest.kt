/*
 * Tests the loyalty program's introduction, shown as a dialog fragment on the loyalty screen. The
 * test signs in through the email login screen and hands that result back to home. It then opens
 * the loyalty screen and waits for points to load before looking the dialog up by its tag. Through
 * the dialog's binding it checks the first page, a swipe to page two, Skip jumping to the last
 * page with its footer, and See rewards. See rewards starts the notification permission screen,
 * records the claim on the stub and removes the dialog. A loyalty screen opened afterwards finds
 * no dialog.
 */
package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.onboarding.LoyaltyOnboardingDialogFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.loyaltyIntroClaimed

/** The loyalty screen opens on the program's introduction; its pages turn through PageChangeRouter, See rewards claims it. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyOnboardingTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        Account("user-bo").also {
            it.email = "bo@example.com"; it.password = "secret123"; it.username = "bo"
            // The favorites are seeded so the favorites quest is already done and the balance is
            // above zero when the loyalty screen loads.
            it.favorites.add("bitcoin"); it.favorites.add("ethereum")
            BackendStub.backend!!.accounts[it.id] = it
        }
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Taps only the balance row, so the More tab must already be showing; the !! fails if the tap
     * started nothing.
     */
    private fun HomeActivity.openLoyalty(): LoyaltyActivity {
        click(R.id.action_more_spark_balance)
        return AppLauncher.start(AppLauncher.nextStarted(this)!!).get() as LoyaltyActivity
    }

    /**
     * Yields null when no fragment with that tag is attached, which the last assertions use to
     * show the dialog is gone.
     */
    private fun LoyaltyActivity.intro() =
        supportFragmentManager.findFragmentByTag(LoyaltyOnboardingDialogFragment.TAG) as LoyaltyOnboardingDialogFragment?

    @Test
    fun introPagesTurnAndSeeRewardsClaimsIt() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("bo@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // The login result is handed to home by hand; home needs it to show the signed-in rows
        // used next.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()

        val loyalty = home.openLoyalty()
        // The dialog is looked up only after the points arrive; the !! below fails if it is not
        // showing by then.
        AppLauncher.idleUntil { loyalty.loyaltyViewModel.points > 0 }
        val intro = loyalty.intro()!!
        val binding = intro.binding!!
        assertEquals("Complete quests", binding.tvItemTitle.text.toString())
        // the page dots show on the light sheet (the library's own dot is white)
        assertEquals(0xFF1E88E5.toInt(), (binding.indicator.getChildAt(0).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        // The footer with See rewards stays hidden on the first page.
        assertEquals(View.GONE, binding.containerFooter.visibility)

        // the user swipes to the second page: the router shows its title
        binding.pager.currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals("Collect sparks", binding.tvItemTitle.text.toString())
        assertEquals(View.VISIBLE, binding.tvSkip.visibility)

        // Skip goes to the last page: the balance (the favorites quest's 10 sparks), See rewards shown, Skip hidden
        binding.tvSkip.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Get rewards", binding.tvItemTitle.text.toString())
        assertTrue(binding.tvItemSubtitle.text.toString(), binding.tvItemSubtitle.text.contains("10 sparks"))
        assertEquals(View.VISIBLE, binding.containerFooter.visibility)
        assertEquals(View.GONE, binding.tvSkip.visibility)

        // See rewards: the server keeps the claim, notifications being off the permission screen opens
        binding.btnClaim.performClick()
        ShadowLooper.idleMainLooper()
        // The permission screen must be the activity started by the tap.
        assertEquals(NotificationPermissionActivity::class.java.name, shadowOf(loyalty).nextStartedActivity.component!!.className)
        val backend = BackendStub.backend!!
        // The claim reaches the stub in the background, so the test waits for the account id to
        // appear in the claimed set.
        AppLauncher.idleUntil { "user-bo" in backend.loyaltyIntroClaimed }
        assertNull(loyalty.intro())

        // the loyalty screen opened again does not show it again
        loyalty.finish()
        ShadowLooper.idleMainLooper()
        assertNull(home.openLoyalty().intro())
    }
}
