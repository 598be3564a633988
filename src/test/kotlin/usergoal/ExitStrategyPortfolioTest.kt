/*
 * Robolectric tests that open the exit-strategy portfolio screen from an exit_strategy link and
 * check it against holdings seeded through PortfolioTestSupport. Each test seeds a portfolio, its
 * transactions and sometimes a goal or exit prices through the API. It then starts the launch
 * activity with the link and starts the activity that one launched, which must be HomeActivity.
 * The local helpers look up the fragment, its adapter list or its child sheets anew on each call,
 * so waitUntil can poll them while the screen loads.
 */
package usergoal

import android.net.Uri
import android.view.View
import android.widget.TextView
import adapters.PortfolioAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikBadgeHintFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioGoalInfoMoreActionBottomSheet
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import com.fenmetix.crypto.start.AppLauncher

/** An `exit_strategy` link opens the exit-strategy portfolio over the Portfolio tab, its rows from the holdings. */
@RunWith(RobolectricTestRunner::class)
class ExitStrategyPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theLinkOpensTheHoldingsAtTheirWorthAndThePercentToggle() {
        // The fourth argument is the quantity and the fifth the price: 1 BTC at 30,000 and 2 ETH
        // at 2,000, so 34,000 at purchase prices.
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        // A coin bought and sold again: nothing held, no row.
        transaction(longTerm, "solana", "buy", 5.0, 100.0)
        transaction(longTerm, "solana", "sell", 5.0, 120.0)
        // A goal of 250,000 USD is stored before the app starts, so the screen opens with a goal
        // card far from reached.
        PortfolioTestSupport.api("POST", "v2/portfolio_goal", """{"amount":250000,"currency":"USD"}""")

        // The link goes in as the launch intent's data; start returns the started activity.
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/exit_strategy")))
        // nextStarted gives the intent the launch activity started; the !! fails the test if it
        // started none, and the cast fails if the result is not HomeActivity.
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        assertEquals(R.id.home_nav_portfolio, home.binding.bottomNavigation.selectedItemId)
        // firstOrNull, because the fragment may not be attached yet while waitUntil polls.
        fun screen() = home.supportFragmentManager.fragments.filterIsInstance<LorreVikPortfolioFragment>().firstOrNull()
        // Safe calls and orEmpty give an empty list until the screen, binding and adapter exist; a
        // row that is not a PortfolioAssetModel makes the cast throw.
        fun rows() = ((screen()?.binding?.recyclerView?.adapter as? PortfolioAdapter)?.currentList.orEmpty()).map { it as PortfolioAssetModel }
        // Exactly 2: solana's buy of 5 and sell of 5 net to nothing, so a solana row would make
        // the count 3.
        waitUntil { rows().size == 2 }

