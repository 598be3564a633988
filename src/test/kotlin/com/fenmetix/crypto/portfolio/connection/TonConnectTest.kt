package com.fenmetix.crypto.portfolio.connection

import android.net.Uri
import android.view.View
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J31 TON Connect: a connect link naming a TON wallet opens the hub on its TON Connect page (TonConnectFragment), which
 * asks the stand-in the message the wallet is to sign, shows it on the TON Connect web page and closes once that load ends.
 */
@RunWith(RobolectricTestRunner::class)
class TonConnectTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun aTonWalletLinkOpensItsPageWhichLoadsTheMessageToSignThenCloses() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/tonkeeper"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        var page: TonConnectFragment? = null
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            page = hub.supportFragmentManager.fragments.firstOrNull { it is TonConnectFragment } as TonConnectFragment?
            page != null
        }
        val viewModel = page!!.viewModel
        assertEquals("tonkeeper", viewModel.connectionPortfolio.id)
        AppLauncher.idleUntil { hub.isFinishing }
        assertTrue(viewModel.messageToSign.value!!.startsWith("Link Tonkeeper to Portfolio Tracker. Nonce: "))
        assertEquals(false, viewModel.loading.value)
        // the message goes to the page's TON Connect web page (first commit's TonConnectCallback kind 1)
        val web = page!!.binding.secondaryView as TonWebView
        AppLauncher.idleUntil { web.visibility == View.VISIBLE }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(viewModel.messageToSign.value!!))
    }
}
