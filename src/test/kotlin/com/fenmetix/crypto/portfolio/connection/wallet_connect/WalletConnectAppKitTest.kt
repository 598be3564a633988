package com.fenmetix.crypto.portfolio.connection.wallet_connect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.session.UserSession
import com.google.android.material.tabs.TabLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectOpenWalletActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.modal.WalletConnectModalFragment
import com.fenmetix.crypto.portfolio.connection.wallet_connect.single.WalletConnectSingleFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import com.valtatix.appkit.ui.components.internal.AppKitComponentKt
import java.time.Duration
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import stubs.server.Portfolio

/**
 * WalletConnect through AppKit: a connect link naming a WalletConnect wallet app opens the hub on its WalletConnect
 * page (WalletConnectModalFragment); its button opens AppKit's modal (CallbackDispatcher kind 4 ->
 * WalletConnectAppKitActivity -> AppKitViewModel.startConnection -> the Compose modal, whose wallet is
 * tapped). The session the wallet approves reaches the page
 * through AppKitDelegate (DappCallback kind 0), which links the session's account (ActionPortfolioViewModel.linkWallet
 * -> v6/portfolios/multi_wallet); signed out, it suggests signing up with the wallet (ConfirmationDialogFragment): cancelled,
 * the hub ends with that portfolio; accepted, the wallet signs the sign-in. The hub's second page pairs with the wallet
 * app itself (WalletConnectSingleFragment).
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

    /** The hub opened on MetaMask's WalletConnect pages, measured until [T] is resumed. */
    private inline fun <reified T : Fragment> openPage(crossinline choose: (NewConnectionActivity) -> Unit = {}): Pair<NewConnectionActivity, T> {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/metamask"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        var page: T? = null
        var chosen = false
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            if (!chosen && hub.findViewById<TabLayout>(R.id.tabLayout).tabCount > 1) {
                choose(hub)
                chosen = true
            }
            page = hub.supportFragmentManager.fragments.firstOrNull { it is T } as T?
            page?.isResumed == true
        }
        return hub to page!!
    }

    /** The texts of the Compose nodes [activity] shows (its AppKit modal), by node. */
    private fun composeNodes(activity: Activity): Map<SemanticsNode, String> {
        fun roots(v: View): List<ViewRootForTest> =
            if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList().orEmpty()
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        return roots(activity.window.decorView).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
            .associateWith { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text } }
    }

    /**
     * The WalletConnect page's button tapped; AppKit's modal (the Compose content: its AppKit route,
     * whose sheet content sets the app's chains) shown, its wallet tapped, and the screen run until it closes.
     */
    private fun connectThroughAppKit(): WalletConnectModalFragment {
        val (page, appKit, texts) = openAppKit()
        val wallet = texts.entries.single { it.value == StandInWallet.name }.key
        wallet.config[SemanticsActions.OnClick].action!!.invoke()
        AppLauncher.idleUntil { appKit.isFinishing }
        return page
    }

    /** The WalletConnect page's button tapped and AppKit's modal run until it shows its title, chains and wallet. */
    private fun openAppKit(): Triple<WalletConnectModalFragment, Activity, Map<SemanticsNode, String>> {
        val (hub, page) = openPage<WalletConnectModalFragment>()
        page.requireView().findViewById<View>(R.id.wallet_connect_button).performClick()
        val started = shadowOf(hub).nextStartedActivity
        assertEquals(WalletConnectAppKitActivity::class.java.name, started.component!!.className)
        val appKit = PortfolioTestSupport.start(started)
        var texts = emptyMap<SemanticsNode, String>()
        repeat(50) {
            if (texts.values.none { it == StandInWallet.name }) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                texts = composeNodes(appKit)
            }
        }
        assertTrue(texts.values.toString(), AppKitComponentKt.TITLE in texts.values)
        assertTrue("Ethereum, BNB Smart Chain, Polygon, Arbitrum One, Base" in texts.values)
        return Triple(page, appKit, texts)
    }

    /** The wallet's portfolio the stand-in holds once [address] is linked. */
    private fun linkedWallet(address: String): Portfolio {
        val backend = BackendStub.backend!!
        PortfolioTestSupport.waitUntil { backend.accounts.values.any { a -> a.portfolios.values.any { it.walletAddress.equals(address, true) } } }
        return backend.accounts.values.flatMap { it.portfolios.values }.single { it.walletAddress.equals(address, true) }
    }

    /** The sign-in suggestion the page shows once the wallet is linked (signed out, no flow suggested before). */
    private fun suggestion(page: Fragment): ConfirmationDialogFragment {
        var dialog: ConfirmationDialogFragment? = null
        PortfolioTestSupport.waitUntil {
            dialog = page.childFragmentManager.fragments.firstOrNull { it is ConfirmationDialogFragment } as ConfirmationDialogFragment?
            dialog?.isResumed == true
        }
        return checkNotNull(dialog) { "No sign-in suggestion shown" }
    }

    /** A first link while signed out suggests signing up with the wallet; cancelled, the wallet linked ends the hub. */
    @Test
    fun theAccountTheWalletApprovesIsLinkedAsAPortfolio() {
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        StandInWallet.account = address
        val page = connectThroughAppKit()
        val wallet = linkedWallet(address)
        assertEquals("Ethereum", wallet.blockchain)
        assertEquals(address.lowercase(), page.viewModel.connectedAddress)
        assertEquals("metamask", page.viewModel.connectionPortfolio.id)
        val dialog = suggestion(page).requireDialog()
        assertEquals(page.getString(R.string.auth_wallet_suggestion_sign_up_title), dialog.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(page.getString(R.string.auth_wallet_suggestion_sign_up_action), dialog.findViewById<TextView>(R.id.btnYes).text)
        dialog.findViewById<View>(R.id.btnNo).performClick()
        val hub = page.requireActivity()
        PortfolioTestSupport.waitUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        assertEquals(wallet.id, shadowOf(hub).resultIntent.getParcelableExtra<PortfolioKt>("extra_key_portfolio")!!.identifier)
    }

    /**
     * The sign-up suggestion accepted: the wallet is asked to sign the stand-in's message (personal_sign through
     * WalletConnectRequestActivity), and the signed login makes an account holding the wallet that the app is signed in to.
     */
    @Test
    fun theAcceptedSuggestionSignsUpWithTheWallet() {
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        StandInWallet.account = address
        val page = connectThroughAppKit()
        suggestion(page).requireDialog().findViewById<View>(R.id.btnYes).performClick()
        val hub = page.requireActivity()
        var request: Intent? = null
        PortfolioTestSupport.waitUntil {
            request = shadowOf(hub).nextStartedActivity?.takeIf { it.component?.className == WalletConnectRequestActivity::class.java.name }
            request != null
        }
        assertEquals("personal_sign", request!!.getStringExtra("extra_wc_method"))
        val params = JSONArray(request!!.getStringExtra("extra_wc_params"))
        val message = String(params.getString(0).removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        assertTrue(message, message.startsWith("Sign in to Fenmetix with ${address.lowercase()}. Nonce: "))
        assertEquals(address.lowercase(), params.getString(1))
        PortfolioTestSupport.start(request!!)
        PortfolioTestSupport.waitUntil { UserSession.getSessionToken() != null }
        val backend = BackendStub.backend!!
        val account = backend.accounts[backend.sessions[UserSession.getSessionToken()]!!.accountId]!!
        assertTrue(account.assignedWallets.keys.any { it.equals(address, true) })
    }

    /** AppKit's modal is a bottom sheet over the screen: a tap outside it (its scrim) closes the screen. */
    @Test
    fun aTapOutsideAppKitsSheetClosesIt() {
        val (_, appKit, texts) = openAppKit()
        val closeSheet = appKit.getString(androidx.compose.ui.R.string.close_sheet)
        val scrim = texts.keys.single { closeSheet in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
        scrim.config[SemanticsActions.OnClick].action!!.invoke()
        AppLauncher.idleUntil { appKit.isFinishing }
    }

    @Test
    fun aWalletThatRejectsTheSessionShowsWhyAndLinksNothing() {
        val page = connectThroughAppKit()
        PortfolioTestSupport.waitUntil { page.viewModel.errorState.value != null }
        assertEquals("The wallet did not approve the session", page.viewModel.errorState.value!!.content)
        assertEquals("The wallet did not approve the session", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendStub.backend!!.accounts.values.all { it.portfolios.values.none { p -> p.walletAddress != null } })
    }

    /**
     * The single-wallet page (the hub's second tab): its button pairs with MetaMask itself: the pairing's URI opens the
     * wallet app (WalletConnectSingleListener kind 0 -> WalletConnectOpenWalletActivity), the session the app approves
     * over it is linked, and its topic is the one the page's requests go over.
     */
    @Test
    fun theSinglePagePairsWithTheWalletAppAndLinksItsAccount() {
        val address = "0x71C7656EC7ab88b098defB751B7401B5f6d8976F"
        StandInWallet.account = address
        val (hub, page) = openPage<WalletConnectSingleFragment> { it.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick() }
        page.requireView().findViewById<View>(R.id.wallet_connect_single_button).performClick()
        val opened = shadowOf(hub).nextStartedActivity
        assertEquals(WalletConnectOpenWalletActivity::class.java.name, opened.component!!.className)
        assertEquals("io.metamask", opened.getStringExtra("extra_package_name"))
        assertEquals(page.viewModel.openWalletAddress, opened.getStringExtra("extra_wc_url"))
        assertEquals("Ethereum", linkedWallet(address).blockchain)
        assertEquals(AppKit.session!!.topic, page.viewModel.sessionTopic)
        assertTrue(opened.getStringExtra("extra_wc_url")!!.startsWith("wc:" + AppKit.session!!.topic))
    }
}
