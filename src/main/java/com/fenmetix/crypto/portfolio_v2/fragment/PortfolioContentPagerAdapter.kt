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

    /**
     * How many selections the pages were made for: the history, DeFi and NFT pages carry their selection's portfolios,
     * another one makes them anew (the Assets page is handed each selection's coins).
     */
    private var made = 0L

    /** The selection the pages show (PortfolioFragment.render sets it). */
    var selection: Any? = null
        set(value) {
            if (field != value) {
                field = value
                made++
                notifyDataSetChanged()
            }
        }

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment = page.contentPage(tabs[position])

    override fun getItemId(position: Int) = tabs[position].let { if (it == PortfolioTabModel.ASSETS) 0L else made * 16 + it.ordinal }

    override fun containsItem(itemId: Long) = tabs.indices.any { getItemId(it) == itemId }

    /** The tab row's title of the page at [position] (the attachViewPager tabs show it). */
    fun title(position: Int): String = page.getString(when (tabs[position]) {
        PortfolioTabModel.DEFI -> R.string.portfolios_page_tab_defi
        PortfolioTabModel.NFT -> R.string.portfolios_page_tab_nft
        PortfolioTabModel.HISTORY -> R.string.portfolios_page_tab_history
        else -> R.string.portfolios_page_tab_assets
    })
}
