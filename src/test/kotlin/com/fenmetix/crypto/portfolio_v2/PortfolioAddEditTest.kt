/*
 * Checks the Portfolio page's add and edit buttons end to end under Robolectric. Each test seeds
 * portfolios, opens the tab and clicks a button. It reads the intent the page started through
 * AppLauncher.nextStarted and runs that screen with PortfolioTestSupport.start. After filling the
 * form, it waits for the screen to finish and hands its result code and intent back to the
 * starting activity with receiveResult. The page only learns of the change through that result, so
 * every test ends by waiting for the tab names to reflect it.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdateManualPortfolioFragment
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioActivity
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.manual.EditManualPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import databinding.FragmentEditManualPortfolioBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The Portfolio page's add and edit buttons (PortfolioFragmentHandler kinds 5 and 9): a portfolio
 * added or edited there shows on the page's tabs on return.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioAddEditTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun editsTheSelectedPortfolioFromThePage() {
        // The returned id is compared later with the id the edit screen receives.
        val main = portfolio("Main")
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitForTabs(root, "All", "Main", "Savings")
        // "All" is no portfolio to edit
        assertFalse(root.findViewById<Button>(R.id.edit_portfolio_button).isEnabled)

        PortfolioTestSupport.tab(root, "Main")
        root.findViewById<Button>(R.id.edit_portfolio_button).performClick()
        val home = root.context as Activity
        // The `!!` fails the test if the button started nothing.
        val request = AppLauncher.nextStarted(home)!!
        assertEquals(EditPortfolioActivity::class.java.name, request.component!!.className)
        assertEquals(main, request.getStringExtra("extra_key_portfolio_id"))
        val edit = PortfolioTestSupport.start(request) as EditPortfolioActivity
        // The fragment and its binding are looked up on each call, so form() stays null until the
        // fragment is added.
        fun form() = edit.supportFragmentManager.fragments.filterIsInstance<EditManualPortfolioFragment>().firstOrNull()
            ?.binding as FragmentEditManualPortfolioBinding?
        PortfolioTestSupport.waitUntil { form() != null }
        form()!!.epivPortfolioTitle.setInputText("Long term")
        edit.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        // The screen finishes only after its save completes, so its result is ready once
        // isFinishing is true.
        PortfolioTestSupport.waitUntil { edit.isFinishing }

        // The original request, the edit screen's result code and its result intent are passed
        // back together as the page would receive them.
        shadowOf(home).receiveResult(request, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // "Long term" takes Main's place ahead of "Savings", so the rename updated the existing
        // portfolio rather than adding one.
        PortfolioTestSupport.waitForTabs(root, "All", "Long term", "Savings")
    }

    @Test
    fun addsAWalletFromThePage() {
        portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitForTabs(root, "All", "Main")

        root.findViewById<Button>(R.id.add_portfolio_button).performClick()
        val home = root.context as Activity
        val request = AppLauncher.nextStarted(home)!!
        assertEquals(AddPortfolioActivity::class.java.name, request.component!!.className)
        // The page tags the add screen with this source value.
        assertEquals("portfolio_page_plus", request.getStringExtra("EXTRA_KEY_SOURCE"))
        val screen = PortfolioTestSupport.start(request) as AddPortfolioActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<AddPortfolioFragment>().single()
        // The test waits for both adapter items before filling in the field.
        PortfolioTestSupport.waitUntil { fragment.adapter.itemCount == 2 }
        fragment.binding.dalmeTixField.binding.etDalmeTix.setText("0x" + "ab12".repeat(10))
        fragment.binding.dalmeTixField.binding.btnDalmeTixAdd.performClick()
        // Idling lets the add action post the chooser dialog before it is looked up.
        ShadowLooper.idleMainLooper()
        // My portfolios, the chooser's first row
        val chooser = fragment.childFragmentManager.fragments.filterIsInstance<PortfolioSelectionTypeChooserDialogFragment>().last()
        ((chooser.view as ViewGroup).getChildAt(0) as TextView).performClick()
        // The screen finishes after the chooser's choice, which puts the new portfolio's id in its
        // result.
        PortfolioTestSupport.waitUntil { screen.isFinishing }

        val id = shadowOf(screen).resultIntent.getStringExtra("extra_key_portfolio_id")!!
        // The name is whatever the backend stored, so it is read from there; single fails if the
        // id is missing or appears twice across accounts.
        val added = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.single { it.id == id }
        shadowOf(home).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The new wallet appears as a tab after "Main".
        PortfolioTestSupport.waitForTabs(root, "All", "Main", added.name)
    }

    @Test
    fun addsAManualPortfolioFromThePage() {
        // Manual: + -> the add-portfolio screen's "Connect manually" -> the manual form; its Add makes the portfolio,
        // which comes back through both screens to the page's tabs
        portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.add_portfolio_button).performClick()
        val home = root.context as Activity
        // This request is the one the page itself started; the form's request below comes from the
        // add screen.
        val request = AppLauncher.nextStarted(home)!!
        val screen = PortfolioTestSupport.start(request) as AddPortfolioActivity
        screen.findViewById<View>(R.id.action_connect_manually).performClick()
        // The manual form is started by the add screen, so its request is read from that activity,
        // not from the page.
        val formRequest = AppLauncher.nextStarted(screen)!!
        val create = PortfolioTestSupport.start(formRequest) as CreateOrUpdatePortfolioActivity
        // Idling lets the form fragment be added and its view created before single() looks it up.
        ShadowLooper.idleMainLooper()
        val form = create.supportFragmentManager.fragments.filterIsInstance<CreateOrUpdateManualPortfolioFragment>().single().requireView()
        form.findViewById<EditText>(R.id.input_title).setText("Long term")
        form.findViewById<EditText>(R.id.input_total_cost).setText("1500")
        // Add uses the title "Long term" and the total cost "1500".
        form.findViewById<View>(R.id.action_add).performClick()
        PortfolioTestSupport.waitUntil { create.isFinishing }
        // Results travel back one screen at a time: the form's result goes to the add screen
        // first.
        shadowOf(screen).receiveResult(formRequest, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        // The add screen finishes only after it has received the form's result.
        PortfolioTestSupport.waitUntil { screen.isFinishing }
        // Only then does the page get the add screen's result, and with it the new tab.
        shadowOf(home).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        PortfolioTestSupport.waitForTabs(root, "All", "Main", "Long term")
    }
}
