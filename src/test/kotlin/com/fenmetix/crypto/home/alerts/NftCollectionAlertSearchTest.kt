/*
 * Robolectric tests follow an NFT floor-price alert from a collection link: the collection page's
 * bell opens the alert form, whose collection row starts the collection search for a result.
 * formFor walks the launch chain and waits for each screen's loaded state. Each test then builds
 * the search from the form's recorded intent and hands the result back with receiveResult, because
 * the two activities run separately. One test picks a searched collection and saves the alert,
 * then checks the fields the backend stored; the other backs out and checks that the form closes
 * with nothing saved.
 */
package com.fenmetix.crypto.home.alerts

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.activity.NFTCollectionAlertSearchActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import java.time.Duration

/**
 * NFT collection search: on the NFT floor-price alert form (opened from a collection page's bell) the collection
 * row opens the collection search (CreateAlertActions kind 1); the collection typed and picked there comes back to
 * the form (CreateAlertResultHandler), and the alert saved is kept for it.
 */
@RunWith(RobolectricTestRunner::class)
class NftCollectionAlertSearchTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** The collection page from its link, then its bell: the alert form on the collection. */
    private fun formFor(id: String): CreateAlertActivity {
        // The splash screen gets a link for the collection id, and home then starts the collection
        // page as the next activity it records.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val page = AppLauncher.start(AppLauncher.nextStarted(home)!!).get()
        // A filled title shows that the collection's details have loaded, so the bell can be used.
        AppLauncher.idleUntil { page.findViewById<TextView>(R.id.tv_nft_collection_title).text.isNotEmpty() }
        page.findViewById<View>(R.id.iv_nft_collection_details_alert).performClick()
        val form = AppLauncher.start(AppLauncher.nextStarted(page)!!).get() as CreateAlertActivity
        // The test waits until the form's layout contains the NFT price selection.
        AppLauncher.idleUntil { form.findViewById<View?>(R.id.price_selection_alert_nft) != null }
        return form
    }

    @Test
    fun collectionPickedInTheSearchIsSavedWithTheAlert() {
        val form = formFor("bored-apes")
        form.findViewById<View>(R.id.tv_name_nft_alert).performClick()
        val request = AppLauncher.nextStarted(form)!!
        assertEquals(NFTCollectionAlertSearchActivity::class.java.name, request.component!!.className)
        // The search is given the collection the form opened on.
        assertEquals("bored-apes", request.getStringExtra("extra_nft_collection_id"))
        val search = AppLauncher.start(request).get()
        search.findViewById<EditText>(R.id.search_input).setText("pudgy")
        // the search waits 300 ms after the last letter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val list = search.findViewById<RecyclerView>(R.id.rv_nft_collections_search)
        // Typing "pudgy" must leave exactly one result.
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) == 1 }
        // Exact measure specs give the list a real 1080x1920 area, so its first row is created and
        // can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Pudgy Penguins", list.getChildAt(0).findViewById<TextView>(R.id.tv_nft_search_name).text.toString())
        list.getChildAt(0).performClick()
        // Picking a row finishes the search with RESULT_OK straight away.
        assertEquals(true, search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)

        // The result is handed to the form by hand, under the same request intent.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)
        AppLauncher.idleUntil { form.findViewById<TextView>(R.id.tv_name_nft_alert).text.toString() == "Pudgy Penguins" }
        assertEquals("Pudgy Penguins", form.findViewById<TextView>(R.id.tv_name_nft_alert).text.toString())
        form.findViewById<EditText>(R.id.etPriceSelectionValue).setText("3")
        form.findViewById<View>(R.id.btn_save_alert_nft).performClick()
        AppLauncher.idleUntil { form.isFinishing }
        // single() needs exactly one alert across all accounts, so the save neither failed nor
        // stored a duplicate.
        val kept = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }.single()
        // The alert is stored with the picked collection's id, not the one the form opened on, and
        // with a price change of 3.
        assertEquals("pudgy-penguins", kept["collectionId"])
        assertEquals(3.0, (kept["priceChange"] as Number).toDouble(), 0.0)
    }

    /** The search's back button closes it without a pick, and the alert form closes behind it (nothing saved). */
    @Test
    fun backFromTheSearchClosesTheForm() {
        val form = formFor("bored-apes")
        form.findViewById<View>(R.id.tv_name_nft_alert).performClick()
        val request = AppLauncher.nextStarted(form)!!
        val search = AppLauncher.start(request).get()
        ShadowLooper.idleMainLooper()
        search.findViewById<View>(R.id.iv_nft_collections_search_back).performClick()
        assertEquals(true, search.isFinishing)
        // The back button leaves the result as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
        shadowOf(form).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // On a canceled result the form finishes itself as well.
        AppLauncher.idleUntil { form.isFinishing }
        assertEquals(true, form.isFinishing)
        // No account holds any alert.
        assertEquals(0, BackendStub.backend!!.accounts.values.sumOf { it.alerts.size })
    }
}
