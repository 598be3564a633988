/*
 * Walks from app launch to the DeFi action sheet and handles the sheet's coin picker for the earn
 * tests. open goes splash, Home, the plus menu, EarnActivity, the third protocol row and a pool
 * row's button, then wraps the EarnActivity, the protocol detail fragment and the action sheet
 * found among its child fragments. pickCoin starts the picker from the request the sheet recorded
 * on EarnActivity, taps a coin, and hands the picker's result code and intent back to EarnActivity
 * through receiveResult. Callers create wallets with wallet before open, so the pools page has a
 * selected portfolio.
 */
package com.fenmetix.crypto.defi

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The earn tests' path to the DeFi action sheet (ActionPortfolioFragment): the app started, Home -> plus -> Earn ->
 * Aave -> the ETH pool's Deposit or Withdraw; and the sheet's coin pickers (ActionPortfolioCoinActivity, result back).
 */
class EarnSheetPath(val earn: EarnActivity, val detail: EarnProtocolDetailFragment, val sheet: ActionPortfolioFragment) {
    /**
     * Cast again from the sheet's current binding on every read.
     */
    val binding get() = sheet.binding as ActionPortfolioBinding

    /** Taps [row] (a coin row of the sheet), waits for [shown] coins, narrows them by [search], picks the first and hands its result back. */
    fun pickCoin(row: View, shown: Int, search: String? = null): ActionPortfolioCoinActivity {
        row.performClick()
        // The sheet runs inside EarnActivity, so the picker's start-for-result is recorded on earn
        // along with its intent.
        val request = shadowOf(earn).nextStartedActivityForResult
        // The recorded intent is started by hand to get the picker activity.
        val picker = PortfolioTestSupport.start(request.intent) as ActionPortfolioCoinActivity
        ShadowLooper.idleMainLooper()
        val list = picker.supportFragmentManager.fragments.filterIsInstance<ActionPortfolioCoinFragment>().single().requireView()
        val coins = list.findViewById<RecyclerView>(R.id.rvActionPortfolioCoins)
        // Waits for the full coin list before any search, so shown counts the wallet's coins.
        PortfolioTestSupport.waitUntil { (coins.adapter?.itemCount ?: 0) == shown }
        if (search != null) {
            list.findViewById<CSSearchView>(R.id.searchActionPortfolioCoin).setSearchText(search)
            ShadowLooper.idleMainLooper()
            // The search must leave exactly one coin, so the first row is the one meant.
            assertEquals(1, coins.adapter!!.itemCount)
        }
        layOut(coins)
        // Tapping a coin sets the picker's result and finishes it.
        coins.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // Delivers the picker's result to EarnActivity for the original request, where the sheet
        // takes the coin.
        shadowOf(earn).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        return picker
    }

    companion object {
        /**
         * Exact 1080 by 4000 px specs create child views for every row, since Robolectric lays
         * nothing out by itself.
         */
        fun layOut(list: RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }

        /** A wallet portfolio on Ethereum (an [exchange]'s when given); its id. */
        fun wallet(name: String, address: String, exchange: String? = null): String = JSONObject(api("POST", "v5/portfolios",
            """{"name":"$name","visibility":"personal",${exchange?.let { "\"exchange\":\"$it\"," } ?: ""}"walletAddress":"$address","blockchain":"Ethereum"}""")).getString("i")

        /** Starts the app and opens the sheet with Aave's [pool] (0 ETH, 1 USDT) [button] (btn_earn_pool_deposit / _withdraw). */
        fun open(button: Int, pool: Int = 0): EarnSheetPath {
            // Starts the launch intent, then the HomeActivity intent that the splash screen
            // records.
            val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
            // Waits for cached coins and a started session before the plus button is used.
            PortfolioTestSupport.waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
            home.binding.plusButton.performClick()
            ShadowLooper.idleMainLooper()
            val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
            menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
            val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity
            val protocols = (earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single().binding as FragmentEarnProtocolsBinding).protocolsRecyclerView
            // All four protocol rows must exist before the third one is tapped.
            PortfolioTestSupport.waitUntil { (protocols.adapter?.itemCount ?: 0) == 4 }
            layOut(protocols)
            protocols.getChildAt(2).performClick() // Aave, on Ethereum
            ShadowLooper.idleMainLooper()
            val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
            val pools = (detail.binding as EarnProtocolPoolsBinding).poolsRecyclerView
            // Waits for the selected portfolio as well as the pools, since the sheet is opened on
            // that portfolio.
            PortfolioTestSupport.waitUntil { detail.viewModel.selectedPortfolio != null && (pools.adapter?.itemCount ?: 0) > 0 }
            layOut(pools)
            // The pool index is also the row index, since the layout above creates every row.
            pools.getChildAt(pool).findViewById<View>(button).performClick()
            ShadowLooper.idleMainLooper()
            // The sheet is a child fragment of the detail fragment, and exactly one is expected.
            return EarnSheetPath(earn, detail, detail.childFragmentManager.fragments.filterIsInstance<ActionPortfolioFragment>().single())
        }
    }
}
