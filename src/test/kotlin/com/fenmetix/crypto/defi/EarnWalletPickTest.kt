package com.fenmetix.crypto.defi

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** An earn protocol opened from the plus menu (no portfolio chosen) loads the earn wallets and works on the one on the protocol's network. */
@RunWith(RobolectricTestRunner::class)
class EarnWalletPickTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Returns the response's "i" string; the final check compares this with the picked wallet's
     * portfolioId, and only the Ethereum call keeps it.
     */
    private fun wallet(name: String, address: String, chain: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"$chain"}""")).getString("i")

    private fun names(list: RecyclerView): List<String> {
        // A RecyclerView creates no child rows until it is measured and laid out, so the list gets
        // a fixed 1080 by 4000 box to lay out its rows before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_earn_protocol_name).text.toString() }
    }

    @Test
    fun aProtocolOpenedWithoutAPortfolioTakesTheWalletOnItsNetwork() {
        // Bitcoin runs no earn protocol; Solana does, but not Aave
        wallet("Cold", "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq", "Bitcoin")
        wallet("Sol", "7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV", "Solana")
        val eth = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7", "Ethereum")

        // The launch intent starts the splash screen, and nextStarted(splash) returns the intent
        // it fired, which is then started and cast to HomeActivity.
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        // The plus menu is pressed only after the coin cache has filled and the home session has
        // started.
        PortfolioTestSupport.waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity
        val list = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single()
        val binding = list.binding as FragmentEarnProtocolsBinding
        // Four protocols are expected in total; Aave is the third row, index 2.
        PortfolioTestSupport.waitUntil { (binding.protocolsRecyclerView.adapter?.itemCount ?: 0) == 4 }
        assertEquals("Aave", names(binding.protocolsRecyclerView)[2])

        // getChildAt(2) is only non-null because names() above already laid out the list.
        binding.protocolsRecyclerView.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = detail.binding as EarnProtocolPoolsBinding
        // the earn wallets come first, then the protocol's pools for the one picked
        PortfolioTestSupport.waitUntil { detail.viewModel.selectedPortfolio != null && (pools.poolsRecyclerView.adapter?.itemCount ?: 0) == 2 }
        val picked = detail.viewModel.selectedPortfolio!!
        assertEquals(eth, picked.portfolioId)
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", picked.walletAddress)
        // The wallet was posted as "Ethereum" but is expected back in lower case.
        assertEquals("ethereum", picked.blockchain)
    }
}
