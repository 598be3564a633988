/*
 * Tests the more-action sheet in two ways: built directly with recording callbacks, and opened
 * from the page's more icon. It checks when the goal row (portfolioMoreAction2) and the alerts row
 * (portfolioMoreAction5) are shown or hidden. It also checks which callback a row or the switch
 * fires and that the sheet is then removed. The last test checks which activity, if any, each item
 * in the action row starts, using AppLauncher.nextStarted. Results arrive asynchronously, so each
 * test polls with waitUntil after an interaction before it asserts.
 */
package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Portfolio page's more sheet (PortfolioMoreActionBottomSheet): the page's more icon opens it (PortfolioFragmentHandler
 * kind 27) and its alerts row opens the selected portfolio's alert types; a row runs its callback after the sheet closes
 * (MoreActionClickHandler), the switch hands its state on (CheckedChangeListener kind 11), and the goal and alerts rows
 * show only when offered: a fresh account, with no goal and no exit strategy, is offered the goal row.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioMoreActionSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aRowRunsItsActionAndClosesTheSheet() {
        val home = PortfolioTestSupport.openPortfolioTab().context as FragmentActivity
        val ran = ArrayList<String>()
        // Builds a new sheet on each call. After the null, the two false flags and MY_PORTFOLIOS
        // come seven callbacks, in order: reset, goal, analytics, menu, switch, alerts, tabs. Each
        // one appends its own label to ran, so the list shows which callbacks ran and in what
        // order.
        fun sheet() = PortfolioMoreActionBottomSheet(null, false, false, PortfolioSelectionType.MY_PORTFOLIOS,
            { ran.add("reset") }, { ran.add("goal") }, { ran.add("analytics") }, { ran.add("menu") },
            { checked -> ran.add("switch $checked") }, { ran.add("alerts") }, { ran.add("tabs") })

        val first = sheet()
        // executePendingTransactions makes the show take effect at once, so requireView succeeds
        // on the next line.
        home.supportFragmentManager.also { first.show(it, "more") }.executePendingTransactions()
        val view = first.requireView()
        // With this construction, both the goal row and the alerts row are GONE.
        assertEquals(View.GONE, view.findViewById<View>(R.id.portfolioMoreAction2).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.portfolioMoreAction5).visibility)
        // The switch starts unchecked, so its callback receives true; it fires on the click
        // itself, so "switch true" comes before the row's entry.
        view.findViewById<SwitchCompat>(R.id.portfolioMoreActionsSwitch).performClick()
        view.findViewById<View>(R.id.portfolioMoreAction3).performClick()
        // The row's callback runs only after the sheet closes, so the test waits for the sheet to
        // be removed before reading ran.
        waitUntil { !first.isAdded }
        assertFalse(first.isAdded)
        // The list must match exactly, so a third callback, or one firing twice, fails the test.
        assertEquals(listOf("switch true", "analytics"), ran)
    }

    @Test
    fun theMoreIconsAlertsRowOpensTheSelectedPortfoliosAlertTypes() {
        // Main has no transactions, yet two alert types are expected for it below.
        portfolio("Main") // its alert types are listed with or without transactions
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        // The PortfolioFragment that owns the more icon shows the sheet in its child fragment
        // manager; sheet() searches there.
        val page = FragmentManager.findFragment<PortfolioFragment>(root.findViewById(R.id.more_icon))
        // Returns null when no sheet is attached, and also when there is more than one.
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<PortfolioMoreActionBottomSheet>().singleOrNull()
        fun more(): View {
            root.findViewById<View>(R.id.more_icon).performClick()
            waitUntil { sheet()?.view != null }
            return sheet()!!.requireView()
        }
        // "All": no single portfolio, so no alerts row
        val all = more()
        assertEquals(View.GONE, all.findViewById<View>(R.id.portfolioMoreAction5).visibility)
        // The reset row closes the sheet; the test waits for it to go so that the next tap builds
        // a new sheet for Main.
        all.findViewById<View>(R.id.portfolioMoreAction1).performClick() // reset view
        waitUntil { sheet() == null }
        tab(root, "Main")
        more().findViewById<View>(R.id.portfolioMoreAction5).performClick()
        // Looks up the alert-types fragment by its tag and reads its adapter's item count; the
        // result stays null until both exist.
        fun alertTypes() = (page.childFragmentManager.findFragmentByTag("TransactionAlertTypesFragment") as TransactionAlertTypesFragment?)?.adapter?.value?.itemCount
        waitUntil { alertTypes() == 2 }
        assertEquals(2, alertTypes())
        // Opening the alert types also closed the more sheet.
        assertEquals(null, sheet())
    }

    @Test
    fun aFreshAccountsSheetOffersTheGoalRowWhichOpensTheGoalSetup() {
        // No portfolio is seeded, so this is a fresh account.
        val root = PortfolioTestSupport.openPortfolioTab()
        val page = FragmentManager.findFragment<PortfolioFragment>(root.findViewById(R.id.more_icon))
        // The page's goal model loaded from the stand-in: no goal and no exit strategy yet.
        waitUntil { page.viewModel.userGoalModel != null }
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<PortfolioMoreActionBottomSheet>().singleOrNull()
        root.findViewById<View>(R.id.more_icon).performClick()
        waitUntil { sheet()?.view != null }
        val goal = sheet()!!.requireView().findViewById<View>(R.id.portfolioMoreAction2)
        assertEquals(View.VISIBLE, goal.visibility)
        // the switch says what it does
        assertEquals("Show goal", sheet()!!.requireView().findViewById<SwitchCompat>(R.id.portfolioMoreActionsSwitch).text.toString())
        goal.performClick()
        var started: Intent? = null
        // started is set inside the polling lambda and stays null until a launch is recorded.
        waitUntil { started = AppLauncher.nextStarted(page.requireActivity()); started != null }
        assertEquals(SetUpUserGoalActivity::class.java.name, started!!.component?.className)
        // The default of -1 tells a missing extra apart from tab 0.
        assertEquals(0, started!!.getIntExtra("extra_key_select_tab", -1))
        assertEquals(null, sheet())
    }

    @Test
    fun theActionRowsItemsOpenTheirScreens() {
        portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        val page = FragmentManager.findFragment<PortfolioFragment>(root.findViewById(R.id.more_icon))
        // Taps the action with this title, runs the main looper, and returns the class of the next
        // started activity, or null if none was started.
        fun opened(title: String): String? {
            PortfolioTestSupport.action(root, title)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            return AppLauncher.nextStarted(page.requireActivity())?.component?.className
        }
        // All: share, analytics, edit and more; edit needs one portfolio, so on All it opens nothing
        PortfolioTestSupport.waitForValue(listOf("Share", "Analytics", "Edit", "")) { PortfolioTestSupport.actions(root) }
        assertEquals(PortfolioAnalyticsActivity::class.java.name, opened("Analytics"))
        assertEquals(DorleLorActivity::class.java.name, opened("Share"))
        assertEquals(null, opened("Edit"))
        tab(root, "Main")
        PortfolioTestSupport.waitForValue(listOf("Alerts", "Add transaction", "")) { PortfolioTestSupport.actions(root) }
        assertEquals(SelectCurrencyActivity::class.java.name, opened("Add transaction"))
        // The untitled action starts no activity; it opens the more sheet instead, checked below.
        assertEquals(null, opened(""))
        waitUntil { page.childFragmentManager.fragments.any { it is PortfolioMoreActionBottomSheet } }
        // Exactly one sheet: the tap must not stack a second one.
        assertEquals(1, page.childFragmentManager.fragments.filterIsInstance<PortfolioMoreActionBottomSheet>().size)
    }
}
