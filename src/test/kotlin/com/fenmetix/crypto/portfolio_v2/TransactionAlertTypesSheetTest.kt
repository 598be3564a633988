/*
 * Seeds two portfolios and a buy and a sell in Main, and grants notifications so that a switch
 * saves at once. It opens the portfolio tab and checks that "All" offers no Alerts action, then
 * selects Main and opens its alert types sheet. On the sheet, the sell row's subtitle counts that
 * portfolio's sells. Clicking that row's switch is followed first by the backend reporting sell as
 * enabled and then by the sheet's view model, while buy stays off.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tab's Alerts button opens the selected portfolio's transaction alert types sheet; a switch is saved. */
@RunWith(RobolectricTestRunner::class)
class TransactionAlertTypesSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theAlertsButtonListsTheTypesAndSavesASwitch() {
        val main = portfolio("Main")
        portfolio("Other")
        transaction(main, "bitcoin", "buy", 1.0, 30000.0)
        transaction(main, "bitcoin", "sell", 0.5, 35000.0)
        // notifications allowed (else the switch waits for the permission screen: TransactionAlertTypesPermissionTest)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Other")
        // "All" selected: no single portfolio, so the action row offers no alerts
        waitUntil { PortfolioTestSupport.actions(root).isNotEmpty() }
        assertFalse("Alerts" in PortfolioTestSupport.actions(root))
        tab(root, "Main")
        PortfolioTestSupport.action(root, "Alerts")

        // Despite its name, home holds the tab's page fragment, whose child fragment manager holds
        // the sheet.
        val home = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfoliosMainFragment>().single()
            .childFragmentManager.findFragmentByTag(PortfoliosMainFragment.PAGE_TAG)!! // the tab's page
        var sheet: TransactionAlertTypesFragment? = null
        // The lookup is repeated on every poll until the sheet exists and its adapter has both
        // rows.
        waitUntil {
            sheet = home.childFragmentManager.findFragmentByTag("TransactionAlertTypesFragment") as TransactionAlertTypesFragment?
            sheet?.adapter?.value?.itemCount == 2
        }
        val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.rvTransactionAlertTypes)
        // Laying out at a fixed width and unbounded height creates views for both rows; the sell
        // row is the second.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        val sellRow = list.getChildAt(1)
        // Main has exactly one sell transaction, so the sell row's subtitle reads "1 so far".
        assertEquals("1 so far", sellRow.findViewById<TextView>(R.id.alert_type_subtitle).text.toString())
        sellRow.findViewById<SwitchCompat>(R.id.alert_type_toggle).performClick()

        // Polls the backend until the sell type of Main is reported as enabled, showing the
        // switch's save reached it.
        waitUntil {
            val types = JSONObject(api("GET", "v3/alerts/transaction/types?portfolioId=$main")).getJSONArray("result")
            (0 until types.length()).any { types.getJSONObject(it).getString("_id") == "sell" && types.getJSONObject(it).optBoolean("enabled") }
        }
        // the sheet's own list follows once the save has returned (SetAlertEnabled marks the type after the answer)
        waitUntil { sheet!!.viewModel.alertsLiveData.value!!.single { it.id == "sell" }.enabled }
        // Only the clicked type changes: buy, never touched, stays off in the view model's list.
        assertEquals(false, sheet!!.viewModel.alertsLiveData.value!!.single { it.id == "buy" }.enabled)
    }
}