        // Held coins only, the larger worth first, priced at today's prices.
        val rows = rows()
        assertEquals(listOf("BTC", "ETH"), rows.map { it.coinModel.symbol })
        // A null totalPrice counts as 0 and fails; percentView false means the rows start in worth
        // mode.
        assertTrue(rows.all { (it.totalPrice ?: 0.0) > 0.0 && !it.percentView })
        // Kept for the percent toggle at the end of the test.
        val view = screen()!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.empty_view).visibility)
        assertTrue(view.findViewById<TextView>(R.id.txt_first_asset_name).text.isNotEmpty())

        // Once: the hint on the goal card's badge (the 2 coins the strategy doesn't cover yet); a tap closes it.
        fun hints() = screen()!!.childFragmentManager.fragments.filterIsInstance<LorreVikBadgeHintFragment>()
        // The hint is a child fragment of the screen, shown once the goal card has loaded.
        waitUntil { hints().isNotEmpty() }
        // Neither BTC nor ETH has exit prices in this test, hence "+2"; single() fails if more
        // than one hint is shown.
        assertEquals("+2", hints().single().requireView().findViewById<TextView>(R.id.tv_Count_hint).text.toString())
        hints().single().requireView().performClick()
        // Runs the pending dismissal so the hint leaves the child fragment manager.
        ShadowLooper.idleMainLooper()
        assertTrue(hints().isEmpty())

        // The goal card's more button opens its actions; a goal changed there (half the old one) reloads the card.
        fun sheets() = screen()!!.childFragmentManager.fragments.filterIsInstance<PortfolioGoalInfoMoreActionBottomSheet>()
        // The footer's text stands for the card's progress; it is read before and after the goal
        // change to detect the reload.
        fun progress() = (screen()!!.binding.contentBinding.footerView as TextView).text.toString()
        val before = progress()
        // This view opens the goal card's action sheet, as the wait below requires.
        screen()!!.requireView().findViewById<View>(R.id.iv_portfolio_goal_close).performClick()
        waitUntil { sheets().isNotEmpty() }
        sheets().single().requireView().findViewById<View>(R.id.tv_user_goal_action_change_goal).performClick()
        // Robolectric records the activity asked for with a result; the intent is kept to hand the
        // result back to home.
        val asked = org.robolectric.Shadows.shadowOf(home).nextStartedActivityForResult.intent
        // Robolectric does not start the asked activity by itself, so it is built from that
        // intent.
        val setup = PortfolioTestSupport.build(com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity::class.java, asked)
        // isShown needs the button and all its parents visible; the ?. covers a view not inflated
        // yet.
        waitUntil { setup.findViewById<View>(R.id.btn_add_custom_goal)?.isShown == true }
        setup.findViewById<View>(R.id.btn_add_custom_goal).performClick()
        ShadowLooper.idleMainLooper()
        // The custom goal fragment is a child of one of the setup's fragments, so the search goes
        // one level down.
        val custom = setup.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment>().single().requireView()
        // 125,000 is half the 250,000 goal; with the holdings worth W, the progress W/250,000
        // becomes W/125,000, twice as much.
        custom.findViewById<TextView>(R.id.et_custom_goal).text = "125000"
        custom.findViewById<View>(R.id.btn_custom_goal_save).performClick()
        waitUntil { setup.isFinishing }
        // Delivers the setup's result code and intent to home as the system would; without it the
        // screen is never told of the new goal.
        org.robolectric.Shadows.shadowOf(home).receiveResult(asked, org.robolectric.Shadows.shadowOf(setup).resultCode, org.robolectric.Shadows.shadowOf(setup).resultIntent)
        waitUntil { sheets().isEmpty() && progress() != before }
        // The message shows the old text if the card did not reload.
        assertTrue("the card still shows $before", sheets().isEmpty() && progress() != before)

        // Hiding the goal closes the sheet and keeps it hidden.
        screen()!!.requireView().findViewById<View>(R.id.iv_portfolio_goal_close).performClick()
        waitUntil { sheets().isNotEmpty() }
        sheets().single().requireView().findViewById<View>(R.id.switch_user_goal_action_hide_goal).performClick()
        waitUntil { sheets().isEmpty() }
        // The hidden state is kept under the sheet's KEY_HIDE_GOAL; the default false makes a
        // missing key fail.
        assertTrue(app.analytics.AppPreferences.preferences.getBoolean(PortfolioGoalInfoMoreActionBottomSheet.KEY_HIDE_GOAL, false))

        // The percent toggle shows each coin's share of the total instead.
        view.findViewById<View>(R.id.txt_right_side).performClick()
        ShadowLooper.idleMainLooper()
        waitUntil { rows().all { it.percentView } }
        // A null share becomes 0 and fails the check below.
        val shares = rows().map { it.totalValueOnPercent ?: 0.0 }
        assertTrue(shares.all { it > 0.0 })
    }

    @Test
    fun aSortHeaderTapReordersTheRowsOnceTheLoadingRowsAreGone() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        // An exit strategy without a goal: bitcoin's exit price.
        PortfolioTestSupport.api("POST", "v2/portfolio_goal/exit_strategy/exit_prices",
            """{"currency":"USD","coin":{"coinId":"bitcoin","items":[{"price":90000,"percent":100}]}}""")
        // Here no goal is set, only bitcoin's exit price of 90,000 for 100 percent.
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/exit_strategy")))
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        // first() and the unchecked casts throw instead of giving empty, unlike the first test's
        // helpers.
        fun screen() = home.supportFragmentManager.fragments.filterIsInstance<LorreVikPortfolioFragment>().first()
        fun symbols() = (screen().binding.recyclerView.adapter as PortfolioAdapter).currentList.map { (it as PortfolioAssetModel).coinModel.symbol }
        waitUntil { symbols().size == 2 }
        val view = screen().requireView()
        // Sorting is only tried once the shimmer placeholder is GONE, as the test's name requires.
        waitUntil { view.findViewById<View>(R.id.portfoliosShimmersItems).visibility == View.GONE }
        assertEquals(listOf("BTC", "ETH"), symbols())

        // The holdings header is the sort in use (worth, highest first): a tap flips it.
        view.findViewById<View>(R.id.portfolioSortOptionQuantity).performClick()
        waitUntil { symbols() == listOf("ETH", "BTC") }
        // The price header sorts by price, highest first, and marks itself with its arrow.
        val price = view.findViewById<TextView>(R.id.portfolioSortOptionPrice)
        price.performClick()
        // BTC's price is above ETH's, so a highest-first price sort puts BTC first again.
        waitUntil { symbols() == listOf("BTC", "ETH") }
        assertEquals("Price", price.text.toString())
        // Index 0 of compoundDrawablesRelative is the start drawable: the arrow moves from the
        // quantity header to the price header.
        assertTrue(price.compoundDrawablesRelative[0] != null)
        assertTrue(view.findViewById<TextView>(R.id.portfolioSortOptionQuantity).compoundDrawablesRelative[0] == null)
    }
}
