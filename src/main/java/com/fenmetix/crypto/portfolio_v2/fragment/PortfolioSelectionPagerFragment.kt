/*
 * Builds a two-page pager whose pages are PortfolioSelectionFragments, each told its list type
 * through its arguments. The pages are made once, when this fragment is constructed. onViewCreated
 * gives them to the pager adapter and connects page swipes, the segmented control and the close
 * button to listeners built from this fragment.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.onPageSelected
import app.holders.MultiTypeFragmentAdapter
import app.portfolio.ui.PortfolioSelectionPagerAction
import app.portfolio.ui.PortfolioSelectionPagerTabListener
import app.portfolio3.PortfolioPagerViewModel
import app.portfolio4.limits.PagerCheckedListener
import app.ui.binding.PortfolioSelectionPagerBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The portfolio selection sheet with two pages, my portfolios and the watchlist, each a PortfolioSelectionFragment.
 */
class PortfolioSelectionPagerFragment : Hilt_PortfolioSelectionPagerFragment<PortfolioSelectionPagerBinding>() {

    /**
     * Made on first read from the action kind 1; the cast throws if that action returns anything
     * other than a PortfolioPagerViewModel.
     */
    val viewModel: PortfolioPagerViewModel by lazy { PortfolioSelectionPagerAction(this, 1).invoke() as PortfolioPagerViewModel }

    /** The pages, my portfolios first; the page shows the list of the type in its arguments. */
    val fragments: List<PortfolioSelectionFragment> =
        listOf(PortfolioSelectionType.MY_PORTFOLIOS, PortfolioSelectionType.WATCHLIST).map { type ->
            PortfolioSelectionFragment().apply {
                arguments = Bundle().apply { putParcelable(PortfolioSelectionFragment.EXTRA_KEY_SELECTION_TYPE, type) }
            }
        }

    /**
     * Returns the same list on every read, so the adapter's page 0 is MY_PORTFOLIOS and page 1 is
     * WATCHLIST.
     */
    val tabs: List<Fragment> get() = fragments

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! throws if the binding is still null when super returns.
        binding!!.apply {
            viewPager.adapter = MultiTypeFragmentAdapter(this@PortfolioSelectionPagerFragment, tabs)
            viewPager.onPageSelected { PortfolioSelectionPagerTabListener(this@PortfolioSelectionPagerFragment, 1)(it) }
            segmentedGroup.setOnCheckedChangeListener(PagerCheckedListener(this@PortfolioSelectionPagerFragment, this, 1))
            btnClose.setOnClickListener { PortfolioSelectionPagerTabListener(this@PortfolioSelectionPagerFragment, 0)(it) }
        }
    }
}
