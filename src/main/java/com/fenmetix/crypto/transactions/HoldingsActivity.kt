/*
 * onCreate first stores the portfolio id in the shared view model and starts the holdings request,
 * then builds the two fixed tabs and picks the start page. The request's answer arrives later; it
 * fills the view model and may append history tabs. Each tab carries its page type as a String
 * tag. showPage maps that tag to a newly made fragment that replaces the container's content.
 * addTab checks the tags, so the answer and the caller's requested tab can both ask for the same
 * history tab without doubling it.
 */
package com.fenmetix.crypto.transactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.HoldingsGroup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetHoldingsGroupsResponse
import com.fenmetix.crypto.transactions.open_orders.OpenOrdersFragment
import com.fenmetix.crypto.transactions.order_history.OrderHistoryFragment
import com.fenmetix.crypto.transactions.trade_history.TradeHistoryFragment
import com.fenmetix.crypto.transactions.transactions.TransactionsFragment
import com.google.android.material.tabs.TabLayout

/**
 * The holdings screen: one portfolio's transactions of a coin and its open orders, on tabs, opened on the tab the
 * caller names ("transactions" when it names none). Its pages read the portfolio from the activity's
 * [HoldingsViewModel]; the portfolio's type and order flags come from the coin's holdings groups. The order history
 * tab (an exchange portfolio with order history) and the trade history tab (a futures portfolio) show
 * OrderHistoryFragment and TradeHistoryFragment; each is added when the portfolio's holdings group has it, or at
 * once when the caller opens on it.
 */
class HoldingsActivity : AppCompatActivity() {

    private lateinit var holdingsViewModel: HoldingsViewModel
    private var coin: Coin? = null
    /**
     * Set only by the holdings answer, so a transactions page made before that answer arrives gets
     * null.
     */
    private var portfolioType: PortfolioKt.Type? = null
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holdings)
        coin = IntentCompat.getParcelableExtra(intent, EXTRA_KEY_COIN, Coin::class.java)
        val portfolioId = intent.getStringExtra(EXTRA_KEY_PORTFOLIO_ID)
        holdingsViewModel = ViewModelProvider(this).get(HoldingsViewModel::class.java)
        holdingsViewModel.portfolioId.value = portfolioId
        // The callback calls addTab, which reads tabs, so it must run after tabs is assigned
        // further down.
        RequestManager.getInstance().getHoldings(coin?.identifier, object : GetHoldingsGroupsResponse() {
            override fun onResponse(pHoldingsGroups: List<HoldingsGroup>, pTotalCount: Double, pAvgBuy: String,
                                    pAvgSell: String, pTotalWorth: String, pProfitLoss: String, pProfitLossPercent: String) {
                // Only the group of this screen's portfolio counts. With no match, the view model
                // gets no type or flags and no history tab is added.
                val group = pHoldingsGroups.firstOrNull { it.portfolioId == portfolioId } ?: return
                portfolioType = PortfolioKt.Type.fromValue(group.portfolioType)
                holdingsViewModel.portfolioType.value = portfolioType
                holdingsViewModel.isOrdersSupported.value = group.isOrdersSupported
                holdingsViewModel.isOrderFillNotificationEnabled.value = group.isOrderNotificationEnabled
                // addTab adds the tab unselected, so a tab arriving here does not change the page
                // being shown.
                if (group.hasOrderHistory) addTab(OrderHistoryFragment.TYPE)
                if (group.isFutures()) addTab(TradeHistoryFragment.TYPE)
            }

            // On error the screen keeps only its two fixed tabs, and the view model's type and
            // flags stay unset.
            override fun onError(message: String?) {}
        })

        tabs = findViewById(R.id.tab_layout)
        tabs.addTab(tabs.newTab().setText(R.string.label_transactions).setTag(TransactionsFragment.TYPE))
        tabs.addTab(tabs.newTab().setText(R.string.label_open_orders).setTag(TAB_OPEN_ORDERS))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Every tab is created with a String tag, so this cast holds for all of them.
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val asked = intent.getStringExtra(EXTRA_KEY_TAB)
        // A requested history tab is added now, before the answer, so it can be the start tab. The
        // later answer then finds it and does not add it again.
        if (asked == OrderHistoryFragment.TYPE || asked == TradeHistoryFragment.TYPE) addTab(asked)
        // Finds the index of the tab whose tag equals the requested name; an unknown or absent
        // name falls back to 0. For example, "open_orders" gives 1, and selecting that tab makes
        // the listener show OpenOrdersFragment.
        val start = (0 until tabs.tabCount).firstOrNull { tabs.getTabAt(it)!!.tag == asked } ?: 0
        // On recreation the fragment manager restores the page that was shown, so no new page is
        // built here.
        if (savedInstanceState == null) {
            // The first tab added is already selected, so calling select() on it would only count
            // as a reselect; its page is shown directly instead.
            if (start == 0) showPage(TransactionsFragment.TYPE) else tabs.getTabAt(start)!!.select()
        }
    }

    /** Adds the history tab [type] once. */
    private fun addTab(type: String) {
        if ((0 until tabs.tabCount).any { tabs.getTabAt(it)!!.tag == type }) return
        // Any type other than order history gets the trade history title.
        val title = if (type == OrderHistoryFragment.TYPE) R.string.label_order_history else R.string.label_trade_history
        tabs.addTab(tabs.newTab().setText(title).setTag(type), false)
    }

    private fun showPage(tab: String) {
        val page: Fragment = when (tab) {
            TAB_OPEN_ORDERS -> OpenOrdersFragment.newInstance(coin)
            OrderHistoryFragment.TYPE -> OrderHistoryFragment.newInstance(coin)
            TradeHistoryFragment.TYPE -> TradeHistoryFragment.newInstance(coin)
            else -> TransactionsFragment.newInstance(coin, holdingsViewModel.portfolioId.value, portfolioType)
        }
        // replace drops the previous page, so every tab switch builds a fresh fragment with no
        // kept state.
        supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
    }

    companion object {
        private const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
        private const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"
        private const val EXTRA_KEY_TAB = "EXTRA_KEY_TAB"
        /**
         * Tag of the open orders tab; the other tags are the fragments' TYPE values.
         */
        private const val TAB_OPEN_ORDERS = "open_orders"

        /**
         * The extra keys are private, so intents for this screen have to be built here.
         */
        fun createIntent(context: Context, coin: Coin?, portfolioId: String?, tab: String?): Intent =
            Intent(context, HoldingsActivity::class.java)
                .putExtra(EXTRA_KEY_COIN, coin)
                .putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
                .putExtra(EXTRA_KEY_TAB, tab)
    }
}
