package com.fenmetix.crypto.portfolio_v2

import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in as the tests reach it (started before ApiClient reads api.base.url, one device's UUID), and the way in. */
object PortfolioTestSupport {
    /** Screens a test started; [finish] closes them. */
    private val started = ArrayList<ActivityController<out Activity>>()

    fun startFresh() {
        started.clear()
        BackendStub.start()
        BackendStub.reset()
    }

    /** After each test: closes the screens it started and takes the answers still on their way, so none reaches the next test. */
    fun finish() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        awaitCalls()
    }

    /** Waits until the app's calls to the backend have all been answered, and runs what their answers post. */
    fun awaitCalls() {
        val dispatcher = (net.api.ApiClient::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get(net.api.ApiClient.getInstance()) as okhttp3.OkHttpClient).dispatcher
        // An answer may send the next request: waited for again after its handling ran.
        repeat(3) {
            waitUntil { dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Starts a screen as AppLauncher does; [finish] closes it. */
    fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /** Builds and shows a screen of [cls] with [intent] (as the system would for a result request); [finish] closes it. */
    fun <T : Activity> build(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().also { started.add(it) }.get()

    /** Launches the app (Splash -> Home) and taps the Portfolio item of the bottom navigation; the content view. */
    fun openPortfolioTab(): View {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        home.findViewById<View>(R.id.home_nav_portfolio).performClick()
        return home.findViewById(R.id.content)
    }

    /**
     * [openPortfolioTab] on accounts with unlimited access (v3/me's hasUnlimitedAccess), which the analytics
     * pages' figures need (a free account's pages show the free-trial empty state); the app has it when this returns.
     */
    fun openPaidPortfolioTab(): View {
        BackendStub.backend!!.accounts.values.forEach { it.settings["hasUnlimitedAccess"] = true }
        return openPortfolioTab().also { waitUntil { app.analytics.AppPreferences.hasUnlimitedAccess() } }
    }

    /** The tab names once the tab lists exactly [names] (the portfolios' answer is in). */
    fun waitForTabs(root: View, vararg names: String) {
        fun now() = root.findViewById<LinearLayout?>(R.id.portfolio_tabs)?.let { tabs -> (0 until tabs.childCount).map { (tabs.getChildAt(it) as Button).text.toString() } }
        waitUntil { now() == names.toList() }
        org.junit.Assert.assertEquals(names.toList(), now())
    }

    /** Taps the portfolio tab named [name], once the tab shows it. */
    fun tab(root: View, name: String) {
        fun find() = root.findViewById<LinearLayout?>(R.id.portfolio_tabs)?.let { tabs -> (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.firstOrNull { it.text == name } }
        waitUntil { find() != null }
        find()!!.performClick()
    }

    /** The titles of the page's action row (ShimmerItemsAdapter; none while it shows placeholders), laid out on a phone-sized screen. */
    fun actions(root: View): List<String> = actionViews(root).map { it.text.toString() }

    private fun actionViews(root: View): List<TextView> {
        val row = root.findViewById<RecyclerView>(R.id.portfolio_actions)
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        row.layout(0, 0, 1080, row.measuredHeight)
        return (0 until row.childCount).mapNotNull { row.getChildAt(it).findViewById<TextView?>(R.id.tvPortfoliosAction) }
    }

    /** Taps the action titled [title] in the page's action row, once the row offers it. */
    fun action(root: View, title: String) {
        waitUntil { title in actions(root) }
        actionViews(root).first { it.text.toString() == title }.performClick()
    }

    /** A wallet and a Bitcoin wallet merged into it by the multi-wallet connection (one wallet, two chains): the wallet and the chain. */
    fun chainedWallet(): Pair<JSONObject, JSONObject> {
        val wallet = JSONObject(api("POST", "v4/portfolios/wallet", """{"address":"0x52908400098527886E0F7030069857D2E4169EE7","visibility":"personal"}"""))
        val chain = JSONObject(api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"}],"connectionId":"multi_wallet","parentId":"${wallet.getString("i")}","mergeIntoParent":true}"""))
            .getJSONArray("portfolios").getJSONObject(0)
        return wallet to chain
    }

    /** Taps the wallet tab [name]; the page's network selector once it shows. */
    fun networkSelector(root: View, name: String): TextView {
        tab(root, name)
        val selector = root.findViewById<TextView>(R.id.network_selection_view)
        waitUntil { selector.visibility == View.VISIBLE }
        return selector
    }

    /** The network sheet open on the page of [selector], or null. */
    fun networkSheet(selector: View) = FragmentManager.findFragment<Fragment>(selector).childFragmentManager.fragments
        .filterIsInstance<PortfolioNetworkSelectionFragment>().firstOrNull { !it.isRemoving }

    /** Lays the open network sheet (its dialog's window) out. */
    fun layOutNetworkSheet(selector: View) = networkSheet(selector)!!.dialog!!.window!!.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** Taps [selector]; the network sheet's list once its two rows are laid out. */
    fun openNetworkSheet(selector: View): RecyclerView {
        selector.performClick()
        waitUntil { networkSheet(selector)?.view != null }
        val list = networkSheet(selector)!!.requireView().findViewById<RecyclerView>(R.id.rvNetworks)
        waitUntil { layOutNetworkSheet(selector); list.childCount == 2 }
        return list
    }

    /** The Portfolio page's coin list, its content pager's Assets page (made in a layout pass: the screen is laid out until it is there). */
    fun assetsList(root: View): androidx.recyclerview.widget.RecyclerView {
        fun find() = root.findViewById<androidx.recyclerview.widget.RecyclerView?>(R.id.rvAssets)
        waitUntil {
            root.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.rootView.layout(0, 0, 1080, 1920)
            find() != null
        }
        return find()!!
    }

    /** Sends what the app would send for this device; returns the answer's JSON text. */
    fun api(method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("UUID", utils.AppPreferences.getUuid())
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    fun portfolio(name: String, visibility: String = "personal"): String =
        JSONObject(api("POST", "v5/portfolios", """{"name":"$name","visibility":"$visibility"}""")).getString("i")

    fun transaction(portfolioId: String, coinId: String, type: String, count: Double, price: Double, date: Long = System.currentTimeMillis()) =
        api("POST", "v6/transactions", """{"portfolioId":"$portfolioId","coinId":"$coinId","type":"$type","count":$count,"price":$price,"date":$date}""")

    /** Runs the main looper until the view's text passes [check] (the answer comes back on OkHttp's threads). */
    fun waitFor(root: View, id: Int, check: (String) -> Boolean): String {
        waitUntil { check(root.findViewById<TextView>(id).text.toString()) }
        return root.findViewById<TextView>(id).text.toString()
    }

    fun waitUntil(check: () -> Boolean) {
        // Up to ~15 s: the stand-in answers slowly while the machine runs other builds.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
    }

    /** Waits for [value] to become [expected] and checks it: the exact final state, not the first one shown. */
    fun <T> waitForValue(expected: T, value: () -> T) {
        waitUntil { runCatching { value() }.getOrNull() == expected }
        org.junit.Assert.assertEquals(expected, value())
    }
}
