/*
 * Signs one seeded account in through the email screen, opens the loyalty screen's second tab and
 * taps the referral info action. It then reads the InfoModel handed to the bottom sheet. The
 * title, description and link are read from the sheet's arguments, not its layout, so the test
 * checks what the tab passes to the sheet rather than how the sheet draws it. The sheet must be a
 * child of LoyaltyReferralsFragment for the lookup to find it.
 */
package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub

/** The referral banner (v2/loyalty/referral-info, mapped by TaggedHolder kind 3) opens its info under its title. */
@RunWith(RobolectricTestRunner::class)
class ReferralBannerInfoTest {

    /**
     * Runs before each test. It starts and resets the backend, then adds the account whose email
     * and password the sign-in types.
     */
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        BackendStub.backend!!.accounts["user-anna"] = Account("user-anna").also {
            it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"
        }
    }

    /**
     * Closes the activities AppLauncher started.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Idles the main looper after the click so posted work has run.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theBannersInfoShowsTheServersTextUnderItsTitle() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // Delivers the login's OK result to home for the intent it started. Home then goes on as
        // it does after a successful sign-in.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.action_more_spark_balance)
        val loyalty = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoyaltyActivity
        ((loyalty.findViewById<ViewGroup>(R.id.tab_layout_loyalty).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        ShadowLooper.idleMainLooper()
        val banner = loyalty.findViewById<RecyclerView>(R.id.rv_referral_banner)
        // Rows in the banner show that the referral info has arrived before its action is tapped.
        AppLauncher.idleUntil { banner.childCount > 0 }

        loyalty.click(R.id.action_referral_info)
        val tab = loyalty.supportFragmentManager.fragments.filterIsInstance<LoyaltyReferralsFragment>().single()
        // Looked up in the referrals fragment's child fragment manager, not the activity's;
        // single() throws if no sheet, or more than one, was shown.
        val info = tab.childFragmentManager.fragments.filterIsInstance<InfoBottomSheetFragment>().single()
            .requireArguments().getParcelable<InfoModel>("info_model")!!
        assertEquals("Referral program", info.title)
        assertEquals("Each friend who signs up with your link earns you 25 sparks, up to 100 friends.", info.description)
        assertEquals("https://portfolio-tracker.example/help/referrals", info.link)
    }
}
