/*
 * Shows a full-screen sheet with one tab per entry in the model's data, each entry being a
 * GaugeListItemModel whose elements list fills a GaugeListDetailsElementsFragment page. Tab titles
 * come from the same entries by position, so pages and tabs stay in the same order. Without a
 * model the sheet stays empty.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.databinding.FragmentGaugeListDetailsBinding as GaugeListDetailsBinding
import app.viewmodel.GaugeListDetailsBindingInflater
import app.holders.NftCollectionPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator

// GaugeListDetailsBinding::inflate -> GaugeListDetailsBindingInflater; h_2(this, 14) -> the sheet's dismiss;
// tablayout.TabMediator / Converter(listItems, this) -> TabLayoutMediator with a strategy naming each tab after its
// entry's title.
class GaugeListDetailsFragment(
    val startPosition: Int = 0,
    val portfolioModel: PortfolioAnalyticsModel<*>? = null,
) : BaseFullScreenBottomSheetDialogFragment<GaugeListDetailsBinding>(GaugeListDetailsBindingInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        portfolioModel?.let { model ->
            binding.actionBar.setTitle(model.name)
            binding.actionBar.setRightActionClickListener { dismiss() }
            val listItems = model.data
            ArrayList<Fragment>().apply {
                addAll(listItems.map {
                    // Any entry that is not a GaugeListItemModel throws on this cast.
                    GaugeListDetailsElementsFragment((it as GaugeListItemModel).elements)
                })
            }.let { tabFragments ->
                binding.viewPager.adapter = NftCollectionPagerAdapter(
                    this,
                    tabFragments
                )
            }
            // The title lookup uses the same list as the pages, so a position never falls outside
            // it.
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
            ) { tab, position -> tab.text = (listItems[position] as GaugeListItemModel).title }.attach()
            // Set after the adapter; ViewPager2 clamps an out-of-range startPosition to the
            // nearest page.
            binding.viewPager.currentItem = startPosition
        }
    }
}
