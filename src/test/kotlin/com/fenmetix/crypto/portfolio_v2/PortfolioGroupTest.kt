/*
 * Exercises the portfolio selection screen end to end. Two portfolios are seeded and the Portfolio
 * tab is opened; its select button starts PortfolioSelectionActivity, which the test builds from
 * the recorded launch. The list's labels are read by forcing a layout. In edit mode, the add
 * button opens an input dialog, and a non-blank name becomes a new row. Leaving edit mode is
 * checked by reading the server's personal list back through PortfolioTestSupport.api until the
 * group appears there.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DialogInputConfirmationBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONArray
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio tab -> Portfolios (the selection screen) -> Edit -> Add group: the name typed in the
 * input confirmation becomes a group in the list; leaving edit mode sends it to the backend.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioGroupTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Measures and lays out the RecyclerView at an exact 1080x1920 so that it binds child rows.
     * Only rows that fit in that height are read, so a longer list would come back cut short.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // mapNotNull skips any child without a coin_card_label_three view or without text, so only
        // rows with that label are returned.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() }
    }

    @Test
    fun editModeAddsTheGroupNamedInTheDialog() {
        // Main gets a transaction and Savings stays empty; both still have to show up as tabs and
        // as rows.
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")

        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        // nextStarted gives the intent started from the Portfolio tab's activity; the !! fails the
        // test if the button started nothing, and the cast fails if a different activity was
        // started.
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioSelectionActivity
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        waitForValue(listOf("All", "Main", "Savings")) { rows(list) }

        val add = selection.findViewById<Button>(R.id.alpha_view_select_portfolios_add_portfolio)
        // Before edit mode the button reads "Add portfolio"; once edit is on, the same button
        // opens the dialog titled "Add group".
        assertEquals("Add portfolio", add.text.toString())
        selection.findViewById<Button>(R.id.edit_button).performClick()
        add.performClick()
        val fragment = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single()
        // Pending transactions are run first so the dialog shown by the click is attached;
        // otherwise single() would find no dialog and throw.
        val dialog = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<InputConfirmationDialogFragment>().single()
        val binding = dialog.binding as DialogInputConfirmationBinding
        assertEquals("Add group", binding.tvInputTitle.text.toString())
        // a blank name is refused
        binding.nameEditText.setText("   ")
        // A name of only spaces keeps confirm disabled.
        assertFalse(binding.btnConfirm.isEnabled)
        binding.nameEditText.setText("Long term")
        assertTrue(binding.btnConfirm.isEnabled)
        binding.btnConfirm.performClick()
        // The new group is added after the existing portfolios, below the "All" row.
        waitForValue(listOf("All", "Main", "Savings", "Long term")) { rows(list) }

        // leaving edit mode sends the order with the new group (v7/portfolios/reorder): the stand-in holds it
        selection.findViewById<Button>(R.id.edit_button).performClick()
        // Fetches again on each call, so waitForValue polls what the server holds; that list has
        // no "All" entry.
        fun held() = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal"))
        waitForValue(listOf("Main", "Savings", "Long term")) { held().let { h -> (0 until h.length()).map { h.getJSONObject(it).getString("name") } } }
        // Index 2 is "Long term", as checked just above, and it must carry type 3.
        assertEquals(3, held().getJSONObject(2).getInt("type"))
        waitForValue(listOf("All", "Main", "Savings", "Long term")) { rows(list) }
    }
}
