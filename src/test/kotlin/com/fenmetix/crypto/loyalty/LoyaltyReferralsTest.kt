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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/** From the More tab: the loyalty screen's referrals tab shows the friends who came with the user's code, the referral banner and its info, refreshes, and shares the link. */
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

        // the referrals tab: the stats cards, the banner (v2/loyalty/referral-info) and the friends, under the status row
        val tabs = loyalty.findViewById<ViewGroup>(R.id.tab_layout_loyalty).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val list = loyalty.findViewById<RecyclerView>(R.id.rv_referrals)
        val banner = loyalty.findViewById<RecyclerView>(R.id.rv_referral_banner)
        AppLauncher.idleUntil { list.childCount > 0 && banner.childCount > 0 }
        // the referral link's row shows only on the quests tab
        assertEquals(View.GONE, loyalty.findViewById<View>(R.id.container_loyalty_referral_link).visibility)
        // the tab's own link row, shortened in the middle to its width (ScreenActionSupplier kind 4)
        val linkRow = loyalty.findViewById<TextView>(R.id.tv_referrals_link)
        AppLauncher.idleUntil { linkRow.text.isNotEmpty() }
        assertEquals(app.session.UserSession.getCurrentReferralLink(), linkRow.text.toString())
        assertEquals(android.text.TextUtils.TruncateAt.MIDDLE, linkRow.ellipsize)
        fun cards() = listOf(R.id.layout_referral_stats_1, R.id.layout_referral_stats_2, R.id.layout_referral_stats_3)
            .map { loyalty.findViewById<View>(it).findViewById<TextView>(R.id.tv_referral_stats_count).text.toString() }
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.tv_referral_name)?.let {
                listOf(it, row.findViewById(R.id.tv_referral_status), row.findViewById<TextView>(R.id.tv_referral_amount)).joinToString(" ") { v -> v.text }
            }
        }
        assertEquals(listOf("25", "2", "1"), cards())
        assertEquals(listOf("ben Active 25", "Invited friend Pending 0"), rows())
        // both friends are listed, so the list offers no "show more"
        val showMore = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.show_more_text) }.single()
        assertEquals(View.GONE, showMore.visibility)
        val bannerRows = (0 until banner.childCount).map { banner.getChildAt(it) }
            .map { "${it.findViewById<TextView>(R.id.primary_text).text} ${it.findViewById<TextView>(R.id.secondary_text).text}" }
        assertEquals(listOf("Sparks per friend 25", "Friends signed up 1", "Friends left before the cap 99"), bannerRows)

        // the status row's "How to refer a friend?" opens its info sheet
        list.getChildAt(0).findViewById<View>(R.id.primary_text).performClick()
        ShadowLooper.idleMainLooper()
        val tab = loyalty.supportFragmentManager.fragments.filterIsInstance<LoyaltyReferralsFragment>().single()
        val sheet = tab.childFragmentManager.fragments.filterIsInstance<InfoBottomSheetFragment>().single()
        assertEquals("How to refer a friend?", sheet.requireArguments().getParcelable<InfoModel>("info_model")!!.title)
        sheet.dismissNow()

        // the invited friend signs up: pulling to refresh shows them active, with their sparks counted
        BackendStub.backend!!.accounts.getValue("device:friend").apply { email = "dana@example.com"; username = "dana" }
        val refresh = loyalty.findViewById<SwipeRefreshLayout>(R.id.referrals_swipe_refresh_layout)
        // the listener a pull down calls
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").also { it.isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        pull.onRefresh()
        AppLauncher.idleUntil { cards() == listOf("50", "2", "0") }
        assertEquals(listOf("ben Active 25", "dana Active 25"), rows())

        // a refresh the server refuses (the session ended elsewhere) shows its error and hides the list
        BackendStub.backend!!.sessions.clear()
        pull.onRefresh()
        AppLauncher.idleUntil { list.visibility == View.GONE }
        // (the toast carries the server's answer as the callback gets it)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sign in to join the loyalty program"))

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
