/*
 * Drives the app from launch through email sign-in to the plan limits screen and on into the
 * portfolio management screen, checking that deleting portfolios there removes them from the
 * backend stub until the free plan's limit holds. The account is seeded before launch, so every
 * screen reads the same portfolio map that the assertions inspect afterwards. Each step idles the
 * main looper or polls before the next lookup, because clicks, fragment transactions and backend
 * round trips finish only then. Closing the management screen returns RESULT_OK to home, which
 * reloads the limits cards.
 */
package com.fenmetix.crypto.billing

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingManager
import app.ui.binding.DialogConfirmationBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio

/**
 * From the app's start: an account past the free plan's portfolio limit opens Plan limits, whose
 * "Manage portfolios" opens ManagePortfoliosLimitsActivity; the portfolios she deletes there go from
 * the stand-in until the plan's limit holds (billing stays unpaid: no upgrade on the way).
 */
@RunWith(RobolectricTestRunner::class)
class ManagePortfoliosLimitsTest {

    /**
     * Idling after the click runs the work it posts, such as fragment transactions and started
     * intents, before the caller looks anything up.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Nothing lays these views out in the test, so each poll measures and lays out at a fixed
     * 1080x4000 and then counts the children. The height is large enough that every row is bound
     * at once, for example 8 children for the search row plus seven portfolio rows.
     */
    private fun RecyclerView.laidOut(count: Int) = AppLauncher.idleUntil {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        childCount == count
    }

