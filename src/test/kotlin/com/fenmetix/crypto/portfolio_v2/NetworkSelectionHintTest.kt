package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.network2.NetworkSelectionPopup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** acct4 s44: the network sheet's hint (ScreenActionSupplier 10 -> DispatchRunnable 11): once, a second after the second row is laid out. */
@RunWith(RobolectricTestRunner::class)
class NetworkSelectionHintTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theHintShowsTheSelectedChainsMenuOnTheSecondRowOnlyOnce() {
        val wallet = JSONObject(api("POST", "v4/portfolios/wallet", """{"address":"0x52908400098527886E0F7030069857D2E4169EE7","visibility":"personal"}"""))
        api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"}],"connectionId":"multi_wallet","parentId":"${wallet.getString("i")}","mergeIntoParent":true}""")
        AppPreferences.preferences.edit().remove("key_show_network_selection_hint_popup").commit()
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", wallet.getString("n"))
        tab(root, wallet.getString("n"))
        val selector = root.findViewById<TextView>(R.id.network_selection_view)
        waitUntil { selector.visibility == View.VISIBLE }
        val page = FragmentManager.findFragment<Fragment>(selector)
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<PortfolioNetworkSelectionFragment>().firstOrNull { !it.isRemoving }
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as? NetworkSelectionPopup
        fun openSheet(): RecyclerView {
            selector.performClick()
            waitUntil { sheet()?.view != null }
            val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.rvNetworks)
            waitUntil {
                sheet()!!.dialog!!.window!!.decorView.run {
                    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                    layout(0, 0, 1080, measuredHeight)
                }
                list.childCount == 2
            }
            return list
        }

        val list = openSheet()
        // Stored at once, shown a second later: the row menu anchored on the second row
        assertFalse(AppPreferences.preferences.getBoolean("key_show_network_selection_hint_popup", true))
        assertTrue(popup() == null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val hint = popup()!!
        assertTrue(hint.isShowing)
        assertSame(list.getChildAt(1), hint.anchorView)
        // (the selected row is the main wallet's: its menu adds an address)
        assertTrue(hint.contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address) != null)
        hint.dismiss()

        // The sheet again: no second hint
        sheet()!!.dismiss()
        waitUntil { sheet() == null }
        val again = openSheet()
        assertNotSame(list, again)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertSame(hint, popup())
        assertFalse(hint.isShowing)
    }

    /** pmain5 s45: the main wallet row's menu adds an address (J19); an address added closes the sheet, a cancel keeps it. */
    @Test
    fun theMainRowsMenuOpensTheAddAddressScreenAndAnAddedAddressClosesTheSheet() {
        val wallet = JSONObject(api("POST", "v4/portfolios/wallet", """{"address":"0x52908400098527886E0F7030069857D2E4169EE7","visibility":"personal"}"""))
        api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"}],"connectionId":"multi_wallet","parentId":"${wallet.getString("i")}","mergeIntoParent":true}""")
        AppPreferences.preferences.edit().putBoolean("key_show_network_selection_hint_popup", false).commit()
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", wallet.getString("n"))
        tab(root, wallet.getString("n"))
        val selector = root.findViewById<TextView>(R.id.network_selection_view)
        waitUntil { selector.visibility == View.VISIBLE }
        val page = FragmentManager.findFragment<Fragment>(selector)
        fun sheet() = page.childFragmentManager.fragments.filterIsInstance<PortfolioNetworkSelectionFragment>().firstOrNull { !it.isRemoving }
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as NetworkSelectionPopup
        selector.performClick()
        waitUntil { sheet()?.view != null }
        val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.rvNetworks)
        waitUntil {
            sheet()!!.dialog!!.window!!.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                layout(0, 0, 1080, measuredHeight)
            }
            list.childCount == 2
        }

        // The merged address's row offers delete only
        list.getChildAt(1).performLongClick()
        assertTrue(popup().contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address) == null)
        popup().dismiss()
        list.getChildAt(0).performLongClick()
        val menu = popup()
        menu.contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address).performClick()
        assertFalse(menu.isShowing)
        val activity = page.requireActivity()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NewConnectionActivity::class.java.name, started.component!!.className)
        assertEquals(wallet.getString("i"), started.getStringExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID"))
        assertTrue(started.getBooleanExtra("EXTRA_KEY_ONLY_MULTI_WALLET", false))

        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet() != null)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        waitUntil { sheet() == null }
    }
}
