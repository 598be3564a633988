/*
 * Opens a discover item's details sheet and checks its links, action button, description toggle,
 * back arrow and portfolios list. openSheet hands a two-item group to DiscoverItemsByTypeActivity,
 * taps the first row, and returns the activity with the DiscoverDetailsFragment's view. That view
 * is found among the children of the activity's first fragment. Started screens are read back
 * through AppLauncher.nextStarted, copies through the system ClipboardManager. Each test starts
 * the app and resets the backend stub, and the portfolios test then adds its own wallets to that
 * data.
 */
package com.fenmetix.crypto.discover

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * A discover item's details sheet through DiscoverDetailsCallback: kind 4 lists the item's
 * links (v2/wallet_utility/single/{id}), a link opens its page, so does its action button; kind 0 toggles the description; an item without
 * links (a category) keeps the links hidden. The sheet's portfolios (DiscoverDetailsAdapterFactory's pair list):
 * a tapped address is copied with the tooltip shown (kind 1, DialogIcon 6), a tapped row opens that portfolio (kind 2).
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverDetailsLinksTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        stubs.server.BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun openSheet(itemId: String, title: String): Pair<FragmentActivity, View> {
        // Only the first item is tapped. The second one gives the list a second row, so the wait
        // below has a count of two to reach.
        val group = DiscoverGroupModel("exchanges", "Exchanges", listOf(
            // as the list has it from v2/wallet_utility (a blank one would keep the sheet's description hidden)
            DiscoverItemModel(itemId, "exchanges", title, "$title's summary", null),
            DiscoverItemModel("exchange-binance", "exchanges", "Binance", "", null),
        ))
        val intent = Intent(RuntimeEnvironment.getApplication(), DiscoverItemsByTypeActivity::class.java)
            .putExtra("extra_key_discover_group_item", group)
        val activity = AppLauncher.start(intent).get() as FragmentActivity
        val items = activity.findViewById<RecyclerView>(R.id.discover_items_list)
        // Rows appear only after the list is measured and laid out, so this is repeated inside the
        // wait. The tall height lets both rows be laid out at once.
        HomeTestSupport.waitFor { items.measure(1080, 40000); items.layout(0, 0, 1080, 40000); items.childCount == 2 }
        items.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.fragments.first()
        // The details sheet is a child of the screen's first fragment, not of the activity.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single()
        return activity to sheet.requireView()
    }

    @Test
    fun sheetListsTheItemsLinksAndTogglesItsDescription() {
        val (activity, sheet) = openSheet("exchange-kraken", "Kraken")
        val links = sheet.findViewById<ViewGroup>(R.id.layoutContent)
        // The links load after the sheet opens, so the wait lasts until both rows are in place.
        HomeTestSupport.waitFor { links.childCount == 2 }
        assertEquals(listOf("Website", "Twitter"), (0 until links.childCount).map { links.getChildAt(it).findViewById<TextView>(R.id.text).text.toString() })
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.group).visibility)
        // Tapping the first link starts a view intent for the item's website.
        links.getChildAt(0).performClick()
        val opened = AppLauncher.nextStarted(activity)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.kraken.com", opened.dataString)
        // the item's action (kind 4): its button, shown for an action with a link, opens that link
        val action = sheet.findViewById<TextView>(R.id.btnCopy)
        // The button's visibility and its label are checked together as one pair.
        assertEquals(View.VISIBLE to "Open Kraken", sheet.findViewById<View>(R.id.btnDiscover).visibility to action.text.toString())
        action.performClick()
        assertEquals("https://www.kraken.com", AppLauncher.nextStarted(activity)!!.dataString)

        val description = sheet.findViewById<TextView>(R.id.tvDiscover)
        val toggle = sheet.findViewById<TextView>(R.id.tvDiscoverDetailsShowLessMore)
        // ScreenActionSupplier kind 6: once laid out, Kraken's one-line description shows whole, with no read-more toggle
        HomeTestSupport.waitFor { description.text.toString() == "United States, since 2011" && toggle.visibility == View.GONE }
        assertEquals(Int.MAX_VALUE, description.maxLines)
        // kind 0 follows the view model's flag: expanded (whole text), then collapsed to five lines
        toggle.performClick()
        assertEquals(Int.MAX_VALUE, description.maxLines)
        toggle.performClick()
        assertEquals(5, description.maxLines)
    }

    @Test
    fun theBarsArrowClosesTheSheetAndKeepsTheScreen() {
        val (activity, sheet) = openSheet("exchange-kraken", "Kraken")
        // The action bar's left arrow closes only the details sheet, as the next two checks show.
        sheet.findViewById<com.fenmetix.crypto.widgets.AppActionBar>(R.id.appActionBar).leftActionView.performClick()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.fragments.first()
        assertEquals(emptyList<Any>(), host.childFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun sheetsPortfoliosCopyTheAddressAndOpenThePortfolio() {
        // The row shortens this address to its first six and last four characters joined by three
        // dots.
        val address = "0xAAAA00000000000000000000000000000000BEEF"
        val wallet = PortfolioTestSupport.portfolio("Main")
        // Sets the wallet address directly on the stub's portfolio, so "Main" gets an address and
        // "Savings", left without one, shows an empty line.
        stubs.server.BackendStub.backend!!.accounts.values.first { wallet in it.portfolios }.portfolios[wallet]!!.walletAddress = address
        PortfolioTestSupport.transaction(wallet, "bitcoin", "buy", 1.0, 30_000.0)
        val manual = PortfolioTestSupport.portfolio("Savings")
        PortfolioTestSupport.transaction(manual, "ethereum", "buy", 2.0, 1_000.0)
        val (activity, sheet) = openSheet("exchange-kraken", "Kraken")
        val pairs = sheet.findViewById<RecyclerView>(R.id.recyclerView1)
        HomeTestSupport.waitFor { pairs.measure(1080, 20000); pairs.layout(0, 0, 1080, 20000); pairs.childCount == 2 }
        val line = { row: Int -> pairs.getChildAt(row).findViewById<TextView>(R.id.discover_item_description) }
        assertEquals("0xAAAA...BEEF", line(0).text.toString())
        assertEquals("", line(1).text.toString())
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Tapping an empty address line copies nothing.
        line(1).performClick()
        assertFalse(clipboard.hasPrimaryClip())
        line(0).performClick()
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The tooltip confirms the copy.
        assertEquals("Copied to clipboard", sheet.findViewById<TextView>(R.id.desc).text.toString())

        // The second row is "Savings", and tapping it opens the home screen with that portfolio's
        // id in a PortfolioIntentModel extra.
        pairs.getChildAt(1).performClick()
        val opened = AppLauncher.nextStarted(activity)!!
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals(manual, opened.getParcelableExtra("extra_key_portfolio_intent_model", PortfolioIntentModel::class.java)!!.portfolioId)
    }

    @Test
    fun anItemWithoutLinksKeepsThemHidden() {
        // A category item has no links.
        val (_, sheet) = openSheet("category-defi", "DeFi")
        HomeTestSupport.waitFor { sheet.findViewById<TextView>(R.id.tvTitle).text.toString() == "DeFi" }
        // The condition never becomes true, so idling goes on for as long as idleUntil allows and
        // a late link load would be seen by the checks below.
        HomeTestSupport.idleUntil { false }
        assertEquals(0, sheet.findViewById<ViewGroup>(R.id.layoutContent).childCount)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.group).visibility)
    }
}
