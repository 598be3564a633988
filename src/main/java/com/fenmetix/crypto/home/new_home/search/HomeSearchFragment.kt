package com.fenmetix.crypto.home.new_home.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppPreferences
import app.analytics.ListItem
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.search3.HomeSearchCallbacks
import app.search3.SearchViewModel
import com.fenmetix.crypto.databinding.FragmentHomeSearchBinding
import com.fenmetix.crypto.home.HomeActivity
import com.google.gson.Gson
import history.SearchHistoryStore
import home.model.SearchItemDataModel
import org.greenrobot.eventbus.EventBus
import searchbar.VoiceResultCallback

/**
 * Search from the new home page: with the bar empty it lists the recent searches and the trending
 * items; typed text searches coins and wallets (HomeSearchCallbacks kind 1, debounced by the view
 * model). A tap on a result keeps it in the recent searches and sends its link to HomeActivity.
 */
class HomeSearchFragment : Hilt_HomeSearchFragment() {

    lateinit var binding: FragmentHomeSearchBinding
    lateinit var adapter: HomeSearchAdapter

    /**
     * The bar's microphone (SearchActionHandler kind 0) launches the speech recognizer through
     * this; its answer goes to the bar through the first commit's VoiceResultCallback. Registered
     * with the fragment, before the view (and its bar) exists, so the bar is read when it answers.
     */
    private val voiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        VoiceResultCallback(binding.searchViewNewHomeSearch, 0).onActivityResult(it)
    }

    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(this, SearchViewModelFactory(requireContext().applicationContext))[SearchViewModel::class.java]
    }

    fun viewModel(): SearchViewModel = searchViewModel

    /** Runs the search of the text in the bar again. */
    fun retrySearch() {
        HomeSearchCallbacks(this, 1).onSearchSubmitted(binding.searchViewNewHomeSearch.getInput())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeSearchBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HomeSearchAdapter(::openItem)
        binding.recyclerHomeSearch.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerHomeSearch.adapter = adapter
        val searchView = binding.searchViewNewHomeSearch
        searchView.setup(this, voiceLauncher)
        searchView.addSearchListener(HomeSearchCallbacks(this, 0))
        val search = HomeSearchCallbacks(this, 1)
        searchView.setOnSearchQueryChangeListener { search.onSearchSubmitted(it) }
        viewModel().exposedResults.observe(viewLifecycleOwner) { adapter.submitItems(it) }
        viewModel().exposedLoading.observe(viewLifecycleOwner) { searchView.setProgressBarVisibilityState(it) }
        viewModel().load()
        searchView.expand()
    }

    /**
     * A result row: kept first in the recent searches (at most 5, one per id; the stored copy
     * keeps display and link data only), then its link goes to HomeActivity as a new intent.
     */
    private fun openItem(item: ListItem) {
        if (item !is SearchItemDataModel) return
        val store = viewModel().searchRepository
        val history = store.getHistory().toMutableList()
        if (history.size == 5) history.removeAt(history.size - 1)
        val dup = history.indexOfFirst { it.id == item.id }
        if (dup != -1) history.removeAt(dup)
        history.add(0, SearchItemDataModel(item.section, item.id, item.name, item.label, item.icon, item.subIcon, item.link,
            item.showName, item.showLabel, null, null, false, "", ""))
        AppPreferences.preferences.edit().putString(SearchHistoryStore.KEY_RECENT_SEARCHED_ITEMS, store.gson.toJson(history)).commit()
        val link = item.link ?: return
        val intent = Intent(requireContext(), HomeActivity::class.java)
        intent.data = Uri.parse(link)
        intent.putExtra("navigate", false)
        intent.putExtra("event_source", "main_search")
        EventBus.getDefault().post(intent)
    }

    /** Builds the search view model with its store and the app's strings. */
    private class SearchViewModelFactory(val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val strings = StringProvider(context)
            return SearchViewModel(SearchHistoryStore(Gson(), strings), DispatcherProvider(), strings) as T
        }
    }
}
