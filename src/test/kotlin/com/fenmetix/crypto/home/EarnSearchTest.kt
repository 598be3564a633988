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

/** Portfolio > Earn: typing searches the protocols (app.news.CallbackDispatcher kind 9) and a protocol's pools (kind 8), each after a pause. */
@RunWith(RobolectricTestRunner::class)
class EarnSearchTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    @Test
    fun typedTextNarrowsTheProtocolsAndThePools() {
        PortfolioTestSupport.api("POST", "v5/portfolios",
            """{"name":"Wallet","visibility":"personal","walletAddress":"0x52908400098527886E0F7030069857D2E4169EE7","blockchain":"Ethereum"}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitForTabs(root, "All", "Wallet")
        PortfolioTestSupport.tab(root, "Wallet")
        root.findViewById<View>(R.id.earn_button).performClick()
        var started: android.content.Intent? = null
        waitUntil { started = shadowOf(root.context as android.app.Activity).nextStartedActivity; started != null }
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() }
        val earn = PortfolioTestSupport.start(started!!) as EarnActivity
        val list = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single()
        val binding = list.binding as FragmentEarnProtocolsBinding
        val protocols = binding.protocolsRecyclerView
        waitUntil { protocols.count() == 4 }

        // Nothing is asked before the pause; then only the protocols with a USDT pool are listed.
        binding.searchViewEarnProtocols.input.setText("usdt")
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(4, protocols.count())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        waitUntil { protocols.count() == 2 }
        assertEquals(2, protocols.count())

        protocols.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        protocols.layout(0, 0, 1080, 4000)
        protocols.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = (detail.binding as EarnProtocolPoolsBinding)
        waitUntil { pools.poolsRecyclerView.count() == 2 }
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
}
