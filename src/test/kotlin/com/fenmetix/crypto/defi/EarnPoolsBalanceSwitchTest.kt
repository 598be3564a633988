package com.fenmetix.crypto.defi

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

/** Portfolio > Earn > a protocol: the with-balance switch (app.ui.callbacks.CheckedChangeListener kind 7) asks the pools again. */
@RunWith(RobolectricTestRunner::class)
class EarnPoolsBalanceSwitchTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    @Test
    fun theSwitchKeepsOnlyHeldPoolsAndTheTypedSearch() {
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
        val protocols = (list.binding as FragmentEarnProtocolsBinding).protocolsRecyclerView
        waitUntil { protocols.count() == 4 }
        protocols.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        protocols.layout(0, 0, 1080, 4000)
        protocols.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = detail.binding as EarnProtocolPoolsBinding
        waitUntil { pools.poolsRecyclerView.count() == 2 }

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