    // the portfolio rows' names (row 0 is the search row)
    private fun RecyclerView.names() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_item_manage_portfolios_name)?.text?.toString() }

    @Test
    fun overTheLimitTheUserDeletesPortfoliosUntilThePlanHolds() {
        BackendStub.start()
        BackendStub.reset()
        // seven personal portfolios and one watched wallet: eight, the free plan allows five
        val bea = Account("user-bea").also { it.email = "bea@example.com"; it.password = "secret123"; it.username = "bea" }
        (1..7).forEach { bea.portfolios["p$it"] = Portfolio("p$it", "Savings $it", "personal", it, 0L) }
        // The watched wallet counts toward the eight portfolios that exceed the free plan's five,
        // but it is listed on the pager's watchlist page, not the personal one.
        bea.portfolios["w1"] = Portfolio("w1", "Watched", "watch", 8, 0L).also { it.walletAddress = "0x1234567890abcdef1234" }
        val backend = BackendStub.backend!!
        backend.accounts[bea.id] = bea

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        // This intent is kept so it can be handed back to home with the login result below,
        // letting home match the result to its request.
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("bea@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        // Sign-in goes to the backend asynchronously, so the test polls until the login screen
        // finishes itself.
        AppLauncher.idleUntil { login.isFinishing }
        // The test hands home the RESULT_OK that the finished login screen produced, and home then
        // shows the signed-in profile entry clicked next.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.container_more_profile)
        home.click(R.id.action_profile_account_limits)

        val limits = home.findViewById<RecyclerView>(R.id.screen_view)
        limits.laidOut(3)
        // only her own plan, past its limit, offers managing portfolios
        fun manage(i: Int) = limits.getChildAt(i).findViewById<View>(R.id.btnAccountLimitManagePortfolios)
        // The three cards are the free, Premium and Degen plans. Only card 0, the account's own
        // plan, which holds eight portfolios against five, offers to manage them.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), (0..2).map { manage(it).visibility })
        manage(0).performClick()
        ShadowLooper.idleMainLooper()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(ManagePortfoliosLimitsActivity::class.java.name, intent.component!!.className)
        val screen = AppLauncher.start(intent).get() as ManagePortfoliosLimitsActivity
        val pager = screen.supportFragmentManager.fragments.filterIsInstance<ManagePortfolioLimitsPagerFragment>().single()
        // The pager adds its page fragments only after this idle.
        ShadowLooper.idleMainLooper()
        val page = pager.childFragmentManager.fragments.filterIsInstance<ManagePortfoliosFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_manage_portfolios_limits)
        // 8 is the search row plus seven personal rows. The watched wallet is not on this page.
        list.laidOut(8)
        assertTrue(list.getChildAt(0) is CSSearchView)
        assertEquals((1..7).map { "Savings $it" }, list.names())
        assertTrue(page.requireView().findViewById<TextView>(R.id.tv_manage_portfolios_title).text.endsWith("Free"))

        fun delete(name: String): DialogConfirmationBinding {
            // names() skips the search row, so a name's index plus one is its child position, e.g.
            // "Savings 2" at index 1 is child 2.
            list.getChildAt(list.names().indexOf(name) + 1).findViewById<View>(R.id.iv_item_manage_portfolios_delete).performClick()
            ShadowLooper.idleMainLooper()
            // last() picks the dialog this click just opened rather than an earlier one still
            // listed in the fragment manager.
            return page.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().last().binding as DialogConfirmationBinding
        }
        // cancelled: the portfolio stays
        delete("Savings 2").btnNo.performClick()
        ShadowLooper.idleMainLooper()
        // The test holds the backend's own portfolio map, so it sees deletions as soon as they
        // happen.
        assertTrue("p2" in bea.portfolios)
        // confirmed twice: both go from the stand-in and the list
        delete("Savings 2").btnYes.performClick()
        // Waiting for 7 children confirms the deletion's round trip has removed the row.
        list.laidOut(7)
        delete("Savings 6").btnYes.performClick()
        list.laidOut(6)
        assertEquals(listOf("Savings 1", "Savings 3", "Savings 4", "Savings 5", "Savings 7"), list.names())

        // the search row filters the rows by name; a name that matches none leaves just the search row
        val search = (list.getChildAt(0) as CSSearchView).input
        // The filter matches substrings, so "vings 7" keeps only "Savings 7": the search row plus
        // one row gives 2.
        search.setText("vings 7")
        list.laidOut(2)
        assertEquals(listOf("Savings 7"), list.names())
        search.setText("Spending")
        // 1 child means only the search row remains.
        list.laidOut(1)
        search.setText("")
        list.laidOut(6)
        // the search row's mic: the recognizer's first answer becomes the search
        val recognizer = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "stub.voice"; name = "stub.voice.Recognizer" }
        }
        // Registering a handler for the speech intent gives the mic button a recognizer to start.
        shadowOf(screen.packageManager).addResolveInfoForIntent(android.content.Intent("android.speech.action.RECOGNIZE_SPEECH"), recognizer)
        (list.getChildAt(0) as CSSearchView).rightIcon.performClick()
        val voice = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", voice.intent.action)
        // Only the first result, "Savings 3", becomes the query. "Savings" would have kept all
        // five rows.
        shadowOf(screen).receiveResult(voice.intent, Activity.RESULT_OK,
            android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, arrayListOf("Savings 3", "Savings")))
        list.laidOut(2)
        assertEquals(listOf("Savings 3"), list.names())
        search.setText("")
        list.laidOut(6)
        // The keys keep their insertion order. p2 and p6 are gone, and w1 survives because only
        // the personal page has been edited so far.
        assertEquals(listOf("p1", "p3", "p4", "p5", "p7", "w1"), bea.portfolios.keys.toList())

        // the watchlist page lists the watched wallet (it counts too) with its address shortened; she deletes it
        pager.requireView().findViewById<View>(R.id.rb_pager_manage_portfolios_limits_second).performClick()
        ShadowLooper.idleMainLooper()
        // The watch page is chosen by its selected type rather than by its position among the
        // pager's children.
        val watch = pager.childFragmentManager.fragments.filterIsInstance<ManagePortfoliosFragment>().first { it.viewModel.selectedType.type == "watch" }
        val watchList = watch.requireView().findViewById<RecyclerView>(R.id.rv_manage_portfolios_limits)
        // 2 is the search row plus the single watched wallet.
        watchList.laidOut(2)
        val row = watchList.getChildAt(1)
        // The address keeps its first six and last four characters: "0x1234567890abcdef1234"
        // becomes "0x1234...1234".
        assertEquals("0x1234...1234", row.findViewById<TextView>(R.id.tv_item_manage_portfolios_address).text.toString())
        row.findViewById<View>(R.id.iv_item_manage_portfolios_delete).performClick()
        ShadowLooper.idleMainLooper()
        (watch.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().last().binding as DialogConfirmationBinding).btnYes.performClick()
        // Once its only row is deleted the page shows its no-data view. The test polls because the
        // deletion goes through the backend.
        AppLauncher.idleUntil { watch.requireView().findViewById<View>(R.id.tv_manage_portfolios_no_data).visibility == View.VISIBLE }
        assertEquals(listOf("p1", "p3", "p4", "p5", "p7"), bea.portfolios.keys.toList())

        // closing the screen reloads the limits: within the free plan, nothing left to manage, still unpaid
        pager.requireView().findViewById<View>(R.id.iv_pager_manage_portfolios_limits_close).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        // the screen reports the deletions (RESULT_OK), which reloads the limits behind it
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The screen's result is passed to home by hand with the same intent that started it, so
        // home reloads the limits.
        shadowOf(home).receiveResult(intent, shadowOf(screen).resultCode, null)
        // Five portfolios now fit the free plan's five, so the reloaded free card hides its manage
        // button.
        AppLauncher.idleUntil { manage(0).visibility == View.GONE }
        val free = limits.getChildAt(0).findViewById<RecyclerView>(R.id.rvLimits).getChildAt(0)
        assertEquals("Portfolios", free.findViewById<TextView>(R.id.limitFieldTitle).text.toString())
        // The count covers p1, p3, p4, p5 and p7 against the free limit of five.
        assertEquals("5 / 5", free.findViewById<TextView>(R.id.limitFieldValue).text.toString())
        assertTrue(BillingManager.isPremium())
    }
}
