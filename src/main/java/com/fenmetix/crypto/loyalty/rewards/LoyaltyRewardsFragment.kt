/*
 * Shows the loyalty rewards in a vertical RecyclerView fed by a lazily made RewardsViewModel.
 * Setting up the view attaches the adapter, sends the view model's rewards, loading and error
 * values to RewardsFragmentCallback, then runs RewardsFragmentInitializer.
 */
package com.fenmetix.crypto.loyalty.rewards

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.holders.DispatcherProvider
import app.loyalty.rewards.RewardsAdapter
import app.loyalty.rewards.RewardsBindingInflater
import app.loyalty.rewards.RewardsFragmentCallback
import app.loyalty.rewards.RewardsFragmentInitializer
import app.loyalty.rewards.RewardsViewModel
import app.ui.binding.FragmentLoyaltyRewardsBinding
import com.fenmetix.crypto.base.BaseFragment
import com.google.gson.Gson

/**
 * The loyalty screen's rewards tab: the rewards sparks buy (v2/loyalty/rewards); a tapped reward
 * opens its screen (RewardsFragmentCallback's default kind: LoyaltyRewardDetailActivity). Each time
 * the tab shows again the list reloads quietly, so a reward claimed meanwhile shows as it is now.
 */
class LoyaltyRewardsFragment : Hilt_LoyaltyRewardsFragment<FragmentLoyaltyRewardsBinding>() {

    /**
     * ViewModelProvider keeps one RewardsViewModel per fragment across configuration changes; the
     * factory runs only when none is stored yet, and it passes in a fresh Gson and
     * DispatcherProvider.
     */
    val viewModel: RewardsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                RewardsViewModel(Gson(), DispatcherProvider()) as T
        })[RewardsViewModel::class.java]
    }

    val adapter: RewardsAdapter by lazy { RewardsFragmentInitializer(this, 0).invoke() as RewardsAdapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.listRewards.layoutManager = LinearLayoutManager(requireContext())
        binding.listRewards.adapter = adapter
        // These observers are bound to the view's lifecycle, so a recreated view drops the old
        // ones instead of stacking them.
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { RewardsFragmentCallback(this, 0).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { RewardsFragmentCallback(this, 1).invoke(it) }
        viewModel.error.observe(viewLifecycleOwner) { RewardsFragmentCallback(this, 2).invoke(it) }
        RewardsFragmentInitializer(this, 1).invoke()
    }

    override fun onResume() {
        super.onResume()
        // This is skipped while no rewards have arrived yet, so only a return after a first result
        // reloads the list.
        if (viewModel.rewardsLiveData.value != null) viewModel.loadRewards(false)
    }
}
