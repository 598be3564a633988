package com.fenmetix.crypto.home

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.start.AppLauncher
import format.CurrencyFormatter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class MarketHeaderCycleTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    /**
     * The markets home's header slot (app.home.actions.PortfolioViewModel) shows the backend's market cap,
     * 24h volume and BTC dominance in turn, each with its 24h change, one every 5 s, then starts again.
     */
    @Test
    fun headerCyclesMarketCapVolumeAndDominance() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment

        val global = BackendStub.backend!!.market.global()
        val settings = UserSettings.get()
        val rate = settings.getRate(settings.currencySymbol)
        fun money(key: String) = CurrencyFormatter.formatCurrency((global[key] as Double) * rate, settings.getCurrencyModel(null))
        fun change(key: String) = CurrencyFormatter.formatPercent(global[key] as Double, true)
        val cap = money("marketCap") to change("marketCapChange")
        val volume = money("volume") to change("volumeChange")
        val dominance = CurrencyFormatter.formatPercent(global["btcDominance"] as Double) to change("btcDominanceChange")
        // The value label has a second writer, the market cap answers (HomeFragment.updateMarketCapValue, every 15 s
        // through marketcap.MarketCapObserver), so the cycle's figure is read from its current item and the change label.
        fun shown() = home.viewModel.liveData.value?.valueText to home.marketCapChangeLabel.text.toString()
        // a rise is shown in the theme's green, a fall in its red
        fun themeColor(attr: Int) = android.util.TypedValue().also { activity.theme.resolveAttribute(attr, it, true) }.data
        val colors = mapOf(volume to "volumeChange", dominance to "btcDominanceChange", cap to "marketCapChange")
            .mapValues { if (global[it.value] as Double >= 0.0) themeColor(R.attr.colorGreen) else themeColor(R.attr.colorRed) }

        // the first figure: the market cap
        HomeTestSupport.waitFor { shown() == cap }
        HomeTestSupport.waitFor { home.marketCap == global["marketCap"] as Double }
        for (expected in listOf(volume, dominance, cap)) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            HomeTestSupport.waitFor { shown() == expected }
            assertEquals(colors[expected], home.marketCapChangeLabel.currentTextColor)
        }
        assertEquals(cap, shown())
    }
}
