/*
 * Opens a shared portfolio page the way the system does, from an ACTION_VIEW link resolved against
 * the manifest, and checks its title, coins, visible total and share action. The token comes from
 * a POST to v3/portfolios/public/links for Main. Savings is seeded too, so the test shows that the
 * page lists only Main's coins.
 */
package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.PortfolioAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A public link opens the shared portfolio page (SharedPortfolioFragment on SharedPortfolioViewModel). */
@RunWith(RobolectricTestRunner::class)
class SharedPortfolioPageTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aLinkShowsThePortfoliosNameValueAndCoinsAndSharesTheLink() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(main, "solana", "buy", 10.0, 100.0)
        transaction(portfolio("Savings"), "ethereum", "buy", 2.0, 2000.0)
        // hideBalance false, so the total is expected without asterisks; the token builds both the
        // link and the expected end of the share text.
        val token = JSONObject(api("POST", "v3/portfolios/public/links", """{"connectionId":"$main","hideBalance":false}""")).getString("token")

        // The link as the system hands it over, resolved through the manifest
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portfolio-tracker.example/p/$token")).setPackage(app.packageName)
        // resolveActivity picks the handling activity from the manifest, and setting its class
        // lets start build it.
        intent.setClassName(app.packageName, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val page = PortfolioTestSupport.start(intent)
        assertEquals("Main", waitFor(page.window.decorView, R.id.shared_portfolio_title) { it.isNotEmpty() })
        val list = page.findViewById<RecyclerView>(R.id.rvAssets)
        // Reads the adapter's current list rather than laid-out rows and keeps only asset models,
        // as symbol and count; for example, BTC 1.0 and SOL 10.0, the count printing with its .0.
        fun coins() = (list.adapter as PortfolioAdapter).currentList.filterIsInstance<PortfolioAssetModel>().map { "${it.coinModel.symbol} ${it.count}" }
        waitUntil { coins().size == 2 }
        // Only that portfolio's coins (not Savings'), and its value shown (the link doesn't hide balances)
        assertEquals(setOf("BTC 1.0", "SOL 10.0"), coins().toSet())
        assertEquals(false, page.findViewById<TextView>(R.id.shared_portfolio_total).text.contains("*"))
        assertEquals(true, page.findViewById<TextView>(R.id.shared_portfolio_total).text.isNotEmpty())

        // Share: the link of this token goes to the share sheet
        page.findViewById<android.view.View>(R.id.shared_portfolio_share_button).performClick()
        // awaitCalls lets the share click's work finish before the started chooser is read.
        PortfolioTestSupport.awaitCalls()
        val chooser = AppLauncher.nextStarted(page)!!
        // The share sheet is a chooser that wraps the real send intent in EXTRA_INTENT, whose text
        // must end with /p/ followed by the token.
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(true, sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/p/$token"))
    }
}
