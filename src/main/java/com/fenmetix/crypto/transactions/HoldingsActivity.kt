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
import com.fenmetix.crypto.transactions.transactions.TransactionsFragment
import com.google.android.material.tabs.TabLayout

/**
 * The holdings screen (missing from the first commit, written from its callers): one portfolio's
 * transactions of a coin and its open orders, on tabs, opened on the tab the caller names
 * ("transactions" when it names none). Its pages read the portfolio from the activity's
 * [HoldingsViewModel]; the portfolio's type and order flags come from the coin's holdings groups.
 * Order and trade history pages stay out (their fragments wait in src/pending).
 */
class HoldingsActivity : AppCompatActivity() {

    private lateinit var holdingsViewModel: HoldingsViewModel
    private var coin: Coin? = null
    private var portfolioType: PortfolioKt.Type? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holdings)
        coin = IntentCompat.getParcelableExtra(intent, EXTRA_KEY_COIN, Coin::class.java)
        val portfolioId = intent.getStringExtra(EXTRA_KEY_PORTFOLIO_ID)
        holdingsViewModel = ViewModelProvider(this).get(HoldingsViewModel::class.java)
        holdingsViewModel.portfolioId.value = portfolioId
        RequestManager.getInstance().getHoldings(coin?.identifier, object : GetHoldingsGroupsResponse() {
            override fun onResponse(pHoldingsGroups: List<HoldingsGroup>, pTotalCount: Double, pAvgBuy: String,
                                    pAvgSell: String, pTotalWorth: String, pProfitLoss: String, pProfitLossPercent: String) {
                val group = pHoldingsGroups.firstOrNull { it.portfolioId == portfolioId } ?: return
                portfolioType = PortfolioKt.Type.fromValue(group.portfolioType)
                holdingsViewModel.portfolioType.value = portfolioType
                holdingsViewModel.isOrdersSupported.value = group.isOrdersSupported
                holdingsViewModel.isOrderFillNotificationEnabled.value = group.isOrderNotificationEnabled
            }

            override fun onError(message: String?) {}
        })

        val tabs = findViewById<TabLayout>(R.id.tab_layout)
        tabs.addTab(tabs.newTab().setText(R.string.label_transactions).setTag(TransactionsFragment.TYPE))
        tabs.addTab(tabs.newTab().setText(R.string.label_open_orders).setTag(TAB_OPEN_ORDERS))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val start = if (intent.getStringExtra(EXTRA_KEY_TAB) == TAB_OPEN_ORDERS) 1 else 0
        if (savedInstanceState == null) {
            if (start == 0) showPage(TransactionsFragment.TYPE) else tabs.getTabAt(start)!!.select()
        }
    }

    private fun showPage(tab: String) {
        val page: Fragment = if (tab == TAB_OPEN_ORDERS) OpenOrdersFragment.newInstance(coin)
        else TransactionsFragment.newInstance(coin, holdingsViewModel.portfolioId.value, portfolioType)
        supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
    }

    companion object {
        private const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
        private const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"
        private const val EXTRA_KEY_TAB = "EXTRA_KEY_TAB"
        private const val TAB_OPEN_ORDERS = "open_orders"

        fun createIntent(context: Context, coin: Coin?, portfolioId: String?, tab: String?): Intent =
            Intent(context, HoldingsActivity::class.java)
                .putExtra(EXTRA_KEY_COIN, coin)
                .putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
                .putExtra(EXTRA_KEY_TAB, tab)
    }
}
