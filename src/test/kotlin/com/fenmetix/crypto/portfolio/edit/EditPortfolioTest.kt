package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.manual.EditManualPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import databinding.FragmentEditManualPortfolioBinding
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J26 edit: the edit screen (as the portfolio selection's edit action opens it, with the portfolio's id) loads a
 * manual portfolio into the first commit's manual form; Save sends name, cost and the total flag (a blank name is
 * refused and the screen stays); Delete asks first and removes the portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class EditPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun open(id: String): EditPortfolioActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java)
            .putExtra("extra_key_portfolio_id", id)
        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java, intent)
        PortfolioTestSupport.waitUntil { form(activity) != null }
        return activity
    }

    private fun form(activity: EditPortfolioActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<EditManualPortfolioFragment>().firstOrNull()
            ?.binding as FragmentEditManualPortfolioBinding?

    private fun names(): List<String> = JSONArray(api("GET", "v8/portfolio_items?visibility=personal"))
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    @Test
    fun savesTheEditedManualPortfolioAndDeletesAnother() {
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        val activity = open(main)
        val form = form(activity)!!
        assertEquals("Main", form.epivPortfolioTitle.getText().toString())

        // a blank name is refused: the screen stays, the portfolio keeps its name
        form.epivPortfolioTitle.setInputText("  ")
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.awaitCalls()
        assertTrue(!activity.isFinishing)
        assertEquals(listOf("Main", "Savings"), names())

        form.epivPortfolioTitle.setInputText("Long term")
        form.epivEditPortfolioTotalCost.setInputText("1500.5")
        form.switchCalculateOnTotal.isChecked = false
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(main, shadowOf(activity).resultIntent.getStringExtra("extra_key_portfolio_id"))
        waitForValue(listOf("Long term", "Savings")) { names() }
        val kept = JSONArray(api("GET", "v8/portfolio_items?visibility=personal")).getJSONObject(0)
        assertEquals(1500.5, kept.getDouble("tc"), 1e-9)
        assertEquals(true, kept.getBoolean("shtd"))

        // Delete asks first; confirming removes the portfolio and closes the screen
        val other = open(savings)
        other.findViewById<Button>(R.id.btnEditPortfolioDelete).performClick()
        val fragment = other.supportFragmentManager.fragments.filterIsInstance<EditManualPortfolioFragment>().single()
        val dialog = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals("Delete Savings and all its transactions?", dialog.message)
        dialog.onConfirmClick!!.invoke()
        PortfolioTestSupport.waitUntil { other.isFinishing }
        waitForValue(listOf("Long term")) { names() }
    }
}
