package com.fenmetix.crypto.onboarding.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.TaskDispatcher
import app.onboarding.CoinSelectionBindingInflater
import app.onboarding.CoinSelectionClickListener
import app.onboarding.CoinSelectionObserver
import app.onboarding.model.OnboardingCoinModel
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import kotlinx.coroutines.launch
import onboarding.CoinAdapter
import onboarding2.PortfolioListViewModel
import onboarding2.fetchPortfoliosCoroutine

/**
 * Onboarding's last page: the user picks coins (a tap toggles one, "select all" takes the first
 * ten, the search narrows the list); starting to track them adds them to the favorites
 * (v2/favorites), then the award sheet ends onboarding.
 */
class OnboardingCoinSelectionFragment :
    Hilt_OnboardingCoinSelectionFragment<FragmentOnboardingCoinSelectionBinding>() {

    val viewModel: PortfolioListViewModel by lazy { ViewModelProvider(this)[PortfolioListViewModel::class.java] }

    /** Whether the title and the select-all button still show (TaskDispatcher's focus handler). */
    var isTitleVisible = true

    /** Whether the layout's transition still runs when the info text leaves (app.onboarding.OnboardingTransitionListener kind 0). */
    var isTransitionRunning = false

    val adapter = CoinAdapter { item, _ ->
        // A tap flips the selection of the view model's coin (the rows hold copies); the list is
        // published again so the rows redraw.
        val coinId = (item as OnboardingCoinModel?)?.coinId
        viewModel.portfolios.firstOrNull { it.coinId == coinId }?.let { viewModel.setSelected(it, false) }
        viewModel.mutableItems.value = viewModel.portfolios
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOnboardingCoins.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOnboardingCoins.adapter = adapter
        viewModel.items.observe(viewLifecycleOwner, Observer(CoinSelectionObserver(this, 0)))
        viewModel.loading.observe(viewLifecycleOwner, Observer(CoinSelectionObserver(this, 1)))
        viewModel.errorEvent.observe(viewLifecycleOwner) { CoinSelectionObserver(this, 2)(it.content) }
        viewModel.error.observe(viewLifecycleOwner, Observer(CoinSelectionObserver(this, 3)))
        binding.btnOnboardingCoinSelectAll.setOnClickListener(CoinSelectionClickListener(this, 0))
        binding.btnOnboardingCoinsStartTracking.setOnClickListener(CoinSelectionClickListener(this, 1))
        // Typed text searches after a pause; only the newest search's answer reaches the list.
        binding.searchViewOnboardingCoins.setOnSearchQueryChangeListener(app.news.CallbackDispatcher(this, 5)::onTextChanged)
        // The search's focus hides the title and the select-all button (TaskDispatcher)
        binding.searchViewOnboardingCoins.setSearchBarFocusChangeListener(TaskDispatcher(this, 9)::onFocusChanged)
        if (viewModel.portfolios.isEmpty()) load(true, "")
    }

    private fun load(isInitial: Boolean, query: String) {
        viewModel.loadJob?.cancel()
        viewModel.loadJob = viewModel.viewModelScope.launch(viewModel.exceptionHandler) {
            fetchPortfoliosCoroutine(isInitial, viewModel, query)
        }
    }
}
