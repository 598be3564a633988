package com.fenmetix.crypto.portfolio_v2.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel

/**
 * The Portfolio page's content pager (PortfolioScreenBinding.viewPagerPortfolios): one page per content tab, in the
 * order PortfolioViewModel.getTabIndex/selectTab count them; the page makes each tab's screen.
 */
class PortfolioContentPagerAdapter(private val page: PortfolioFragment) : FragmentStateAdapter(page) {

    var tabs: List<PortfolioTabModel> = listOf(PortfolioTabModel.ASSETS)
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment = page.contentPage(tabs[position])

    override fun getItemId(position: Int) = tabs[position].ordinal.toLong()

    override fun containsItem(itemId: Long) = tabs.any { it.ordinal.toLong() == itemId }

    /** The tab row's title of the page at [position] (the attachViewPager tabs show it). */
    fun title(position: Int): String = page.getString(when (tabs[position]) {
        PortfolioTabModel.DEFI -> R.string.ppage36_tab_defi
        PortfolioTabModel.NFT -> R.string.ppage36_tab_nft
        PortfolioTabModel.HISTORY -> R.string.ppage36_tab_history
        else -> R.string.ppage36_tab_assets
    })
}
