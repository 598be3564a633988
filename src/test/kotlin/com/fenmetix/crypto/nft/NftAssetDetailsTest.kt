/*
 * Starts the app from an NFT collection link, taps the second item in the collection's list and
 * follows the intent it starts to the asset page. It checks the page's header, stats, properties
 * and owner history against BackendStub's data, then the bell's alert form and the collection
 * link. The second test opens an asset link whose id the backend does not know, and expects a
 * refusal toast with the loader hidden. Both go splash, then HomeActivity, which starts the linked
 * screen itself. waitUntil polls because the data arrives after the screens are created.
 */
package com.fenmetix.crypto.nft

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * A token tapped on an NFT collection's Items tab opens its page (NFTAssetDetailsActivity): name,
 * collection, owner, stat items, properties and previous owners from the stand-in; the bell opens the
 * collection's floor-price alert form, the collection's name the collection; an `nft/asset/{id}` link opens
 * the page too, and an unknown token shows the server's refusal.
 */
@RunWith(RobolectricTestRunner::class)
class NftAssetDetailsTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Each test gets a started, reset backend before the app launches in it.
     */
    @Before
    fun startBackend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Polls up to 600 times, idling the main looper and sleeping 50 ms between checks, so about 30
     * seconds at most. On timeout it returns without failing, and the following assertions report
     * the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * A fixed 1080 by 4000 pixel measure and layout makes the RecyclerView create view holders;
     * without it findViewHolderForAdapterPosition finds none.
     */
    private fun RecyclerView.layoutAll() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun aTappedTokenOpensItsPage() {
        // The launcher intent carries a collection link; HomeActivity, started by the splash,
        // starts the collection screen from it.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/bored-apes"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val collection = AppLauncher.start(AppLauncher.nextStarted(home)!!).get()
        // A lambda, because the list may not be inflated yet when the wait begins.
        val list = { collection.findViewById<RecyclerView?>(R.id.rvNfts) }
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 1 }
        val rv = list()!!
        rv.layoutAll()
        // Position 1 is tapped, which is why the wait asks for more than one item; its name is
        // kept to compare with the page's title.
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        val tapped = row.findViewById<TextView>(R.id.tv_nft_asset_name).text.toString()
        row.performClick()
        val opened = AppLauncher.nextStarted(collection)!!
        val assetId = opened.getStringExtra("nft_asset_id")!!
        // The asset id begins with the collection id and a dash.
        assertTrue(assetId.startsWith("bored-apes-"))

        val page = AppLauncher.start(opened).get()
        val name = page.findViewById<TextView>(R.id.tv_nft_asset_details_name)
        val owners = page.findViewById<RecyclerView>(R.id.rv_nft_asset_transactions)
        // Waits for both the name and the owners list before checking anything.
        waitUntil { name.text.isNotEmpty() && (owners.adapter?.itemCount ?: 0) > 0 }
        assertEquals(tapped, name.text.toString())
        assertEquals("Bored Ape Yacht Club", page.findViewById<TextView>(R.id.tv_nft_asset_collection_name).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.view_nft_asset_owner).visibility)
        // floor price, rarity rank and last sale, and the token's three traits
        val stats = page.findViewById<LinearLayout>(R.id.ll_nft_asset_stats)
        assertEquals(3, stats.childCount)
        // Only the leading digits are checked; any text after them is ignored.
        assertTrue(stats.getChildAt(0).findViewById<TextView>(R.id.tv_nft_asset_stat_value).text.toString().startsWith("12.500"))
        val properties = page.findViewById<RecyclerView>(R.id.rv_nft_asset_properties)
        assertEquals(3, properties.adapter!!.itemCount)
        properties.layoutAll()
        assertEquals("Background", properties.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nftInfoSubtitle).text.toString())
        // the previous owners end with the mint
        val count = owners.adapter!!.itemCount
        owners.layoutAll()
        // The last position, count - 1, holds the mint; the wait above ensures count is at least
        // 1.
        val mintRow = owners.findViewHolderForAdapterPosition(count - 1)!!.itemView
        // the current owner's row is marked with a light background, its dark texts readable on it
        assertEquals(0xFFF2F2F7.toInt(), (owners.findViewHolderForAdapterPosition(0)!!.itemView.background as android.graphics.drawable.ColorDrawable).color)
        assertEquals("mint", mintRow.findViewById<TextView>(R.id.tv_nft_transaction_type).text.toString())
        // a row's copy icon copies its owner's address
        mintRow.findViewById<View>(R.id.iv_nft_transaction_copy).performClick()
        val clipboard = page.getSystemService(android.content.ClipboardManager::class.java)
        // The clipboard must hold the same text the row shows as its owner.
        assertEquals(mintRow.findViewById<TextView>(R.id.tv_nft_transaction_owner).text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_nft_asset_previous_owners_title).visibility)

        // the bell: the collection's floor-price alert form
        page.findViewById<View>(R.id.iv_nft_asset_details_alert).performClick()
        ShadowLooper.idleMainLooper()
        val alert = AppLauncher.nextStarted(page)!!
        assertEquals(CreateAlertActivity::class.java.name, alert.component!!.className)
        // The one-argument getParcelableExtra is deprecated on newer SDKs; the suppression keeps
        // this read as it is.
        @Suppress("DEPRECATION")
        val model = alert.getParcelableExtra<CreateOrEditAlertModel>("EXTRA_CREATE_EDIT_ALERT_MODEL")!!
        // The alert model names the collection, not the token.
        assertEquals("bored-apes", model.nftCollection!!.id)
        assertEquals("Bored Ape Yacht Club", model.nftCollection!!.name)
        // the collection's name: the collection page
        page.findViewById<View>(R.id.tv_nft_asset_collection_name).performClick()
        val back = AppLauncher.nextStarted(page)!!
        // The collection name starts NFTCollectionDetailsActivity with the id from the opening
        // link.
        assertEquals(NFTCollectionDetailsActivity::class.java.name, back.component!!.className)
        assertEquals("bored-apes", back.getStringExtra("nft_collection_id"))
    }

    @Test
    fun aLinkedUnknownTokenShowsTheRefusal() {
        // an nft/asset/{id} link opens the token's page (HomeActivity's tab 18); the stand-in knows no such number
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft/asset/bored-apes-99999"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val opened = AppLauncher.nextStarted(home)!!
        // Home starts the asset page straight from the link, without a collection screen first.
        assertEquals(NFTAssetDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("bored-apes-99999", opened.getStringExtra("nft_asset_id"))
        val page = AppLauncher.start(opened).get()
        // Waits for any toast to appear, then checks its exact text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such asset", ShadowToast.getTextOfLatestToast())
        // The loader is hidden after the refusal, so the page does not go on showing progress.
        assertEquals(View.GONE, page.findViewById<View>(R.id.iv_nft_asset_loader).visibility)
    }
}
