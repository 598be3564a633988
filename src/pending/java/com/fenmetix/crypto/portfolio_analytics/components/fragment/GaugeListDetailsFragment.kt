package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.google.android.material.textfield.h_2
import databinding.GaugeListDetailsBinding
import app.holders.NftCollectionPagerAdapter
import tablayout.TabMediator
import app.mapper.Converter

/**
 * startPosition picks the first visible tab. With a null portfolioModel the sheet sets up no
 * title, pages or tabs.
 */
class GaugeListDetailsFragment(
    val startPosition: Int = 0,
    val portfolioModel: PortfolioAnalyticsModel? = null,
) : BaseFullScreenBottomSheetDialogFragment<GaugeListDetailsBinding>(GaugeListDetailsBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        portfolioModel?.let { model ->
            binding.actionBar.setTitle(model.name)
            binding.actionBar.setRightActionClickListener(h_2(this, 14))
            val listItems = model.data
            // One page per entry of model.data. The same list goes to Converter, so tab i and page
            // i describe the same entry.
            ArrayList<Fragment>().apply {
                addAll(listItems.map {
                    GaugeListDetailsElementsFragment(it.elements)
                })
            }.let { tabFragments ->
                binding.viewPager.adapter = NftCollectionPagerAdapter(
                    this,
                    tabFragments
                )
            }
            TabMediator(
                binding.tabLayout,
                binding.viewPager,
                Converter(listItems, this)
            ).attach()
            // Applied after the mediator is attached, so the tab strip follows the starting page.
            binding.viewPager.currentItem = startPosition
        }
    }
}
