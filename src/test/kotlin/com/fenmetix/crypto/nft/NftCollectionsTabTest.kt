/*
 * Builds portfolios on the backend through the API helpers, opens the Portfolio tab and taps NFTs
 * to show the collections that the selected portfolio's wallets hold. The first test checks the
 * empty state, the total row, the value-by and sorting sheets, and a collection opening its page
 * on the holdings. The second checks a row's options popup, which hides a collection and opens the
 * floor-price alert form. Expected prices come from the backend's own answer, formatted with
 * CurrencyFormatter, so the checks follow its data rather than fixed numbers.
 */
package com.fenmetix.crypto.nft

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import format.CurrencyFormatter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Portfolio tab's NFTs: the collections its wallets hold (NFTCollectionsTabFragment), valued and sorted through its sheets; a collection opens on its holdings. */
@RunWith(RobolectricTestRunner::class)
class NftCollectionsTabTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Posts a personal Ethereum portfolio that watches the given wallet address and returns the
     * new portfolio's id from the answer's "i" field.
     */
    private fun wallet(name: String, address: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

    /** Taps NFTs on the Portfolio page: the collections tab once shown. */
    private fun openNfts(root: View): NFTCollectionsTabFragment {
        root.findViewById<Button>(R.id.nfts_button).performClick()
        val home = root.context as HomeActivity
        var tab: NFTCollectionsTabFragment? = null
        // The condition both stores the fragment and reports whether it was found, so polling
        // stops at the first NFTCollectionsTabFragment that has a view; fragments without a view
        // are skipped.
        waitUntil { tab = home.supportFragmentManager.fragments.filterIsInstance<NFTCollectionsTabFragment>().firstOrNull { it.view != null }; tab != null }
        return tab!!
    }

    /** The tab's sheet of type [T] once shown: its view. */
    private inline fun <reified T : androidx.fragment.app.DialogFragment> sheet(tab: NFTCollectionsTabFragment): View {
        var shown: T? = null
        // Same pattern as openNfts, but in the tab's child fragment manager, where its sheets are
        // shown; requireView cannot fail here because only a sheet with a view ends the wait.
        waitUntil { shown = tab.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }; shown != null }
        return shown!!.requireView()
    }

    /**
     * mapNotNull drops children that lack the view id, so the total row and the collection rows
     * share one list but can each be read alone; a total-row id yields a one-element list.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(id)?.text?.toString() }

    @Test
    fun theWalletsCollectionsListWithTheirTotalAndOpenTheirPage() {
        wallet("Ape Wallet", "0xf896527c49b44aab3cf22ae356fa3af8e331f280")
        wallet("Penguin Wallet", "0x6b3b8f3e5a0d4cfb2f0a87a6bd2b3e0f1e8cdd01")
        // Manual is created with no wallet, which leaves it with no NFTs.
        portfolio("Manual")
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as HomeActivity
        waitForTabs(root, "All", "Ape Wallet", "Penguin Wallet", "Manual")

        // A portfolio holding no NFTs: only the total row, and the empty state
        tab(root, "Manual")
        var nfts = openNfts(root)
        waitUntil { nfts.binding!!.emptyStateView.visibility == View.VISIBLE }
        // The total row stays for an empty portfolio, counting 0.
        assertEquals(listOf("0 NFTs"), texts(nfts.binding!!.rvCollections, R.id.tv_nft_total_count))
        assertEquals(home.getString(R.string.nft_list_empty), nfts.binding!!.emptyStateView.binding.tvEmptyViewTitle.text.toString())
        // Popping the back stack and idling removes the Manual tab's NFT fragment, so openNfts
        // below cannot return it instead of the one for All.
        home.supportFragmentManager.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        // All portfolios: both wallets' collections, the larger first, valued by the best offer
        tab(root, "All")
        nfts = openNfts(root)
        val list = nfts.binding!!.rvCollections
        waitUntil { texts(list, R.id.tv_nft_collection_name).size == 2 }
        // Bored Ape Yacht Club comes first, matching apes below, which is collection 0 of the same
        // query.
        assertEquals(listOf("Bored Ape Yacht Club", "Pudgy Penguins"), texts(list, R.id.tv_nft_collection_name))
        assertEquals(View.GONE, nfts.binding!!.emptyStateView.visibility)
        // A query for all currencies, the first 20, floor price in descending order and no hidden
        // collections; its answer supplies the expected values.
        val answer = JSONObject(api("GET", "v3/portfolios/nft/collections?currency=all&skip=0&limit=20&sortBy=floor-price&sortOrder=desc&showHidden=false"))
        val apes = answer.getJSONArray("collections").getJSONObject(0)
        // With the best-offer value, the row price is the collection's totalBidPrice formatted for
        // ETH; take(1) checks the first row only.
        assertEquals(listOf(CurrencyFormatter.formatPriceForSymbol("ETH", apes.getDouble("totalBidPrice"))),
            texts(list, R.id.tv_nft_collection_price).take(1))
        // The total row counts 332 NFTs across both wallets' collections.
        assertEquals(listOf("332 NFTs"), texts(list, R.id.tv_nft_total_count))
        // The total row shows total.bidPrice.USD, formatted in USD.
        assertEquals(listOf(CurrencyFormatter.formatPrice("USD", answer.getJSONObject("total").getJSONObject("bidPrice").getDouble("USD"))),
            texts(list, R.id.tv_nft_total_price))
        assertEquals(listOf(home.getString(R.string.nft_value_by_best_offer)), texts(list, R.id.tv_nft_total_value_by))

        // The value-by label opens its sheet: by the floor price, the total and the rows follow
        list.getChildAt(0).findViewById<View>(R.id.tv_nft_total_value_by).performClick()
        // This click moves the label to floor price, after which the total follows
        // total.floorPrice.USD and the first row follows totalFloorPrice.
        sheet<NFTCollectionsTabValueByDialogFragment>(nfts).findViewById<RadioButton>(R.id.currentEth).performClick()
        waitUntil { texts(list, R.id.tv_nft_total_value_by) == listOf(home.getString(R.string.nft_value_by_floor_price)) }
        assertEquals(listOf(CurrencyFormatter.formatPrice("USD", answer.getJSONObject("total").getJSONObject("floorPrice").getDouble("USD"))),
            texts(list, R.id.tv_nft_total_price))
        assertEquals(CurrencyFormatter.formatPriceForSymbol("ETH", apes.getDouble("totalFloorPrice")), texts(list, R.id.tv_nft_collection_price).first())

        // The sorting icon opens its sheet: the floor price, lowest first
        list.getChildAt(0).findViewById<View>(R.id.iv_nft_total_sorting).performClick()
        val sorting = sheet<NFTCollectionsTabSortingDialogFragment>(nfts)
        // no collection is hidden yet: the sheet shows no "Show hidden collections" switch, nor its words alone
        assertEquals(0, ArrayList<View>().also { sorting.findViewsWithText(it, "Show hidden collections", View.FIND_VIEWS_WITH_TEXT) }.size)
        // Clicking filterDateNewOld here puts Pudgy Penguins before Bored Ape Yacht Club, the
        // reverse of the order above.
        sorting.findViewById<RadioButton>(R.id.filterDateNewOld).performClick()
        waitUntil { texts(list, R.id.tv_nft_collection_name) == listOf("Pudgy Penguins", "Bored Ape Yacht Club") }

        // A collection opens its page on the portfolio's holdings
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.tv_nft_collection_name)?.text == "Bored Ape Yacht Club" }.performClick()
        // The intent is read from the activity's shadow, not through AppLauncher.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NFTCollectionDetailsActivity::class.java.name, intent.component!!.className)
        // Both extras are checked in one pair; select_holdings defaults to false here, so an
        // intent without it fails.
        assertEquals("bored-apes" to true, intent.getStringExtra("nft_collection_id") to intent.getBooleanExtra("select_holdings", false))
        // ... whose Items tab opens on the tokens the wallets hold: a first page and the loader row
        val page = PortfolioTestSupport.build(NFTCollectionDetailsActivity::class.java, intent)
        var items: RecyclerView? = null
        // The same store-and-test wait as in openNfts, this time for a list that has rows.
        waitUntil { items = page.findViewById(R.id.rvNfts); (items?.adapter?.itemCount ?: 0) > 0 }
        // radioFavourite starts checked, so the holdings filter is on, and the 21 rows are a first
        // page of 20 plus the loader row.
        assertEquals(true, page.findViewById<RadioButton>(R.id.radioFavourite).isChecked)
        assertEquals(21, items!!.adapter!!.itemCount)
    }

    /** The row of [name] in the tab's list. */
    private fun row(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView?>(R.id.tv_nft_collection_name)?.text == name }

    @Test
    fun aCollectionsMoreIconHidesItAndOpensItsAlertForm() {
        // Same two wallets as in the first test, without the Manual portfolio.
        wallet("Ape Wallet", "0xf896527c49b44aab3cf22ae356fa3af8e331f280")
        wallet("Penguin Wallet", "0x6b3b8f3e5a0d4cfb2f0a87a6bd2b3e0f1e8cdd01")
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as HomeActivity
        waitForTabs(root, "All", "Ape Wallet", "Penguin Wallet")
        tab(root, "All")
        val nfts = openNfts(root)
        val list = nfts.binding!!.rvCollections
        waitUntil { texts(list, R.id.tv_nft_collection_name).size == 2 }

        // The more icon opens the collection's options: its hide switch off, labelled to hide it
        row(list, "Bored Ape Yacht Club").findViewById<View>(R.id.iv_nft_collection_more).performClick()
        // nfts.popup is set while the options popup is open and is read as null once it closes.
        var popup = nfts.popup!!
        val switch = popup.contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_nft_options_hide)
        assertEquals(false, switch.isChecked)
        assertEquals(home.getString(R.string.nft_tab_hide_collection),
            popup.contentView.findViewById<TextView>(R.id.tv_nft_options_hide).text.toString())

        // The switch hides it: the stand-in keeps it hidden, the popup closes and the row dims
        switch.performClick()
        waitUntil { nfts.popup == null }
        // With showHidden=true the answer still lists both collections, with isHidden set only on
        // Bored Ape Yacht Club; the query without hidden collections lists one.
        val hidden = JSONObject(api("GET", "v3/portfolios/nft/collections?currency=all&skip=0&limit=20&sortBy=floor-price&sortOrder=desc&showHidden=true"))
            .getJSONArray("collections").let { c -> (0 until c.length()).map { c.getJSONObject(it) } }
        assertEquals(listOf("bored-apes" to true, "pudgy-penguins" to false), hidden.map { it.getString("id") to it.getBoolean("isHidden") })
        assertEquals(1, JSONObject(api("GET", "v3/portfolios/nft/collections?currency=all&skip=0&limit=20&sortBy=floor-price&sortOrder=desc&showHidden=false"))
            .getJSONArray("collections").length())
        // The hidden row stays in the list at half alpha, while the other row stays fully opaque.
        waitUntil { row(list, "Bored Ape Yacht Club").findViewById<View>(R.id.layout_nft_collection_content).alpha == 0.5f }
        assertEquals(1f, row(list, "Pudgy Penguins").findViewById<View>(R.id.layout_nft_collection_content).alpha)

        // Opened again it offers to unhide; its alert row opens the floor-price alert form for the collection
        row(list, "Bored Ape Yacht Club").findViewById<View>(R.id.iv_nft_collection_more).performClick()
        popup = nfts.popup!!
        // The same popup on the hidden collection shows the switch on and the unhide label.
        assertEquals(true, popup.contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_nft_options_hide).isChecked)
        assertEquals(home.getString(R.string.nft_tab_unhide_collection),
            popup.contentView.findViewById<TextView>(R.id.tv_nft_options_hide).text.toString())
        popup.contentView.findViewById<View>(R.id.tv_nft_options_alert).performClick()
        var intent: android.content.Intent? = null
        // Waits until the alert row has started an activity; its model extra must name the
        // collection and the NftFloorPrice alert type.
        waitUntil { intent = shadowOf(home).nextStartedActivity; intent != null }
        assertEquals(com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity::class.java.name, intent!!.component!!.className)
        val model = intent!!.getParcelableExtra<com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel>("EXTRA_CREATE_EDIT_ALERT_MODEL")!!
        assertEquals(listOf("bored-apes", "Bored Ape Yacht Club", "NftFloorPrice"),
            listOf(model.nftCollection!!.id, model.nftCollection!!.name, model.alertType.name))
    }
}
