package com.fenmetix.crypto.portfolio.analytics

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.google.android.material.tabs.TabLayout

/**
 * The legacy portfolio analytics screen that the portfolio list opens on its "portfolio_analytics" action: two pages
 * over all the account's portfolios, the [AnalyticsFragmentKt] (value chart over a date range, trading figures) and
 * [PieChartFragmentKt] (allocation by coin), one tab each, titled as the pages name themselves. The portfolios are
 * fetched first ([PortfoliosManager.updatePortfolios]) so the pages read the account's current holdings; a failed
 * fetch still shows the pages, which then fall back to their empty states.
 */
class AnalyticsActivity : BaseKtActivity() {

    private val pages: List<BaseHomeFragment> by lazy { listOf(AnalyticsFragmentKt.getInstance(), PieChartFragmentKt.getInstance()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analytics_legacy)
        val tabs = findViewById<TabLayout>(R.id.analytics_tabs)
        pages.forEach { tabs.addTab(tabs.newTab().setText(it.getPageTitle())) }
        PortfoliosManager.updatePortfolios {
            if (!isFinishing && !isDestroyed) {
                if (supportFragmentManager.findFragmentById(R.id.analytics_content) == null) {
                    show(pages[tabs.selectedTabPosition.coerceAtLeast(0)])
                }
                tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) = show(pages[tab.position])
                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
            }
        }
    }

    private fun show(page: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.analytics_content, page).commitAllowingStateLoss()
    }
}
