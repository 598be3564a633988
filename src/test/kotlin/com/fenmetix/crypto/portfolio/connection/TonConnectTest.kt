package com.fenmetix.crypto.portfolio.connection

import android.net.Uri
import android.view.View
import app.portfolio8.TonJsBridge
import app.session.UserSession
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * TON Connect: a connect link naming a TON wallet opens the hub on its TON Connect page (TonConnectFragment), which
 * asks the stand-in the message the wallet is to sign and shows it on the TON Connect web page, staying open while the
 * user picks the wallet.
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

    /** The hub opened on the TON page for the connect link, once that page is up. */
    private fun openTonPage(): Pair<NewConnectionActivity, TonConnectFragment> {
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
        return hub to page!!
    }

    @Test
    fun aTonWalletLinkOpensItsPageWhichLoadsTheMessageToSignAndStaysOpen() {
        val (hub, page) = openTonPage()
        val viewModel = page.viewModel
        assertEquals("tonkeeper", viewModel.connectionPortfolio.id)
        // the message goes to the page's TON Connect web page (TonConnectCallback kind 1)
        val web = page.binding.secondaryView as TonWebView
        AppLauncher.idleUntil { web.visibility == View.VISIBLE }
        assertTrue(viewModel.messageToSign.value!!.startsWith("Link Tonkeeper to Portfolio Tracker. Nonce: "))
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(viewModel.messageToSign.value!!))
        assertEquals(false, viewModel.loadingState.value)
        assertFalse(hub.isFinishing)
    }

    /**
     * The wallet's answer: the TON Connect web page reports the connected wallet's info (AssetMapper kind 7 ->
     * TonScriptInvoker -> TonConnectCallback kind 0 -> ScreenActionSupplier's TON kind). The page links that wallet
     * (ActionPortfolioViewModel.linkWallet -> connectWallets: v6/portfolios/multi_wallet), asks its sign-in status
     * (v4/auth/sign_wallet/status) and, signed out with a wallet no account holds, suggests signing up with it.
     */
    @Test
    fun theWalletThePageReportsIsLinkedAndSuggestsSigningUp() {
        val address = "0:6a1f0c2e9b7d44f1a0c3e5b7d9f1a3c5e7b9d1f3a5c7e9b1d3f5a7c9e1b3d5f7"
        val info = """{"account":{"address":"$address","chain":"-239"},"device":{"appName":"tonkeeper"}}"""
        val (hub, page) = openTonPage()
        val web = page.binding.secondaryView as TonWebView
        AppLauncher.idleUntil { web.visibility == View.VISIBLE }
        (shadowOf(web).getJavascriptInterface("Android") as TonJsBridge).onWalletsReceived(info)
        PortfolioTestSupport.waitUntil { page.viewModel.successState.value != null }
        assertFalse(hub.isFinishing)
        assertEquals(address, page.viewModel.connectedAddress)
        assertEquals(info, page.viewModel.proof)
        assertEquals(AuthWalletFlow.SignUp, page.viewModel.successState.value!!.authFlow)
        assertEquals(AuthWalletFlow.SignUp, page.viewModel.authWalletFlow)
        // the wallet is a TON portfolio of the (signed-out) app's account; no sign-in happened
        val wallet = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.single { it.walletAddress == address }
        assertEquals("TON", wallet.blockchain)
        assertNull(UserSession.getSessionToken())
    }
}
