package com.fenmetix.crypto.portfolio_v2

import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in as the tests reach it (started before ApiClient reads api.base.url, one device's UUID), and the way in. */
object PortfolioTestSupport {
    fun startFresh() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** Launches the app (Splash -> Home) and taps the Portfolio item of the bottom navigation; the content view. */
    fun openPortfolioTab(): View {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_portfolio).performClick()
        return home.findViewById(R.id.content)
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
}
