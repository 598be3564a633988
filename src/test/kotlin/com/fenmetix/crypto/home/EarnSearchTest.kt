package com.fenmetix.crypto.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Portfolio > Earn: typing searches the protocols (app.news.CallbackDispatcher kind 9) and a protocol's pools (kind 8), each after a pause; the with-balance switch. */
@RunWith(RobolectricTestRunner::class)
class EarnSearchTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Portfolio > All > Earn (a wallet's own row offers deposit, swap and alerts first): the protocols list, once its four protocols are in. */
    private fun openEarn(): Pair<EarnActivity, FragmentEarnProtocolsBinding> {
        PortfolioTestSupport.api("POST", "v5/portfolios",
            """{"name":"Wallet","visibility":"personal","walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitForTabs(root, "All", "Wallet")
        PortfolioTestSupport.action(root, "Earn")
        var started: android.content.Intent? = null
        waitUntil { started = shadowOf(root.context as android.app.Activity).nextStartedActivity; started != null }
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() }
        val earn = PortfolioTestSupport.start(started!!) as EarnActivity
        val list = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single()
        val binding = list.binding as FragmentEarnProtocolsBinding
        waitUntil { binding.protocolsRecyclerView.count() == 4 }
        return earn to binding
    }

    /** Taps the list's second protocol and waits for its two pools. */
    private fun openSecondProtocol(earn: EarnActivity, protocols: RecyclerView): Pair<EarnProtocolDetailFragment, EarnProtocolPoolsBinding> {
        protocols.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        protocols.layout(0, 0, 1080, 4000)
        protocols.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = detail.binding as EarnProtocolPoolsBinding
        waitUntil { pools.poolsRecyclerView.count() == 2 }
        return detail to pools
    }

    @Test
    fun typedTextNarrowsTheProtocolsAndThePools() {
        val (earn, binding) = openEarn()
        val protocols = binding.protocolsRecyclerView

        // Nothing is asked before the pause; then only the protocols with a USDT pool are listed.
        binding.searchViewEarnProtocols.input.setText("usdt")
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(4, protocols.count())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        waitUntil { protocols.count() == 2 }
        assertEquals(2, protocols.count())

        val (detail, pools) = openSecondProtocol(earn, protocols)
        assertEquals("aave", detail.viewModel.protocolId)

        pools.searchViewEarnPool.input.setText("usdt")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("USDT Aave"), detail.viewModel.pools.value!!.map { it.name })
        waitUntil { pools.poolsRecyclerView.count() == 1 }
        assertEquals(1, pools.poolsRecyclerView.count())
        // Clearing lists every pool again at once.
        pools.searchViewEarnPool.input.setText("")
        ShadowLooper.idleMainLooper()
        assertEquals(2, detail.viewModel.pools.value!!.size)
    }

    /** The with-balance switch (app.ui.callbacks.CheckedChangeListener kind 7) asks the pools again. */
    @Test
    fun theSwitchKeepsOnlyHeldPoolsAndTheTypedSearch() {
        val (earn, binding) = openEarn()
        val (detail, pools) = openSecondProtocol(earn, binding.protocolsRecyclerView)

        // The wallet holds none of the pools: switched on, the fresh answer lists none.
        pools.toggle.performClick()
        waitUntil { pools.poolsRecyclerView.count() == 0 }
        assertEquals(true, detail.viewModel.showOnlyWithBalance)

        // Switched off with a search typed, the fresh answer keeps the search.
        pools.searchViewEarnPool.input.setText("usdt")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        pools.toggle.performClick()
        waitUntil { detail.viewModel.loading.value == false && pools.poolsRecyclerView.count() == 1 }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf("USDT Venus"), detail.viewModel.pools.value!!.map { it.name })
    }
}
