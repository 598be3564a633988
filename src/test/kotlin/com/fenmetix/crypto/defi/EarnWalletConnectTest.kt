package com.fenmetix.crypto.defi

import android.content.Intent
import app.defi3.ApproveStatus
import app.defi3.ConnectionStatus
import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import java.math.BigDecimal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.defiTransactionsOf

/**
 * On the earn deposit sheet of a wallet app's portfolio that is not connected, the action button pairs and
 * opens the wallet app with the pairing's link (WalletEventHandler kind 1 -> contractLiveData ->
 * ActionPortfolioCallback2 kind 2 -> CountFormatter.openWallet); the wallet app's approval connects the sheet
 * (WalletEventHandler kind 0 -> checkElriBex on the wallet's package, address and chain id); once approved, the
 * deposit goes to v3/defi/earn/deposit (ActionPortfolioCallback2 kind 5 -> app.defi4.DefiResponseCallback kind 0), and
 * the button opens its wait-to-confirm sheet (DefiClickHandler kind 0 needs the transaction's info).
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
        StandInWallet.account = null
        PortfolioTestSupport.finish()
        AppKit.disconnect({}, {})
    }

    @Test
    fun theDepositButtonConnectsTheWalletAppAndTheApprovedDepositReachesTheBackend() {
        val wallet = EarnSheetPath.wallet("MetaMask", "0x52908400098527886E0F7030069857D2E4169EE7", "metamask")
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 2.0, 2000.0)
        val path = EarnSheetPath.open(R.id.btn_earn_pool_deposit)
        val (earn, sheet) = path.earn to path.sheet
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
        // the sheet's status row says so (ActionPortfolioCallback2 kind 0)
        assertEquals(sheet.getString(R.string.wallet_status_connected), (sheet.binding as ActionPortfolioBinding).tvApproveWalletStatus.text.toString())
        assertEquals(sheet.viewModel.pairing!!.topic, sheet.viewModel.session!!.topic)

        // the wallet's ether is picked in the sheet's coin picker (ActionPortfolioCallback kind 0), and 0.5 is typed into
        // the sheet's amount input (ActionPortfolioCallback kind 1)
        path.pickCoin(path.binding.defiFromSelectedCoinLayout, 1)
        (sheet.binding as ActionPortfolioBinding).etDefiPriceInput.setText("0.5")
        assertEquals(BigDecimal("0.5"), sheet.viewModel.amountLiveData.value)

        // connected, with ether and an amount on the sheet, the approval's SUCCESS sends the deposit
        // (ActionPortfolioCallback2 kind 5): the stand-in's transaction is from the wallet into Aave for that amount.
        // SUCCESS is set again here: ether's allowance (the network's own coin) gave it at the pick, before an amount.
        sheet.viewModel.setApproveStatus(ApproveStatus.SUCCESS)
        PortfolioTestSupport.waitUntil { sheet.viewModel.transactionDetails?.transaction?.id != null }
        val tx = sheet.viewModel.transactionDetails!!.transaction!!
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", tx.from)
        assertEquals(JSONObject(api("GET", "v3/defi/earn/protocols/aave")).getString("address"), tx.to)
        assertEquals("500000000000000000", tx.value)
    }

    @Test
    fun aTokenAboveItsAllowanceIsApprovedThroughTheWalletBeforeItsDepositIsAsked() {
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        val wallet = EarnSheetPath.wallet("MetaMask", address, "metamask")
        PortfolioTestSupport.transaction(wallet, "tether", "buy", 500.0, 1.0)
        PortfolioTestSupport.transaction(wallet, "ethereum", "buy", 1.0, 2000.0)
        val path = EarnSheetPath.open(R.id.btn_earn_pool_deposit, 1) // Aave's USDT pool
        val (earn, sheet) = path.earn to path.sheet
        val binding = sheet.binding as ActionPortfolioBinding
        binding.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
        StandInWallet.account = address
        StandInWallet.open(shadowOf(earn).nextStartedActivity.dataString!!, "io.metamask")
        ShadowLooper.idleMainLooper()

        // USDT picked: the sheet asks its allowance (0, nothing approved yet) and shows the approval step
        path.pickCoin(binding.defiFromSelectedCoinLayout, 2, "USDT")
        PortfolioTestSupport.waitUntil { sheet.viewModel.approveStatusLiveData.value == ApproveStatus.ERROR && sheet.viewModel.transactionDetails?.transaction != null }
        assertEquals(BigDecimal.ZERO, sheet.viewModel.approveInfo!!.amount!!.stripTrailingZeros())
        assertEquals(sheet.getString(R.string.defi_approve) + " USDT", binding.confirmButton.text.toString())
        binding.etDefiPriceInput.setText("120")

        // approve: the wait-to-confirm sheet sends it to the wallet, the stand-in keeps it and reports it mined (polled
        // every 6 s: the clock is moved on); the approved sheet asks the deposit
        binding.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(sheet.childFragmentManager.fragments.filterIsInstance<WaitToConfirmDefiActionBottomSheetFragment>().singleOrNull())
        var tx: com.fenmetix.crypto.models_kt.WalletTransactionItem? = null
        PortfolioTestSupport.waitUntil {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            sheet.viewModel.approveStatusLiveData.value == ApproveStatus.SUCCESS &&
                sheet.viewModel.transactionDetails?.transaction?.takeIf { it.data?.startsWith("0xb6b55f25") == true }?.also { tx = it } != null
        }
        assertEquals(ApproveStatus.SUCCESS, sheet.viewModel.approveStatusLiveData.value)
        val allowance = JSONObject(api("GET", "v3/defi/approve/allowance?walletAddress=$address&poolId=aave-tether&coinId=tether"))
        assertTrue(allowance.getString("amount").length > 20 && !allowance.getBoolean("pending"))
        // the deposit of the 120 USDT typed, into Aave
        assertEquals(JSONObject(api("GET", "v3/defi/earn/protocols/aave")).getString("address"), tx!!.to)
        assertTrue(tx!!.data!!.endsWith(java.math.BigInteger("120000000000000000000").toString(16)))

        // the button again: the deposit's own wait-to-confirm sheet sends it, the wallet signs, the app reports it (save)
        binding.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
        val wait = sheet.childFragmentManager.fragments.filterIsInstance<WaitToConfirmDefiActionBottomSheetFragment>().last()
        assertEquals(tx, wait.transactionDetails!!.transaction)
        val backend = BackendStub.backend!!
        PortfolioTestSupport.waitUntil { ShadowLooper.idleMainLooper(); backend.accounts.values.any { backend.defiTransactionsOf(it).isNotEmpty() } }
        val kept = backend.accounts.values.flatMap { backend.defiTransactionsOf(it) }.single()
        assertEquals(listOf("deposit", "aave-tether", "tether", 120.0), listOf(kept["action"], kept["poolId"], kept["coinId"], (kept["amount"] as Number).toDouble()))
        assertTrue((kept["txHash"] as String).startsWith("0x"))
    }
}
