package com.fenmetix.crypto.portfolio_v2

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.PortfolioBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PortfolioTabTest {

    companion object {
        /** One backend per test JVM: ApiClient reads api.base.url once. */
        val backend: PortfolioBackend by lazy {
            PortfolioBackend(File("stubs/server/portfolio-data.json")).also {
                System.setProperty("api.base.url", it.start())
            }
        }
    }

    private fun waitFor(view: View, id: Int, check: (String) -> Boolean): String {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val text = view.findViewById<TextView>(id).text.toString()
            if (check(text)) return text
            Thread.sleep(25)
        }
        return view.findViewById<TextView>(id).text.toString()
    }

    private fun tab(root: View, name: String) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.first { it.text == name }
    }

    @Test
    fun portfolioTabShowsTotalsProfitLossAndHidesBalance() {
        backend.portfolios.clear()
        backend.addPortfolio("p1", "Main")
        backend.addTransaction("p1", "bitcoin", "buy", 1.0, 50000.0)
        backend.addTransaction("p1", "ethereum", "buy", 2.0, 2500.0)
        backend.addTransaction("p1", "ethereum", "sell", 1.0, 3500.0)
        backend.addPortfolio("p2", "Savings")
        backend.addTransaction("p2", "solana", "buy", 10.0, 100.0)
        backend.addPortfolio("w1", "Whale", "watchlist")
        backend.addTransaction("w1", "bitcoin", "buy", 1.0, 30000.0)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PortfoliosMainFragment()).commitNow()
        val root = activity.findViewById<View>(android.R.id.content)

        // All of my portfolios: 60000 + 3000 + 1500; profit 10000 + 1500 + 500 over 56000 paid in
        assertEquals("$64,500.00", waitFor(root, R.id.total_value) { it.isNotEmpty() })
        assertEquals("P/L +$12,000.00 (+21.43%)", root.findViewById<TextView>(R.id.total_profit).text.toString())
        assertEquals(3, root.findViewById<RecyclerView>(R.id.assets_list).adapter!!.itemCount)

        tab(root, "Main").performClick()
        assertEquals("$63,000.00", root.findViewById<TextView>(R.id.total_value).text.toString())
        assertEquals("P/L +$11,500.00 (+20.91%)", root.findViewById<TextView>(R.id.total_profit).text.toString())

        root.findViewById<Button>(R.id.hide_balance_button).performClick()
        assertEquals("*****", root.findViewById<TextView>(R.id.total_value).text.toString())
        root.findViewById<Button>(R.id.hide_balance_button).performClick()

        // The watchlist holds a bitcoin bought at 30000; the selected "Main" does not carry over
        root.findViewById<Button>(R.id.watchlist_button).performClick()
        assertEquals("$60,000.00", root.findViewById<TextView>(R.id.total_value).text.toString())
        assertEquals("P/L +$30,000.00 (+100.00%)", root.findViewById<TextView>(R.id.total_profit).text.toString())
    }
}
