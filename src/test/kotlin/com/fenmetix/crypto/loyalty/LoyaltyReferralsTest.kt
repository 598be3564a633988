package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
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

/** J46 from the More tab: the loyalty screen's referrals tab shows the friends who came with the user's code and shares the link. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyReferralsTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        val backend = BackendStub.backend!!
        fun account(id: String, mail: String?, refId: String?) = Account(id).also {
            it.email = mail; it.password = "secret123"; it.username = mail?.substringBefore('@')
            refId?.let { ref -> it.settings["refId"] = ref }
            backend.accounts[it.id] = it
        }
        account("user-anna", "anna@example.com", null)
        // ben signed up with anna's code, a device that opened her link has not signed up yet, carl came with another code
        account("user-ben", "ben@example.com", "user-anna")
        account("device:friend", null, "user-anna")
        account("user-carl", "carl@example.com", "user-ben")
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun referredFriendsAndTheirSparksShowAndTheLinkIsShared() {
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
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.action_more_spark_balance)
        val loyalty = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoyaltyActivity

        // the referrals tab
        val tabs = loyalty.findViewById<ViewGroup>(R.id.tab_layout_loyalty).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        AppLauncher.idleUntil { loyalty.findViewById<TextView>(R.id.label_referrals_invited)?.text?.isNotEmpty() == true }
        // the referral link's row shows only on the quests tab
        assertEquals(View.GONE, loyalty.findViewById<View>(R.id.container_loyalty_referral_link).visibility)
        assertEquals("25", loyalty.text(R.id.label_referrals_earned))
        assertEquals("2", loyalty.text(R.id.label_referrals_invited))
        assertEquals("1", loyalty.text(R.id.label_referrals_pending))
        val list = loyalty.findViewById<RecyclerView>(R.id.rv_referrals)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map {
            listOf(R.id.label_referral_name, R.id.label_referral_status, R.id.label_referral_amount).joinToString(" ") { id -> it.findViewById<TextView>(id).text }
        }
        assertEquals(listOf("ben Active 25", "Invited friend Pending 0"), rows)

        // the link (from the sign-in's profile answer) is shared through the apps the user picks, and copied
        val link = "https://portfolio-tracker.example/r/user-anna"
        loyalty.click(R.id.action_referrals_invite)
        val chooser = shadowOf(loyalty).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
        loyalty.click(R.id.action_referrals_copy_link)
        val clipboard = loyalty.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
