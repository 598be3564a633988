package com.fenmetix.crypto.discover

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity
import com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverContractModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/** The new home's Discover header opens the discover groups (v2/wallet_utility), a group's "See all" its paged items, an item its details sheet. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun RecyclerView.laidOut(): RecyclerView {
        measure(1080, 40000); layout(0, 0, 1080, 40000)
        return this
    }

    /** The texts of every view with [id] under the list's rows, in order. */
    private fun RecyclerView.titles(id: Int): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == id && v is TextView) found += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        laidOut()
        (0 until childCount).forEach { walk(getChildAt(it)) }
        return found
    }

    @Test
    fun homeDiscoverOpensTheGroupsAndAGroupPagesItsItems() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val page = home.currentFragment as NewHomeFragment
        HomeTestSupport.waitFor { !page.viewModel.walletUtilityItems.value.isNullOrEmpty() }
        home.findViewById<View>(R.id.action_new_home_discover).performClick()
        ShadowLooper.idleMainLooper()
        val groups = home.supportFragmentManager.fragments.last() as DiscoverGroupsFragment
        val list = groups.requireView().findViewById<RecyclerView>(R.id.discover_groups_list)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) >= 4 }
        // a signed-out device without portfolios: the exchanges and the categories of the data file
        assertEquals(listOf("Exchanges", "Categories"), list.titles(R.id.discover_section_title))
        val exchanges = BackendStub.backend!!.market.exchanges.map { it["name"].asString }
        // each group's cards are a horizontal list (MultiItemViewHolder kind 8) that a rebound row fills after its diff
        HomeTestSupport.waitFor { list.titles(R.id.discover_item_title).containsAll(exchanges) }

        // "See all" of the categories (13 in the data file: the first 10 come with the group, the rest are paged in)
        list.laidOut().getChildAt(2).findViewById<View>(R.id.discover_section_see_all).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(DiscoverItemsByTypeActivity::class.java.name, intent.component!!.className)
        val activity = AppLauncher.start(intent).get()
        val items = activity.findViewById<RecyclerView>(R.id.discover_items_list)
        val categories = BackendStub.backend!!.market.categories
        HomeTestSupport.waitFor { items.laidOut(); (items.adapter?.itemCount ?: 0) == categories.size }
        assertEquals(categories.toSet(), items.titles(R.id.discover_item_title).toSet())

        // an item opens its details sheet, filled from v2/wallet_utility/single/{id}
        val first = items.laidOut().getChildAt(0)
        val name = first.findViewById<TextView>(R.id.discover_item_title).text.toString()
        first.performClick()
        val sheet = openedSheet(activity)
        val fields = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView2)
        HomeTestSupport.waitFor { fields.laidOut(); (fields.adapter?.itemCount ?: 0) == 2 }
        assertEquals(name, sheet.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("Coins", "Top coin"), fields.titles(R.id.discover_item_title))
        val coins = BackendStub.backend!!.market.coins.count { name in it.categories }
        assertEquals("$coins", fields.titles(R.id.discover_item_description).first())
        // a category has no action: its button stays hidden
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.btnDiscover).visibility)
    }

    private fun openedSheet(activity: android.app.Activity): DiscoverDetailsFragment {
        ShadowLooper.idleMainLooper()
        val host = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first()
        return host.childFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single()
    }

    /** A group the backend doesn't know: its next page is refused, the loader row goes and the items shown stay. */
    @Test
    fun anUnknownGroupKeepsItsItemsWhenTheNextPageIsRefused() {
        val group = DiscoverGroupModel("no_such_group", "Unknown", (1..10).map {
            DiscoverItemModel("item-$it", "no_such_group", "Item $it", "", null)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), DiscoverItemsByTypeActivity::class.java)
            .putExtra("extra_key_discover_group_item", group)
        val activity = AppLauncher.start(intent).get()
        val items = activity.findViewById<RecyclerView>(R.id.discover_items_list)
        HomeTestSupport.waitFor { items.laidOut(); items.adapter?.itemCount == 10 }
        assertEquals((1..10).map { "Item $it" }.toSet(), items.titles(R.id.discover_item_title).toSet())

        // its items are unknown too: the sheet keeps the item it was given and shows the refusal
        items.laidOut().getChildAt(1).performClick()
        val sheet = openedSheet(activity)
        HomeTestSupport.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("Item 2", sheet.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(0, sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter?.itemCount)
    }

    /** The portfolio screen's discover section: the groups for the selection it is handed; a reload before it is attached is dropped. */
    @Test
    fun portfolioDiscoverSectionListsTheGroups() {
        val fragment = com.fenmetix.crypto.discover.fragment.PortfolioDiscoverFragment()
        fragment.arguments = android.os.Bundle()
        fragment.setDiscoverModel(DiscoverContractModel(null, PortfolioSelectionType.MY_PORTFOLIOS, null))
        fragment.reload()
        HomeTestSupport.host(fragment)
        val list = fragment.requireView() as RecyclerView
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) >= 4 }
        assertEquals(listOf("Exchanges", "Categories"), list.titles(R.id.discover_section_title))
    }
}
