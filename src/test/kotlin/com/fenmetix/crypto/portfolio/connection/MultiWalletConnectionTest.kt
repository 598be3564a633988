package com.fenmetix.crypto.portfolio.connection

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyActivity
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.ConnectAndMergeFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONArray
import org.json.JSONObject
import java.time.Duration

/**
 * Multi-wallet: a connect link naming the multi-wallet connection opens the hub on its multi-wallet page
 * (FennoLiaConnectionFragment): one auto-detect address field; "add another" adds fields (fennolia.ClickHandler kind
 * 3), each removable once there are two, a remove takes one away (kind 0); typing goes to the view model's field
 * (ActionHandler kind 16); submit stays off while a field's network is not known (kind 5). A typed address's network is
 * detected after a pause (app.portfolio6 delayedNetworkDetectJob, autoDetectNetworkJob); submit connects the wallets
 * (connectPortfoliosJob) and the hub ends. The networks the connection offers load as the page starts. With portfolios
 * of this connection already held, the merge button (kind 8, FennoLiaSupplier kind 1) opens the connect-and-merge
 * sheet (kinds 4, 7: ConnectAndMergeFragment); the portfolio chosen there takes the wallets (kind 2, connectAndMerge).
 * A field's network opens the network chooser (kind 9: ChooseFennoLiaCurrencyActivity / ChooseFennoLiaCurrencyFragment,
 * app.adapter's model, search coroutines and ChooseNetworkCallback); the network chosen there is the field's (S_2 kind 14)
 * and stays so when an address is typed.
 */
