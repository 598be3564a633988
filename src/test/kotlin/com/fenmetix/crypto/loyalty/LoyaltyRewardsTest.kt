/*
 * Drives the app from launch through email sign-in to the loyalty screen's rewards tab against
 * BackendStub. It then orders three rewards from their detail screens and checks the backend's
 * claimed list and spark balance after each order. The account is seeded, and one reward is
 * ordered through loyaltyRewardsRoute, before the app starts, so the balance begins below what the
 * account earned. The orders build on each other: the balance goes 45, then 20, then 0, so
 * changing their order changes every later balance assertion. Each screen is created by
 * AppLauncher from the intent the previous screen started.
 */
package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.reward_details.LIfeTimePremiumActivatedDialogFragment
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio
import stubs.server.Request
import stubs.server.Transaction
import stubs.server.claimedRewards
import stubs.server.loyaltyRewardsRoute
import stubs.server.sparksOf

/**
 * From the More tab: the loyalty screen's rewards tab lists what sparks buy; a reward's screen
 * orders it: refused past the balance, else paid from the sparks and its link opened; a lifetime premium reward
 * shows its dialog, whose button starts home afresh.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRewardsTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Drains the main looper after the click, so work the click posts to the main thread has run
     * before the next line reads the UI.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun rewardsAreOrderedWithSparks() {
        BackendStub.start()
        BackendStub.reset()
        // Read only after start(); the !! throws if no backend was set up.
        val backend = BackendStub.backend!!
        // a favorite (10 sparks), a portfolio (20), a transaction (20) and an alert (15): 65; the sticker pack (20) ordered already
        val cleo = Account("user-cleo").also {
            it.email = "cleo@example.com"; it.password = "secret123"; it.username = "cleo"
            it.favorites.add("bitcoin")
            it.portfolios["p1"] = Portfolio("p1", "Main", "personal", 0, 0L)
            it.alerts["a1"] = mutableMapOf("coinId" to "bitcoin")
            it.transactions.add(Transaction("t1", "p1", "bitcoin", "buy", 1.0, 100.0, 0L, null, null, 0.0, null, null))
        }
        // Registered before the order call below and before the app signs in with these
        // credentials.
        backend.accounts[cleo.id] = cleo
        // Orders the sticker pack through the route directly, not the UI, passing true as the last
        // argument. This spends 20 of the 65 earned sparks, which leaves the 45 asserted next.
        backend.loyaltyRewardsRoute(cleo, Request("POST", listOf("loyalty", "rewards", "order"), 2, emptyMap(), emptyMap(), mapOf("rewardId" to "sticker_pack"), ""), true)
        assertEquals(45, backend.sparksOf(cleo))

        // The splash, started from the launcher intent, starts HomeActivity. nextStarted gives the
        // intent it launched, which AppLauncher.start then creates.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        // Kept so the login result can be delivered back to home for this same intent.
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("cleo@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        // The login screen finishes itself once the sign-in answer arrives, which may take several
        // looper turns.
        AppLauncher.idleUntil { login.isFinishing }
        // Hands home the login's OK result for the intent it started. The looper idle lets home
        // react before the spark balance is tapped.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.action_more_spark_balance)
        val loyalty = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoyaltyActivity

        // the third tab: rewards
        val tabs = loyalty.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_loyalty)
        // Titles come from each tab's custom TextView, not the tab's own text. The cast throws if
        // a tab has no custom view.
        assertEquals(listOf("Quests", "Referrals", "Rewards"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() })
        tabs.getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        // Assigned inside the wait, because the rewards page's list may not exist until its
        // fragment is created.
        lateinit var list: RecyclerView
        AppLauncher.idleUntil {
            list = loyalty.findViewById(R.id.list_rewards) ?: return@idleUntil false
            // Each poll measures and lays out the list at a fixed 1080 by 4000 pixels so the
            // RecyclerView binds rows as children. The poll returns false while the list is not
            // found, and stops once four rows are attached.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.childCount == 4
        }
        // Child positions match the reward order here because all four rows are attached at once.
        fun row(i: Int) = list.getChildAt(i)
        fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id)
        assertEquals(listOf("Sticker pack", "Store discount", "Hoodie", "Lifetime premium"), (0..3).map { text(it, R.id.text_view_reward_title).text.toString() })
        // her 45 sparks cover the discount (no price shown), not the hoodie
        assertEquals(View.GONE, text(1, R.id.label_sparks_count).visibility)
        // The hoodie costs 500 against a balance of 45, so its price is shown; the same two
        // numbers return in the refusal toast.
        assertEquals("500", text(2, R.id.label_sparks_count).text.toString())

        // the hoodie: ordering it is refused, her sparks stay
        row(2).performClick()
        // The row click starts the detail activity from the loyalty activity; the intent is taken
        // from Robolectric's started-activity queue and created.
        val hoodie = AppLauncher.start(shadowOf(loyalty).nextStartedActivity).get() as LoyaltyRewardDetailActivity
        assertEquals("Hoodie", hoodie.findViewById<TextView>(R.id.text_reward_detail_title).text.toString())
        hoodie.click(R.id.action_reward_detail_get)
        // The refusal comes back asynchronously, so the wait polls for the exact toast text:
        // balance 45 of price 500.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Not enough sparks: 45 of 500" }
        assertEquals("Not enough sparks: 45 of 500", ShadowToast.getTextOfLatestToast())
        // Still only the pack ordered before launch, so the refused order wrote nothing.
        assertEquals(listOf("sticker_pack"), claimedRewards(cleo))

        // the discount: ordered, paid from her sparks, its link opened in the device's browser
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        // Gives the package manager an activity that accepts https VIEW intents. It is registered
        // before the order, so it exists when the reward link is opened.
        shadowOf(loyalty.packageManager).addActivityIfNotPresent(browser)
        shadowOf(loyalty.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        row(1).performClick()
        val discount = AppLauncher.start(shadowOf(loyalty).nextStartedActivity).get() as LoyaltyRewardDetailActivity
        discount.click(R.id.action_reward_detail_get)
        // A var captured by the lambda: nextStartedActivity removes the intent it returns, so the
        // polled value is kept and not read again.
        var opened: Intent? = null
        AppLauncher.idleUntil { opened = shadowOf(discount).nextStartedActivity; opened != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The reward id sits in the path and the account id in the query.
        assertEquals("https://portfolio-tracker.example/rewards/store_discount?account=user-cleo", opened!!.dataString)
        assertEquals(listOf("sticker_pack", "store_discount"), claimedRewards(cleo))
        // The balance of 45 minus 20 left means the discount cost 25.
        assertEquals(20, backend.sparksOf(cleo))

        // lifetime premium: redeemed with the sparks left, its dialog shown; Continue starts home afresh
        row(3).performClick()
        val premium = AppLauncher.start(shadowOf(loyalty).nextStartedActivity).get() as LoyaltyRewardDetailActivity
        premium.click(R.id.action_reward_detail_get)
        var dialog: LIfeTimePremiumActivatedDialogFragment? = null
        // Waits for the dialog's view, not just the fragment, so the Continue button looked up
        // below has been inflated.
        AppLauncher.idleUntil { dialog = premium.supportFragmentManager.fragments.filterIsInstance<LIfeTimePremiumActivatedDialogFragment>().firstOrNull(); dialog?.view != null }
        assertEquals(listOf("sticker_pack", "store_discount", "lifetime_premium"), claimedRewards(cleo))
        // The premium took the remaining 20, leaving 0.
        assertEquals(0, backend.sparksOf(cleo))
        dialog!!.requireView().findViewById<View>(R.id.action_lifetime_premium_continue).performClick()
        ShadowLooper.idleMainLooper()
        val home2 = shadowOf(premium).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home2.component!!.className)
        // The flags are compared exactly: NEW_TASK with CLEAR_TASK replaces the task with a fresh
        // home, and any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home2.flags)
        // The tap also removed the dialog from the fragment manager.
        assertEquals(emptyList<Any>(), premium.supportFragmentManager.fragments.filterIsInstance<LIfeTimePremiumActivatedDialogFragment>())
    }
}
