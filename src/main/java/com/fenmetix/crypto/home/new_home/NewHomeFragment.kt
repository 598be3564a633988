package com.fenmetix.crypto.home.new_home

import Sa.HomeFragmentBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.coins.NewHomeFavoritesFragment
import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import viewmodels.TopCoinsViewModel

/**
 * The new home page (Main tab when the new home page is on): market summary, and the coin pager
 * with top coins and favorites. Its tabs share this fragment's TopCoinsViewModel.
 */
class NewHomeFragment : Hilt_NewHomeFragment() {

    lateinit var binding: HomeFragmentBinding

    val viewModel: TopCoinsViewModel by lazy { ViewModelProvider(this).get(TopCoinsViewModel::class.java) }

    var homeAdapter: HomeCoinsPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HomeCoinsPagerAdapter(this)
        homeAdapter = adapter
        // HomeActivity re-adds this same fragment when its tab comes back: the pages are made anew
        // rather than restored from a saved state naming children that are gone.
        binding.coinsViewPager.isSaveEnabled = false
        binding.coinsViewPager.adapter = adapter
        TabLayoutMediator(binding.coinsTabLayout, binding.coinsViewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.title_top_coins else R.string.title_favorites)
        }.attach()
        // Pull-to-refresh reloads both lists; the spinner stops once the top coins answer.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loadCoins(true)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadCoins(false) }
        // "Search" in the header opens the home search over this page
        binding.actionSearch.setOnClickListener { homeActivity.openFragment(HomeSearchFragment()) }
    }

    /**
     * Fixed tabs first (top coins, favorites). Pages are made
     * anew each time the pager asks, and live with this fragment's view.
     */
    class HomeCoinsPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
        val pages: MutableList<() -> Fragment> = mutableListOf({ NewHomeTopCoinsFragment() }, { NewHomeFavoritesFragment() })

        override fun getItemCount() = pages.size

        override fun createFragment(position: Int) = pages[position]()
    }
}
