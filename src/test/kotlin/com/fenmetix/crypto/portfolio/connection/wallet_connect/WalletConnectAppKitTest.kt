package com.fenmetix.crypto.portfolio.connection.wallet_connect

import android.net.Uri
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.modal.WalletConnectModalFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * J31 WalletConnect through AppKit: a connect link naming a WalletConnect wallet app opens the hub on its WalletConnect
 * page (WalletConnectModalFragment); its button opens AppKit's modal (CallbackDispatcher kind 4 ->
 * WalletConnectAppKitActivity -> AppKitViewModel.startConnection). The session the wallet approves reaches the page
 * through AppKitDelegate (DappCallback kind 0), which links the session's account (ActionPortfolioViewModel.linkWallet
 * -> v6/portfolios/multi_wallet).
 */
@RunWith(RobolectricTestRunner::class)
class WalletConnectAppKitTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        StandInWallet.account = null
        AppKit.disconnect({}, {})
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /** The hub opened on MetaMask's WalletConnect page; the page's button tapped; AppKit's screen run until it closes. */
    private fun connectThroughAppKit(): WalletConnectModalFragment {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/metamask"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        var page: WalletConnectModalFragment? = null
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            page = hub.supportFragmentManager.fragments.firstOrNull { it is WalletConnectModalFragment } as WalletConnectModalFragment?
            page?.isResumed == true
        }
        page!!.requireView().findViewById<View>(R.id.wallet_connect_button).performClick()
        val started = shadowOf(hub).nextStartedActivity
        assertEquals(WalletConnectAppKitActivity::class.java.name, started.component!!.className)
        val appKit = PortfolioTestSupport.start(started)
        AppLauncher.idleUntil { appKit.isFinishing }
        return page!!
    }

    @Test
    fun theAccountTheWalletApprovesIsLinkedAsAPortfolio() {
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        StandInWallet.account = address
        val page = connectThroughAppKit()
        val backend = BackendStub.backend!!
        PortfolioTestSupport.waitUntil { backend.accounts.values.any { a -> a.portfolios.values.any { it.walletAddress.equals(address, true) } } }
        val wallet = backend.accounts.values.flatMap { it.portfolios.values }.single { it.walletAddress.equals(address, true) }
        assertEquals("Ethereum", wallet.blockchain)
        assertEquals(address.lowercase(), page.viewModel.connectedAddress)
        assertEquals("metamask", page.viewModel.connectionPortfolio.id)
    }

    @Test
    fun aWalletThatRejectsTheSessionShowsWhyAndLinksNothing() {
        val page = connectThroughAppKit()
        PortfolioTestSupport.waitUntil { page.viewModel.errorState.value != null }
        assertEquals("The wallet did not approve the session", page.viewModel.errorState.value!!.content)
        assertTrue(BackendStub.backend!!.accounts.values.all { it.portfolios.values.none { p -> p.walletAddress != null } })
    }
}