@RunWith(RobolectricTestRunner::class)
class MultiWalletConnectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun layout(hub: NewConnectionActivity) = hub.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun openPage(): Pair<NewConnectionActivity, FennoLiaConnectionFragment> {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/multi_wallet"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        var page: FennoLiaConnectionFragment? = null
        AppLauncher.idleUntil {
            layout(hub)
            page = hub.supportFragmentManager.fragments.firstOrNull { it is FennoLiaConnectionFragment } as FennoLiaConnectionFragment?
            page?.view != null
        }
        return hub to page!!
    }

    /** Lets the typing pause pass (the detect job's 300 ms debounce) and the clock run on while waiting for [done]. */
    private fun pauseUntil(done: () -> Boolean) {
        PortfolioTestSupport.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
            done()
        }
    }

    @Test
    fun theMultiWalletLinkOpensItsFieldsWhichAddAndRemove() {
        val (hub, page) = openPage()
        val root = page.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.rvFields)
        val submit = root.findViewById<View>(R.id.btnSubmit)
        fun rows(): Int { layout(hub); return fields.childCount }
        AppLauncher.idleUntil { rows() == 1 }
        assertEquals("Auto-detect", fields.getChildAt(0).findViewById<TextView>(R.id.tvNetworkTitle).text.toString())
        // the networks the connection offers are fetched as the page starts (applyFetchedNetworksJob)
        PortfolioTestSupport.waitUntil { page.viewModel.networks.size > 1 }
        assertEquals(listOf("Auto-detect", "Ethereum", "Bitcoin", "Tron"), page.viewModel.networks.map { it.name })
        assertEquals(View.GONE, fields.getChildAt(0).findViewById<View>(R.id.ivFennoLiaFieldRemove).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.btnMerge).visibility)
        assertFalse(submit.isEnabled)

        // an address of no known form: its network is not found, no submit
        fields.getChildAt(0).findViewById<EditText>(R.id.inputAddress).setText("0x5290840009")
        fun error() = fields.getChildAt(0).findViewById<TextView>(R.id.tvFennoLiaFieldError).text.toString()
        pauseUntil { rows() == 1 && error().isNotEmpty() }
        assertEquals("0x5290840009", page.viewModel.fields[0].address)
        assertEquals("Unsupported wallet type", error())
        assertFalse(submit.isEnabled)
        assertEquals(0.6f, submit.alpha)

        root.findViewById<View>(R.id.btnAddAnother).performClick()
        root.findViewById<View>(R.id.btnAddAnother).performClick()
        AppLauncher.idleUntil { rows() == 3 }
        assertEquals(View.VISIBLE, fields.getChildAt(2).findViewById<View>(R.id.ivFennoLiaFieldRemove).visibility)
        val removed = page.viewModel.fields[1].id
        fields.getChildAt(1).findViewById<View>(R.id.ivFennoLiaFieldRemove).performClick()
        AppLauncher.idleUntil { rows() == 2 }
        assertTrue(page.viewModel.fields.none { it.id == removed })
        // the typed address stays with the first field
        assertEquals("0x5290840009", page.viewModel.fields[0].address)
    }

    @Test
    fun typedAddressesFindTheirNetworksAndSubmitConnectsThem() {
        val (hub, page) = openPage()
        val root = page.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.rvFields)
        val submit = root.findViewById<View>(R.id.btnSubmit)
        fun rows(): Int { layout(hub); return fields.childCount }
        fun network(row: Int) = fields.getChildAt(row).findViewById<TextView>(R.id.tvNetworkTitle).text.toString()
        AppLauncher.idleUntil { rows() == 1 }
        fields.getChildAt(0).findViewById<EditText>(R.id.inputAddress).setText("0x52908400098527886E0F7030069857D2E4169EE7")
        pauseUntil { network(0) == "Ethereum" }
        root.findViewById<View>(R.id.btnAddAnother).performClick()
        AppLauncher.idleUntil { rows() == 2 }
        assertFalse(submit.isEnabled)
        fields.getChildAt(1).findViewById<EditText>(R.id.inputAddress).setText("bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq")
        pauseUntil { rows() == 2 && network(1) == "Bitcoin" }
        assertEquals(listOf("Ethereum", "Bitcoin"), listOf(network(0), network(1)))
        AppLauncher.idleUntil { submit.isEnabled }
        assertTrue(submit.isEnabled)

        submit.performClick()
        // the connected event comes a second after the answer; the hub then ends
        pauseUntil { hub.isFinishing }
        assertTrue(hub.isFinishing)
        val held = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal"))
        val names = (0 until held.length()).map { held.getJSONObject(it).getString("name") }
        assertTrue(names.toString(), names.any { it.startsWith("Ethereum wallet 0x5290") })
        assertTrue(names.toString(), names.any { it.startsWith("Bitcoin wallet bc1qar") })
    }

    @Test
    fun theMergeSheetOffersTheConnectionsPortfoliosAndMergesTheWalletsIntoTheChosenOne() {
        // a wallet connected earlier through the multi-wallet connection
        val earlier = JSONObject(PortfolioTestSupport.api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"0x52908400098527886E0F7030069857D2E4169EE7"}],"connectionId":"multi_wallet","name":"Multiple wallets"}"""))
            .getJSONArray("portfolios").getJSONObject(0)
        val (hub, page) = openPage()
        val root = page.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.rvFields)
        val merge = root.findViewById<View>(R.id.btnMerge)
        fun rows(): Int { layout(hub); return fields.childCount }
        PortfolioTestSupport.waitUntil { merge.visibility == View.VISIBLE }
        AppLauncher.idleUntil { rows() == 1 }
        fields.getChildAt(0).findViewById<EditText>(R.id.inputAddress).setText("bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq")
        pauseUntil { rows() == 1 && fields.getChildAt(0).findViewById<TextView>(R.id.tvNetworkTitle).text.toString() == "Bitcoin" }

        merge.performClick()
        var sheet: ConnectAndMergeFragment? = null
        PortfolioTestSupport.waitUntil {
            sheet = page.childFragmentManager.fragments.firstOrNull { it is ConnectAndMergeFragment } as ConnectAndMergeFragment?
            sheet?.view != null
        }
        val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun sheetRows(): Int {
            sheet!!.dialog!!.window!!.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                layout(0, 0, 1080, measuredHeight)
            }
            return list.childCount
        }
        AppLauncher.idleUntil { sheetRows() == 1 }
        assertEquals(earlier.getString("n"), list.getChildAt(0).findViewById<TextView>(R.id.tvItemMyPortfoliosName).text.toString())
        list.getChildAt(0).performClick()

        pauseUntil { hub.isFinishing }
        assertTrue(hub.isFinishing)
        val held = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal"))
        val merged = (0 until held.length()).map { held.getJSONObject(it) }.single { it.getString("name").startsWith("Bitcoin wallet bc1qar") }
        assertEquals(earlier.getString("i"), merged.getString("prt"))
    }

    @Test
    fun aFieldsNetworkOpensTheChooserWhoseSearchedChoiceTheFieldTakes() {
        val (hub, page) = openPage()
        val root = page.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.rvFields)
        fun rows(): Int { layout(hub); return fields.childCount }
        fun network() = fields.getChildAt(0).findViewById<TextView>(R.id.tvNetworkTitle).text.toString()
        AppLauncher.idleUntil { rows() == 1 }
        PortfolioTestSupport.waitUntil { page.viewModel.networks.size > 1 }
        fields.getChildAt(0).findViewById<View>(R.id.layoutCurrency).performClick()

        val request = shadowOf(hub).nextStartedActivityForResult.intent
        val chooser = PortfolioTestSupport.start(request) as ChooseFennoLiaCurrencyActivity
        var sheet: ChooseFennoLiaCurrencyFragment? = null
        PortfolioTestSupport.waitUntil {
            sheet = chooser.supportFragmentManager.fragments.firstOrNull { it is ChooseFennoLiaCurrencyFragment } as ChooseFennoLiaCurrencyFragment?
            sheet?.view != null
        }
        val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.rvNetworks)
        fun listed(): List<String> {
            sheet!!.dialog!!.window!!.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewNetworkName).text.toString() }
        }
        AppLauncher.idleUntil { listed().size == 4 }
        assertEquals(listOf("Auto-detect", "Ethereum", "Bitcoin", "Tron"), listed())
        // the field's network is the one checked
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.ivFennoLiaCurrencyCheck).visibility)
        assertEquals(View.GONE, list.getChildAt(3).findViewById<View>(R.id.ivFennoLiaCurrencyCheck).visibility)

        // a search after the typing pause lists the connection's networks of that name
        sheet!!.requireView().findViewById<com.fenmetix.crypto.search_bar.CSSearchView>(R.id.searchView).setSearchText("tr")
        PortfolioTestSupport.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            listed() == listOf("Tron")
        }
        list.getChildAt(0).performClick()
        assertTrue(chooser.isFinishing)
        shadowOf(hub).receiveResult(request, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        AppLauncher.idleUntil { rows() == 1 && network() == "Tron" }

        // a network picked by hand stays the field's when an address is typed: it is not detected again (S_2 kind 14)
        fields.getChildAt(0).findViewById<EditText>(R.id.inputAddress).setText("0x52908400098527886E0F7030069857D2E4169EE7")
        pauseUntil { page.viewModel.fields[0].address.isNotEmpty() }
        AppLauncher.idleUntil { rows() == 1 }
        assertEquals("Tron", network())
    }
}
