/*
 * Starts HomeActivity and attaches a RecyclerView to its content view to serve as the parent for
 * PortfolioAdapter's holders. The adapter gets three callbacks: two append a label to calls, and
 * the third stores whatever object it receives. The test creates one holder of each asset type,
 * taps the hide button twice, then binds two coin rows and the hide row and checks their text and
 * visibility. Last, it checks that an unknown view type throws.
 */
package adapters

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import assets.AssetType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PortfolioAdapter's coin and hide-balances rows report taps to the callbacks it was given. */
@RunWith(RobolectricTestRunner::class)
class PortfolioAdapterTest {
    /**
     * Closing every launched activity after the test keeps HomeActivity from carrying over into
     * the next test.
     */
    @After
    fun close() = AppLauncher.closeAll()

    @Test
    fun rowsReportTaps() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val calls = mutableListOf<String>()
        var clicked: Any? = null
        // The callbacks are positional: first the new-transaction row, then the hide-balances row,
        // then the coin click, which receives the tapped item.
        val adapter = PortfolioAdapter({ calls += "new" }, { calls += "hide" }, { clicked = it })
        // The list gets a layout manager and sits in the activity's content view, so the holders
        // are inflated against a real, attached parent.
        val list = RecyclerView(home).also {
            it.layoutManager = LinearLayoutManager(home)
            home.findViewById<ViewGroup>(android.R.id.content).addView(it)
        }
        val coin = adapter.onCreateViewHolder(list, AssetType.REGULAR.type)
        val hide = adapter.onCreateViewHolder(list, AssetType.HIDE_BALANCES.type)
        // Creating this row must not call its callback: the assertion below expects only the two
        // hide entries.
        adapter.onCreateViewHolder(list, AssetType.NEW_TRANSACTION.type)

        hide.itemView.findViewById<android.view.View>(R.id.portfolio_hide_balances_button).performClick()
        // Each tap is reported separately; two taps give two "hide" entries, with no merging of
        // repeats.
        hide.itemView.findViewById<android.view.View>(R.id.portfolio_hide_balances_button).performClick()
        assertEquals(listOf("hide", "hide"), calls)

        // the rows draw what they are bound to: two coins (one with balances flipped) and the hide-balances row
        fun asset(symbol: String, flipped: Boolean) = com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel(
            symbol, com.fenmetix.crypto.portfolio_v2.model.CoinModel(symbol, symbol, symbol, null, 1, 0.0, false, "", false),
            emptyMap(), null, emptyMap(), emptyMap(), 2.0
        ).apply { countInfoText = "2 $symbol"; totalPriceFormatted = "$ 10"; formattedPrice = "$ 5"; isBalancesFlipped = flipped }
        // A separate regular holder keeps the BTC binding apart from the ETH one bound to coin.
        val btc = adapter.onCreateViewHolder(list, AssetType.REGULAR.type)
        (btc as app.holders.BaseViewHolder<*, Any>).bind(asset("BTC", false))
        val eth = asset("ETH", true)
        (coin as app.holders.BaseViewHolder<*, Any>).bind(eth)
        // a bound coin row hands its asset to the click callback (CallbackDispatcher 8)
        coin.itemView.performClick()
        // The click callback receives the asset bound to the row, not a copy rebuilt from the
        // view.
        assertEquals(eth, clicked)
        assertEquals("BTC", btc.itemView.findViewById<android.widget.TextView>(R.id.portfolio_asset_card_symbol).text.toString())
        assertEquals("2 BTC", btc.itemView.findViewById<android.widget.TextView>(R.id.portfolio_asset_card_count).text.toString())
        // With balances not flipped, the count stays VISIBLE. The flipped row below uses
        // INVISIBLE, which keeps the count's space in the layout.
        assertEquals(android.view.View.VISIBLE, btc.itemView.findViewById<android.view.View>(R.id.portfolio_asset_card_count).visibility)
        // flipped balances hide the count behind its icon
        assertEquals(android.view.View.INVISIBLE, coin.itemView.findViewById<android.view.View>(R.id.portfolio_asset_card_count).visibility)
        (hide as app.holders.BaseViewHolder<*, Any>).bind(app.portfolio.model.PortfolioHideBalancesModel("Balances", true))
        // Binding the hide row with true makes its button read "Show balances".
        assertEquals("Show balances", hide.itemView.findViewById<android.widget.TextView>(R.id.portfolio_hide_balances_button).text.toString())

        // a view type the adapter does not list is refused
        assertThrows(IllegalArgumentException::class.java) { adapter.onCreateViewHolder(list, 99) }
    }
}
