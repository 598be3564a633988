/*
 * Opens the profit/loss period sheet on its own over the Portfolio tab's activity and checks the
 * sheet's two outcomes. One outcome is picking a period: the choice is stored for the selection
 * type, the sheet dismisses itself, and its callback gets one value. The other is the learn-more
 * link, which starts a view intent for the help article. Both tests call show and then
 * executePendingTransactions, so the sheet's view exists before it is queried.
 */
package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import app.analytics.AppPreferences
import app.portfolio3.getProfitType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The profit/loss period sheet (ProfitLossDialogFragment, opened directly as PortfolioHistoryAction
 * kind 1 builds it; the history page has no button for it): a pick is kept by RadioCheckedListener under the
 * key the Portfolio tab's rows read, the sheet closes and its caller hears the period changed.
 */
@RunWith(RobolectricTestRunner::class)
class ProfitLossPeriodSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aPickedPeriodIsWhatTheRowsReadAndTheCallerHearsOfIt() {
        val home = PortfolioTestSupport.openPortfolioTab().context as FragmentActivity
        val heard = ArrayList<Any?>()
        // The callback records each value it is given, so the test can later check both how many
        // calls were made and what they carried.
        val sheet = ProfitLossDialogFragment(PortfolioSelectionType.MY_PORTFOLIOS, false) { heard.add(it) }
        // executePendingTransactions makes the show take effect now, so requireView below does not
        // throw.
        home.supportFragmentManager.also { sheet.show(it, "profit_loss") }.executePendingTransactions()
        val view = sheet.requireView()
        // On a fresh start, nothing stored yet leaves the "all" period checked and the
        // reference-price option hidden.
        assertTrue(view.findViewById<RadioButton>(R.id.radio_profit_loss_all).isChecked)
        assertEquals(View.GONE, view.findViewById<View>(R.id.radio_profit_loss_ref_price).visibility)

        view.findViewById<RadioButton>(R.id.radio_profit_loss_all_time).performClick()
        // The sheet dismisses itself after a pick. The wait ends once it is no longer added.
        waitUntil { !sheet.isAdded }
        // The all-time pick is stored as "lt" under MY_PORTFOLIOS. That is the value getProfitType
        // then returns.
        assertEquals("lt", AppPreferences.getProfitType(PortfolioSelectionType.MY_PORTFOLIOS))
        // Exactly one call, carrying true. A repeated or missing notification would fail this.
        assertEquals(listOf<Any?>(true), heard)
    }

    /** The sheet's learn-more line (LinkSpan kind 4) opens the profit/loss help article. */
    @Test
    fun learnMoreOpensTheHelpArticle() {
        val home = PortfolioTestSupport.openPortfolioTab().context as FragmentActivity
        // A null callback: this test checks only the link, so the sheet has no caller to notify.
        val sheet = ProfitLossDialogFragment(PortfolioSelectionType.MY_PORTFOLIOS, false, null)
        home.supportFragmentManager.also { sheet.show(it, "profit_loss") }.executePendingTransactions()
        val learnMore = sheet.requireView().findViewById<TextView>(R.id.text_profit_loss_learn_more)
        // a browser on the device for the article
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        // Registers an activity that handles https view intents, so the link's intent has a target
        // to resolve to.
        shadowOf(home.packageManager).addActivityIfNotPresent(browser)
        shadowOf(home.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        (learnMore.text as Spanned).getSpans(0, learnMore.length(), ClickableSpan::class.java).single().onClick(learnMore)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The data string is passed as the failure message, so a wrong link shows up in the test
        // output.
        assertTrue(opened.dataString, opened.dataString!!.endsWith("profit-loss-options-in-portfolio"))
    }
}
