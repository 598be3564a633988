package com.fenmetix.crypto.usergoal.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.compat.ImagePicker
import app.ui.binding.FragmentSetupLorreVikBinding
import app.usergoal.adapter.UserGoalAdapter
import com.google.gson.Gson
import mappers.FragmentHost
import usergoal.LorreVikRepository
import usergoal.lorrevik.SetUpLorreVikCallback
import usergoal.lorrevik.SetUpLorreVikResultCallback
import usergoal2.LorreVikItemsViewModel
import app.news.CallbackDispatcher
import app.callbacks2.ActionDispatcher

/**
 * The exit-strategy tab of the goal setup. The strategy's coins come in a searchable list (UserGoalAdapter);
 * with none, the empty state sends the user to add a portfolio; continue confirms the strategy and closes with
 * RESULT_OK. A coin's exit prices are set in the details sheet, which waits (SetUpLorreVikCallback.2.kt).
 */
class SetUpLorreVikFragment : Hilt_SetUpLorreVikFragment<FragmentSetupLorreVikBinding>() {

    /** Hears that a portfolio was added from the empty state. */
    fun interface ResultHost {
        fun onResult(result: Any?)
    }

    var marketsFragmentHost: ResultHost? = ResultHost { loadItems() }

    /** The strategy's coins: the loaded model goes to the view model through ActionDispatcher kind 12. */
    fun loadItems() = viewModel.loadItems { ActionDispatcher(12, this, it).invoke() }

    val viewModel: LorreVikItemsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LorreVikItemsViewModel(
                LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson()))
            ) as T
        })[LorreVikItemsViewModel::class.java]
    }

    val addPortfolioLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SetUpLorreVikResultCallback(this, 1))

    private val searchLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SetUpLorreVikResultCallback(this, 0))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        viewModel.searchQuery = activity?.intent?.getStringExtra("EXTRA_KEY_SOURCE").orEmpty()
        val adapter = UserGoalAdapter(SetUpLorreVikCallback(this, 6))
        binding.reyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.reyclerview.adapter = adapter
        binding.searchView.setup(this, searchLauncher)
        binding.searchView.addSearchListener(CallbackDispatcher(this, 11))
        viewModel.exitItems.observe(viewLifecycleOwner) { items ->
            // The empty state appears only when there are no results and no search text, so an
            // empty search result keeps the app bar and list visible.
            val hasEmptyState = items.isEmpty() && viewModel.searchText.isNullOrBlank()
            binding.appBar.isVisible = !hasEmptyState
            binding.emptyStateView.isVisible = hasEmptyState
            adapter.submitList(items.toList())
        }
        viewModel.coinsData.observe(viewLifecycleOwner) { viewModel.showLoadedItems() }
        viewModel.loading.observe(viewLifecycleOwner) { SetUpLorreVikCallback(this, 2).invoke(it) }
        binding.emptyStateView.setOnClickListener { SetUpLorreVikCallback(this, 7).invoke(it) }
        binding.btnContinue.setOnClickListener { SetUpLorreVikCallback(this, 5).invoke(it) }
        if (savedInstanceState == null || viewModel.allItems.isEmpty()) loadItems()
    }
}
