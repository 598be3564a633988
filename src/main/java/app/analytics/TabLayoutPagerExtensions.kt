package app.analytics

import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioContentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ViewPortfolioTabBinding

/**
 * One tab per page of [pager] (ScreenActionSupplier kind 8), each tab's view made by
 * [inflate] with the page's title; a tab tapped turns the pager to its page and a page turned selects its tab.
 */
fun TabLayout.attachViewPager(pager: ViewPager2, inflate: (LayoutInflater) -> ViewPortfolioTabBinding) {
    TabLayoutMediator(this, pager) { tab, position ->
        tab.customView = inflate(LayoutInflater.from(context)).apply {
            tvPortfolioTabTitle.text = (pager.adapter as? PortfolioContentPagerAdapter)?.title(position)
        }.root
    }.attach()
}
