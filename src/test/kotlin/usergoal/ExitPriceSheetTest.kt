/*
 * Drives the exit-strategy setup from a deep link to a saved strategy, then checks what the
 * backend and the setup list keep. The test seeds one portfolio with a bitcoin and an ether buy
 * and opens the app on the exit_strategy link. It follows splash to home to the setup activity and
 * opens BTC's sheet from the setup list. Rows are filled through the type helper, which sets both
 * inputs and drains the main looper before any assertion reads the view model. Saving is tried
 * twice: refused with a zero price, then accepted and read back from the backend and from the
 * refreshed adapter list.
 */
package usergoal

import android.net.Uri
import android.os.Looper
import app.exitprice.ExitPriceItemView
import app.usergoal.adapter.UserGoalAdapter
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A coin of the exit-strategy setup opens its exit-price sheet; its targets are saved with the strategy. */
@RunWith(RobolectricTestRunner::class)
class ExitPriceSheetTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun type(row: ExitPriceItemView, percent: String, price: String) {
        (row.binding.lastPriceExitView as ExitPriceInputView).binding.input.setText(percent)
        (row.binding.containerVelbeRioExitPrice as ExitPriceInputView).binding.input.setText(price)
        // Idling lets the inputs' text listeners reach the sheet's view model before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCoinsExitTargetsAreSavedFromItsSheet() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/exit_strategy")))
        // Home is not launched directly: it is taken from the intent the splash started next.
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { home.supportFragmentManager.fragments.any { it is LorreVikPortfolioFragment && it.view != null } }
        home.supportFragmentManager.fragments.filterIsInstance<LorreVikPortfolioFragment>().first()
            .binding!!.contentBinding.topView.performClick()
        // The click on the fragment's top view started the setup activity; that intent is built
        // here so the setup list can be driven.
        val setup = PortfolioTestSupport.build(SetUpUserGoalActivity::class.java, AppLauncher.nextStarted(home)!!)
        val tab = setup.supportFragmentManager.fragments.filterIsInstance<SetUpLorreVikFragment>().single()
        val list = tab.binding!!.reyclerview
        fun items() = (list.adapter as UserGoalAdapter).currentList.map { it as LorreVikItemModel }
        // More than one child must be laid out too, or the view holder looked up below could be
        // null.
        waitUntil { items().any { it.coin.symbol == "BTC" } && list.childCount > 1 }
        // This index into the adapter's list is also the adapter position the view holder is found
        // by.
        val btc = items().indexOfFirst { it.coin.symbol == "BTC" }
        list.findViewHolderForAdapterPosition(btc)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet opens on one target: the whole amount at today's price; "add exit target" adds a second.
        val sheet = tab.childFragmentManager.fragments.filterIsInstance<SetupLorreVikDetailsFragment>().single()
        val binding = sheet.binding!!
        assertEquals(1, binding.inputContainer.childCount)
        binding.tvSetupDetailsAddExitTarget.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until binding.inputContainer.childCount).map { binding.inputContainer.getChildAt(it) as ExitPriceItemView }
        assertEquals(2, rows.size)
        // The new row asks for the price field's focus; the first typed value clears the request (priceListener).
        assertTrue(sheet.viewModel.exitPrices.last().focusPrice)

        // A target without a price is refused on the sheet: nothing reaches the backend.
        type(rows[0], "60", "50000")
        assertTrue(sheet.viewModel.exitPrices.none { it.focusPrice || it.focusPercent })
        type(rows[1], "40", "0")
        // The save button stays enabled with a zero price; the refusal comes from the click, as
        // the toast below shows.
        assertTrue(binding.btnVelbeRioSave.isEnabled)
        binding.btnVelbeRioSave.performClick()
        assertEquals(sheet.getString(com.fenmetix.crypto.R.string.setup_exit_target_prices_can_not_zero), ShadowToast.getTextOfLatestToast())

        // The best result is a loss below today's worth (red) and a gain above it (green): 60% at 50,000 and 40% at
        // 90,000 give 66,000 against 64,250; with 40% at 80,000, 62,000.
        fun resultColor() = binding.tvAmountBestResult.currentTextColor
        // With 1 BTC held, 0.6 × 50,000 = 30,000 plus 0.4 × 90,000 = 36,000 gives the 66,000 in
        // the comment above.
        type(rows[1], "40", "90000")
        assertEquals(sheet.requireContext().getColor(com.fenmetix.crypto.R.color.green), resultColor())
        type(rows[1], "40", "80000")
        assertEquals(sheet.requireContext().getColor(com.fenmetix.crypto.R.color.red), resultColor())

        // 60% at 50,000 and 40% at 80,000 are kept; the sheet closes and the coin's row carries them.
        binding.btnVelbeRioSave.performClick()
        // Any of the three conditions means the sheet has been dismissed after the save.
        waitUntil { sheet.isRemoving || sheet.dialog == null || !sheet.isAdded }
        // Pending backend calls must finish before the strategy is read back, or the coins list
        // could lack the new targets.
        PortfolioTestSupport.awaitCalls()
        val coins = JSONObject(PortfolioTestSupport.api("GET", "v2/portfolio_goal/exit_strategy/coins?currency=USD")).getJSONArray("coins")
        // The bitcoin entry is found by its coin's i field, and eps holds its saved targets in
        // order.
        val eps = (0 until coins.length()).map { coins.getJSONObject(it) }.single { it.getJSONObject("coin").getString("i") == "bitcoin" }.getJSONArray("eps")
        // Prices are rounded to whole dollars before the comparison, so only that precision is
        // checked.
        assertEquals(listOf(60.0 to 50000.0, 40.0 to 80000.0), (0 until eps.length()).map { i ->
            eps.getJSONObject(i).let { it.getDouble("percent") to Math.round(it.getJSONObject("price").getDouble("USD")).toDouble() }
        })
        // The adapter list refreshes on its own time, so the test waits for BTC's two targets
        // before checking their percents in order.
        waitUntil { items().first { it.coin.symbol == "BTC" }.exitPrices.size == 2 }
        assertEquals(listOf(60.0, 40.0), items().first { it.coin.symbol == "BTC" }.exitPrices.map { it.percent })
    }
}
