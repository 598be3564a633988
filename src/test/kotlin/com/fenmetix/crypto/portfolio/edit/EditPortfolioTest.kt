/*
 * Runs three edit flows through EditPortfolioActivity and checks both the screen's result and the
 * stored portfolios through the api helper. The manual test reaches the screen as a user would,
 * from the Portfolio tab through the selection list and a row's more menu. The wallet and exchange
 * tests open it straight from an id with open. form and anyForm find the loaded fragment's
 * binding, and names reads the personal portfolio names so each save or delete is checked by the
 * list it leaves. Each test tries a refused input first, then a valid save, then reads back the
 * stored values.
 */
package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionMoreFragment
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.manual.EditManualPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import databinding.FragmentEditManualPortfolioBinding
import app.ui.binding.FragmentEditWalletPortfolioBinding
import com.fenmetix.crypto.portfolio.edit.wallet.EditWalletPortfolioFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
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
 * Edit: Portfolio tab -> Portfolios -> a portfolio's more menu -> Edit opens the edit screen, which loads a
 * manual portfolio into the manual form; Save sends name, cost and the total flag (a blank name is
 * refused and the screen stays); Delete asks first and removes the portfolio. A wallet's notifications switch asks for the
 * notification permission first.
 */
@RunWith(RobolectricTestRunner::class)
class EditPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Portfolio tab -> Portfolios -> the row named [name] -> its more menu -> Edit: the edit screen it opens. */
    private fun openFromSelection(name: String): EditPortfolioActivity {
        val root = PortfolioTestSupport.openPortfolioTab()
        // The tab names are fixed here, so this helper fits only a test that has created Main and
        // Savings.
        PortfolioTestSupport.waitForTabs(root, "All", "Main", "Savings")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        // AppLauncher.nextStarted reads the screen the click asked for, and
        // PortfolioTestSupport.start launches it.
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioSelectionActivity
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        fun row(): View? {
            // Rows exist only after a layout pass, so the list is measured at 1080 by 1920 and
            // laid out on every call before the search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            // A row matches when its coin_card_label_three text equals name; children without that
            // view drop out through the safe call.
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text == name }
        }
        PortfolioTestSupport.waitUntil { row() != null }
        // The more button shows the menu as a child fragment of the selection fragment.
        row()!!.findViewById<View>(R.id.iv_portfolio_selection_more).performClick()
        val fragment = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single()
        // executePendingTransactions runs the menu's pending add, so the menu is in the fragment
        // list when it is looked up.
        val more = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<PortfolioSelectionMoreFragment>().single()
        // Edit starts the edit screen, which is then read from the selection screen and launched.
        more.binding.tvEdit.performClick()
        val activity = PortfolioTestSupport.start(AppLauncher.nextStarted(selection)!!) as EditPortfolioActivity
        // The helper returns only once the manual form is present, so callers can read
        // form(activity)!! straight away.
        PortfolioTestSupport.waitUntil { form(activity) != null }
        return activity
    }

    /**
     * open skips the selection path and waits for an edit form of whichever kind the portfolio
     * loads.
     */
    private fun open(id: String): EditPortfolioActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java)
            .putExtra("extra_key_portfolio_id", id)
        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java, intent)
        PortfolioTestSupport.waitUntil { anyForm(activity) != null }
        return activity
    }

    /**
     * Returns null while the manual fragment is missing, with the binding cast to the nullable
     * type.
     */
    private fun form(activity: EditPortfolioActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<EditManualPortfolioFragment>().firstOrNull()
            ?.binding as FragmentEditManualPortfolioBinding?

    private fun anyForm(activity: EditPortfolioActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment<*, *>>().firstOrNull()?.binding

    /**
     * The names come back in the endpoint's order, so the list equality checks below also pin down
     * that order.
     */
    private fun names(): List<String> = JSONArray(api("GET", "v8/portfolio_items?visibility=personal"))
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    @Test
    fun savesTheEditedManualPortfolioAndDeletesAnother() {
        // portfolio returns the new portfolio's id, and main is later compared with the id the
        // screen returns.
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        val activity = openFromSelection("Main")
        val form = form(activity)!!
        assertEquals("Main", form.epivPortfolioTitle.getText().toString())

        // a blank name is refused: the screen stays, the portfolio keeps its name
        form.epivPortfolioTitle.setInputText("  ")
        // A name made only of spaces counts as blank, so after Save the screen stays open.
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        // Lets any request finish before checking that neither name changed.
        PortfolioTestSupport.awaitCalls()
        assertTrue(!activity.isFinishing)
        assertEquals(listOf("Main", "Savings"), names())

        form.epivPortfolioTitle.setInputText("Long term")
        form.epivEditPortfolioTotalCost.setInputText("1500.5")
        // Unchecking this switch is expected to store shtd as true, as checked below.
        form.switchCalculateOnTotal.isChecked = false
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        // The finished screen returns RESULT_OK with the edited portfolio's id under
        // extra_key_portfolio_id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(main, shadowOf(activity).resultIntent.getStringExtra("extra_key_portfolio_id"))
        // The rename shows up in names with Long term still first, in Main's old place.
        waitForValue(listOf("Long term", "Savings")) { names() }
        // Element 0 is the renamed portfolio, since it is first in names.
        val kept = JSONArray(api("GET", "v8/portfolio_items?visibility=personal")).getJSONObject(0)
        // tc must equal the cost typed, 1500.5, within 1e-9.
        assertEquals(1500.5, kept.getDouble("tc"), 1e-9)
        assertEquals(true, kept.getBoolean("shtd"))

        // Delete asks first; confirming removes the portfolio and closes the screen
        val other = open(savings)
        other.findViewById<Button>(R.id.btnEditPortfolioDelete).performClick()
        val fragment = other.supportFragmentManager.fragments.filterIsInstance<EditManualPortfolioFragment>().single()
        // The confirmation is added as a child fragment of the manual form on the click, so
        // pending transactions are run before it is looked up.
        val dialog = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals("Delete Savings and all its transactions?", dialog.message)
        // Invoking onConfirmClick plays the user's confirm tap; if the callback is not set, the !!
        // fails the test.
        dialog.onConfirmClick!!.invoke()
        PortfolioTestSupport.waitUntil { other.isFinishing }
        // Only Long term is left once the delete has gone through.
        waitForValue(listOf("Long term")) { names() }
    }

    @Test
    fun editsAWalletPortfolioAndRefusesANegativeCost() {
        portfolio("Main")
        // The wallet is created through v5/portfolios with an address and a chain, and its id is
        // the "i" field of the returned object.
        val wallet = org.json.JSONObject(api("POST", "v5/portfolios",
            """{"name":"Cold","visibility":"personal","walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")).getString("i")
        val activity = open(wallet)
        // open has already waited for a form, so the wallet fragment is read with single() at
        // once.
        val form = activity.supportFragmentManager.fragments.filterIsInstance<EditWalletPortfolioFragment>().single()
            .binding as FragmentEditWalletPortfolioBinding
        assertEquals("Cold", form.epivPortfolioTitle.getText().toString())
        // Only the address prefix is checked, so a shortened display of the address still passes.
        assertTrue(form.epivWalletAddress.getText().toString().startsWith("0x5290"))
        assertEquals(View.VISIBLE, form.switchTransactionNotifications.visibility)

        // a negative cost is refused: the screen stays and nothing is kept
        form.epivEditPortfolioTotalCost.setInputText("-5")
        // A cost of -5 is refused on Save, and the screen must stay open.
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.awaitCalls()
        assertTrue(!activity.isFinishing)

        // notifications not allowed: turning the switch on puts it back off and opens the permission screen
        form.switchTransactionNotifications.performClick()
        // Without the notification permission, the switch is back off after the click.
        assertTrue(!form.switchTransactionNotifications.isChecked)
        // The same click starts NotificationPermissionActivity, read here from AppLauncher.
        val asked = AppLauncher.nextStarted(activity)!!
        assertEquals(NotificationPermissionActivity::class.java.name, asked.component!!.className)
        // its close button shows the close mark (it showed the white notification icon, lost on the light sheet)
        val sheet = (AppLauncher.start(asked).get() as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first()
        // The permission sheet is launched, and its close image's GradientDrawable colour is
        // compared with a fixed colour value.
        assertEquals(0xFF9E9E9E.toInt(), (sheet.requireView().findViewById<android.widget.ImageView>(R.id.image_notification_permission_close).drawable as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        // Granting POST_NOTIFICATIONS to the application lets the next switch click stay on.
        shadowOf(activity.application).grantPermissions("android.permission.POST_NOTIFICATIONS")

        form.epivPortfolioTitle.setInputText("Cold storage")
        form.epivEditPortfolioTotalCost.setInputText("2500")
        // With the permission granted, this click turns the switch on and it stays on.
        form.switchTransactionNotifications.performClick()
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        waitForValue(listOf("Main", "Cold storage")) { names() }
        // tc must hold the new cost of 2500, and tne must be true after the switch was turned on.
        val kept = org.json.JSONObject(api("GET", "v2/portfolios/$wallet"))
        assertEquals(2500.0, kept.getDouble("tc"), 1e-9)
        assertEquals(true, kept.getBoolean("tne"))
    }

    @Test
    fun editsAnExchangePortfolioAndAsksForEveryKey() {
        portfolio("Main")
        // An exchange portfolio is created with old keys, and its id is the "i" of the first
        // element of the returned array.
        val exchange = JSONArray(api("POST", "v4/portfolios/exchange",
            """{"exchangeType":1,"name":"Trading","additionalInfo":{"apiKey":"OLDKEY0001","apiSecret":"old-secret"}}""")).getJSONObject(0).getString("i")
        val activity = open(exchange)
        val fragment = activity.supportFragmentManager.fragments
            .filterIsInstance<com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment>().single()
        val form = fragment.binding as app.ui.binding.EditExchangePortfolioBinding
        assertEquals("Trading", form.epivPortfolioTitle.getText().toString())
        // the connection's key fields (API key, API secret) come from v7/portfolios/support/{id}
        PortfolioTestSupport.waitUntil { form.layoutConnectionFields.childCount == 2 }
        // the fields may load twice (the form's start and the portfolio's arrival): each step takes the fields shown then
        fun fields() = (0 until 2).map { form.layoutConnectionFields.getChildAt(it) as app.ui.chart.ConnectionInputField }
        // The two fields carry the names the connection gives them, in this order.
        assertEquals(listOf("API key", "API secret"), fields().map { it.name })

        // a key left empty sends nothing: the screen stays, the old keys stay
        fields()[0].setText("NEWKEY9876")
        // With only the key filled, Save is refused and the screen stays open.
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        PortfolioTestSupport.awaitCalls()
        assertTrue(!activity.isFinishing)
        // akl is still absent on the stored portfolio, so the refused save stored no key.
        assertTrue(!org.json.JSONObject(api("GET", "v2/portfolios/$exchange")).has("akl"))

        fields().let { it[0].setText("NEWKEY9876"); it[1].setText("new-secret") }
        form.epivPortfolioTitle.setInputText("Trading desk")
        activity.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        // The screen finishes only once the save with both keys has gone through.
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        waitForValue(listOf("Main", "Trading desk")) { names() }
        val kept = org.json.JSONObject(api("GET", "v2/portfolios/$exchange"))
        // The stored akl is "9876", the last four characters of NEWKEY9876; the full key is never
        // read back.
        assertEquals("9876", kept.getString("akl"))
        // After the keys are saved, the connection's type under cnn must be api_sync.
        assertEquals("api_sync", kept.getJSONObject("cnn").getString("type"))
    }
}
