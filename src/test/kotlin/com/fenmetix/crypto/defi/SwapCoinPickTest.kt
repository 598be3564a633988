package com.fenmetix.crypto.defi

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.defi.fragment.SyviNixCoinContainerFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Swap coin picking: on the swap sheet (swap link -> SwapActivity -> SwapFragment) the from coin opens the DeFi coin
 * list (SyviNixActionHandler kind 17 -> SyviNixCoinActivity -> SyviNixCoinContainerFragment -> SyviNixCoinFragment
 * over SyviNixCoinViewModel, whose coins come from the stand-in's v4/defi/token/list); a coin found by name and
 * tapped goes back (SyviNixFragmentCallback kind 4) through DefiResultListener and becomes the sheet's from coin.
 */
@RunWith(RobolectricTestRunner::class)
class SwapCoinPickTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Test
    fun fromCoinPickedInTheCoinListShowsOnTheSheet() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/swap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        val swap = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as SwapActivity
        ShadowLooper.idleMainLooper()
        val sheet = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single().requireView()
        val coin = sheet.findViewById<TextView>(R.id.valueView)
        val coinLayout = sheet.findViewById<View>(R.id.defiPriceViewSelectedCoinLayout)
        HomeTestSupport.waitFor { coin.text.toString() == "BTC" && coinLayout.isEnabled }

        coinLayout.performClick()
        val request = shadowOf(swap).nextStartedActivityForResult
        assertEquals(SyviNixCoinActivity::class.java.name, request.intent.component!!.className)
        assertEquals(true, request.intent.getBooleanExtra("EXTRA_KEY_IS_FROM", false))
        assertEquals("bitcoin", request.intent.getStringExtra("EXTRA_KET_SELECTED_COIN_ID"))

        val picker = AppLauncher.start(request.intent).get() as SyviNixCoinActivity
        ShadowLooper.idleMainLooper()
        val container = picker.supportFragmentManager.fragments.filterIsInstance<SyviNixCoinContainerFragment>().single()
        HomeTestSupport.waitFor { container.view?.findViewById<RecyclerView>(R.id.rvDefiCoins)?.adapter?.itemCount ?: 0 > 1 }
        val list = container.requireView().findViewById<RecyclerView>(R.id.rvDefiCoins)

        val search = container.requireView().findViewById<CSSearchView>(R.id.searchView)
        val empty = container.requireView().findViewById<View>(R.id.emptyStateDefiCoinSearch)
        // a typed name is asked of the backend after the list's pause for typing; a name no coin has shows the
        // empty state
        search.setSearchText("zzz")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        HomeTestSupport.waitFor { list.adapter!!.itemCount == 0 && empty.visibility == View.VISIBLE }
        search.setSearchText("teth")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        HomeTestSupport.waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 && empty.visibility == View.GONE }
        val row = list.getChildAt(0)
        assertEquals("Tether", row.findViewById<TextView>(R.id.tv_defi_coin_name).text.toString())
        // the row is as wide as its content (inflated without a parent): the name still takes room
        org.junit.Assert.assertTrue(row.findViewById<TextView>(R.id.tv_defi_coin_name).width > 0)
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(true, picker.isFinishing)

        shadowOf(swap).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("USDT", coin.text.toString())
    }

    /**
     * The to coin (SwapFragmentLambda kind 13 -> the same coin list, EXTRA_KEY_IS_FROM false -> SwapFragment.selectCoinLauncher):
     * the coin picked becomes the to coin and the typed amount is quoted again; the rate row (kinds 5, 4) shows the best
     * stand-in offer's rate.
     */
    @Test
    fun toCoinPickedInTheCoinListIsQuotedInTheRateRow() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/swap"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        val swap = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as SwapActivity
        ShadowLooper.idleMainLooper()
        val sheet = swap.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single().requireView()
        val amount = sheet.findViewById<EditText>(R.id.etDefiPriceInput)
        HomeTestSupport.waitFor { sheet.findViewById<TextView>(R.id.valueView).text.toString() == "BTC" && amount.isEnabled }
        val rateRow = sheet.findViewById<View>(R.id.rateLayout)
        // no offer yet: the rate row stays hidden
        assertEquals(View.GONE, rateRow.visibility)
        amount.setText("2")
        ShadowLooper.idleMainLooper()

        val toSide = sheet.findViewById<View>(R.id.viewSyviNixToCoin)
        toSide.findViewById<View>(R.id.defiPriceViewSelectedCoinLayout).performClick()
        val request = shadowOf(swap).nextStartedActivityForResult
        assertEquals(SyviNixCoinActivity::class.java.name, request.intent.component!!.className)
        assertEquals(false, request.intent.getBooleanExtra("EXTRA_KEY_IS_FROM", true))
        assertEquals("ethereum", request.intent.getStringExtra("EXTRA_KET_SELECTED_COIN_ID"))

        val picker = AppLauncher.start(request.intent).get() as SyviNixCoinActivity
        ShadowLooper.idleMainLooper()
        val container = picker.supportFragmentManager.fragments.filterIsInstance<SyviNixCoinContainerFragment>().single()
        val search = container.requireView().findViewById<CSSearchView>(R.id.searchView)
        val list = container.requireView().findViewById<RecyclerView>(R.id.rvDefiCoins)
        search.setSearchText("teth")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        HomeTestSupport.waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(swap).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val rate = sheet.findViewById<TextView>(R.id.tvSyviNixRate)
        HomeTestSupport.waitFor { rateRow.visibility == View.VISIBLE && rate.text.isNotEmpty() }
        assertEquals("USDT", toSide.findViewById<TextView>(R.id.valueView).text.toString())
        // the to side shows what is received: nothing is typed there (kind 8)
        assertEquals(false, toSide.findViewById<EditText>(R.id.etDefiPriceInput).isEnabled)
        assertEquals("BTC", sheet.findViewById<TextView>(R.id.valueView).text.toString())
        // 2 BTC at 64250 for USDT at 1 (data/coins.json), the fee-free provider's offer the best
        assertEquals("1 BTC = " + format.CurrencyFormatter.formatPriceForSymbol("USDT", 64250.0), rate.text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.groupRateValues).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.groupRateLoaders).visibility)
    }
}
