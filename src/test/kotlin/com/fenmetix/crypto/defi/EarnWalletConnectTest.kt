package com.fenmetix.crypto.defi

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.defi3.ApproveStatus
import app.defi3.ConnectionStatus
import app.home.coins.AppConfig2
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import java.math.BigDecimal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * J34 (s37): on the earn deposit sheet of a wallet app's portfolio that is not connected, the action button pairs and
 * opens the wallet app with the pairing's link (WalletEventHandler kind 1 -> contractLiveData -> the first commit's
 * ActionPortfolioCallback2 kind 2 -> CountFormatter.openWallet); the wallet app's approval connects the sheet
 * (WalletEventHandler kind 0 -> checkElriBex on the wallet's package, address and chain id); once approved, the
 * deposit goes to v3/defi/earn/deposit (ActionPortfolioCallback2 kind 5 -> DefiResponseCallback kind 0).
 */
@RunWith(RobolectricTestRunner::class)
class EarnWalletConnectTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
        StandInWallet.account = null
        AppKit.disconnect({}, {})
    }

    @After
    fun tearDown() {
        PortfolioTestSupport.finish()
        AppKit.disconnect({}, {})
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    @Test
    fun theDepositButtonConnectsTheWalletAppAndTheApprovedDepositReachesTheBackend() {
        val wallet = JSONObject(api("POST", "v5/portfolios", """{"name":"MetaMask","visibility":"personal","exchange":"metamask",
            "walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")).getString("i")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)

        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        PortfolioTestSupport.waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity
        val protocols = (earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single().binding as FragmentEarnProtocolsBinding).protocolsRecyclerView
        PortfolioTestSupport.waitUntil { (protocols.adapter?.itemCount ?: 0) == 4 }
        layOut(protocols)
        protocols.getChildAt(2).performClick() // Aave, on Ethereum
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = (detail.binding as EarnProtocolPoolsBinding).poolsRecyclerView
        PortfolioTestSupport.waitUntil { detail.viewModel.selectedPortfolio != null && (pools.adapter?.itemCount ?: 0) > 0 }
        layOut(pools)
        pools.getChildAt(0).findViewById<View>(R.id.btn_earn_pool_deposit).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<ActionPortfolioFragment>().single()
        assertEquals("io.metamask", sheet.viewModel.actionModel!!.packageData)
        assertEquals(ConnectionStatus.NOT_CONNECTED, sheet.viewModel.connectionStatusLiveData.value)

        (sheet.binding as ActionPortfolioBinding).confirmButton.performClick()
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(earn).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("io.metamask", opened.`package`)
        assertEquals(sheet.viewModel.pairing!!.uri, opened.dataString)
        // the wallet app's package is no longer taken for the contract the deposit approves
        assertNotEquals("io.metamask", sheet.viewModel.contractAddress)

        // the wallet app approves the session: the sheet is connected over it
        StandInWallet.account = "0x52908400098527886E0F7030069857D2E4169EE7"
        StandInWallet.open(opened.dataString!!, "io.metamask")
        ShadowLooper.idleMainLooper()
        assertEquals(ConnectionStatus.CONNECTED, sheet.viewModel.connectionStatusLiveData.value)
        // the sheet's status row says so (the first commit's ActionPortfolioCallback2 kind 0)
        assertEquals(sheet.getString(R.string.wallet_status_connected), (sheet.binding as ActionPortfolioBinding).tvApproveWalletStatus.text.toString())
        assertEquals(sheet.viewModel.pairing!!.topic, sheet.viewModel.session!!.topic)

        // the wallet's ether is picked in the sheet's coin picker (ActionPortfolioCallback kind 0), and 0.5 is typed into
        // the sheet's amount input (ActionPortfolioCallback kind 1)
        (sheet.binding as ActionPortfolioBinding).defiFromSelectedCoinLayout.performClick()
        val request = shadowOf(earn).nextStartedActivityForResult
        val picker = PortfolioTestSupport.start(request.intent)
        val coins = picker.findViewById<RecyclerView>(R.id.rvActionPortfolioCoins)
        PortfolioTestSupport.waitUntil { (coins.adapter?.itemCount ?: 0) == 1 }
        layOut(coins)
        coins.getChildAt(0).performClick()
        shadowOf(earn).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        (sheet.binding as ActionPortfolioBinding).etDefiPriceInput.setText("0.5")
        assertEquals(BigDecimal("0.5"), sheet.viewModel.amountLiveData.value)

        // connected, with ether and an amount on the sheet, the approval's SUCCESS sends the deposit (the first commit's
        // ActionPortfolioCallback2 kind 5): the stand-in's transaction is from the wallet into Aave for that amount.
        // SUCCESS is still set here: nothing built asks the allowance before a first SUCCESS (see the s38 report).
        sheet.viewModel.setApproveStatus(ApproveStatus.SUCCESS)
        PortfolioTestSupport.waitUntil { sheet.viewModel.transactionDetails?.transaction?.id != null }
        val tx = sheet.viewModel.transactionDetails!!.transaction!!
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", tx.from)
        assertEquals(JSONObject(api("GET", "v3/defi/earn/protocols/aave")).getString("address"), tx.to)
        assertEquals("500000000000000000", tx.value)
    }
}
