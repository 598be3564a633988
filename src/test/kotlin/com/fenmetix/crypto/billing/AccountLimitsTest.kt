package com.fenmetix.crypto.billing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import app.billing.BillingManager
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio

/** From the app's start: More -> header -> profile -> plan limits shows each plan's limits against what the stand-in keeps for the user. */
@RunWith(RobolectricTestRunner::class)
class AccountLimitsTest {

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Anna (six portfolios, three favorites) signs in from the app's start and opens More -> header -> profile -> Plan limits. */
    private fun openLimits(): Pair<HomeActivity, RecyclerView> {
        BackendStub.start()
        BackendStub.reset()
        val anna = Account("user-anna").also { it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna" }
        // six portfolios: one past the free plan's five; three favorite coins
        (1..6).forEach { anna.portfolios["p$it"] = Portfolio("p$it", "Portfolio $it", "public", it, 0L) }
        anna.favorites.addAll(listOf("bitcoin", "ethereum", "tether"))
        BackendStub.backend!!.accounts[anna.id] = anna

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
        home.click(R.id.container_more_profile)
        home.click(R.id.action_profile_account_limits)

        val list = home.findViewById<RecyclerView>(R.id.screen_view)
        AppLauncher.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.childCount == 3
        }
        return home to list
    }

    @Test
    fun limitsRowShowsEachPlanAgainstTheAccountsUse() {
        val (home, list) = openLimits()
        assertEquals(true, home.supportFragmentManager.findFragmentById(R.id.content) is AccountLimitsFragment)
        fun card(i: Int) = list.getChildAt(i)
        // a card's limit rows (MarketCardAdapter inside each plan card)
        fun rows(i: Int) = card(i).findViewById<RecyclerView>(R.id.rvLimits).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
        fun titles(i: Int) = rows(i).map { it.findViewById<TextView>(R.id.limitFieldTitle).text.toString() }
        fun values(i: Int) = rows(i).map { r -> r.findViewById<TextView>(R.id.limitFieldValue).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        // the free plan is hers (billing answers unpaid): no upgrade on it, the others offer theirs
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), (0..2).map { card(it).findViewById<View>(R.id.btnAccountLimitAction).visibility })
        assertEquals(listOf("Upgrade to Premium", "Upgrade to Degen"), (1..2).map { card(it).findViewById<TextView>(R.id.btnAccountLimitAction).text.toString() })
        assertEquals(listOf("Portfolios", "Price alerts", "Favorite coins"), titles(0))
        assertEquals(listOf("6 / 5", "0 / 10", "3 / 30"), values(0))
        // premium's favorites are unlimited: the row shows the unlimited mark instead of a value
        assertEquals(listOf("6 / 50", "0 / 100", null), values(1))
        assertEquals(View.VISIBLE, rows(1)[2].findViewById<View>(R.id.limitFieldUnlimitedIcon).visibility)
        // past the limit shows in the warning colour, within it does not
        val free = (list.adapter as app.portfolio.adapters.PortfolioActionAdapter).items[0] as account.limits.AccountLimitsModel
        assertEquals(listOf(R.attr.colorRed, R.attr.colorAccent, R.attr.colorAccent), free.fields.map { it.spanColorAttr })
    }

    @Test
    fun upgradingAPlanAsksBillingAndPremiumStaysLocked() {
        val (home, list) = openLimits()
        val limits = home.supportFragmentManager.findFragmentById(R.id.content) as AccountLimitsFragment
        // her own plan offers no upgrade; the others do
        val upgrade = list.getChildAt(1).findViewById<TextView>(R.id.btnAccountLimitAction)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), (0..2).map { list.getChildAt(it).findViewById<View>(R.id.btnAccountLimitAction).visibility })
        assertEquals("Upgrade to Premium", upgrade.text.toString())
        upgrade.performClick()
        ShadowLooper.idleMainLooper()

        val sheet = limits.childFragmentManager.fragments.single() as UpgradePlanOptionsFragment
        val view = sheet.requireView()
        assertEquals("Choose your Premium plan", view.findViewById<TextView>(R.id.textView38).text.toString())
        fun option(id: Int) = view.findViewById<View>(id)
        fun title(id: Int) = option(id).findViewById<TextView>(R.id.tvUpgradePlanTitle).text.toString()
        fun price(id: Int) = option(id).findViewById<TextView>(R.id.tvUpgradePlanSubtitle).text.toString()
        fun checked(id: Int) = option(id).findViewById<View>(R.id.ivUpgradePlanCheck).visibility == View.VISIBLE
        assertEquals(listOf("Premium, monthly", "Premium, yearly"), listOf(title(R.id.vUpgradePlanMonthly), title(R.id.vUpgradePlanAnnually)))
        // the terms line links only its terms words (UpgradePlanOptionsActionHandler's default branch, LinkSpan kind 3)
        val terms = (sheet.binding!! as com.fenmetix.crypto.databinding.FragmentUpgradePlanOptionsBinding).tvTerms.text as android.text.Spanned
        val link = terms.getSpans(0, terms.length, app.text2.LinkSpan::class.java).single()
        assertEquals("Terms and Conditions", terms.subSequence(terms.getSpanStart(link), terms.getSpanEnd(link)).toString())
        assertTrue(android.text.TextPaint().also { link.updateDrawState(it) }.color ushr 24 != 0)
        // the sheet asked billing for the prices: the stand-in cannot reach Play, which the sheet tells
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Service disconnected." }
        assertEquals("Price not available", price(R.id.vUpgradePlanAnnually))
        assertEquals(listOf(true, false), listOf(checked(R.id.vUpgradePlanMonthly), checked(R.id.vUpgradePlanAnnually)))

        option(R.id.vUpgradePlanAnnually).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false, true), listOf(checked(R.id.vUpgradePlanMonthly), checked(R.id.vUpgradePlanAnnually)))
        assertFalse(sheet.viewModel.isMonthlySelected)
        view.findViewById<View>(R.id.btnContinue).performClick()
        ShadowLooper.idleMainLooper()
        // no store product to buy: nothing is bought, the sheet stays and premium stays locked
        assertTrue(sheet.isAdded)
        assertNull(BillingManager.lastPurchase)
        assertTrue(BillingManager.isPremium())
        assertFalse(common.UserPreferences.hasSubscription())
    }
}
