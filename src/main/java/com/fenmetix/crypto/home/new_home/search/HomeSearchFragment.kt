package com.fenmetix.crypto.home.new_home.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ads.actions.AppGlobals
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.search3.HomeSearchActionHandler
import app.search3.HomeSearchCallbacks
import app.search3.SearchViewModel
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.SearchAdView
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.gson.Gson
import history.SearchHistoryStore
import searchbar.VoiceResultCallback

/**
 * Search from the new home page: with the bar empty it lists the recent searches and the trending
 * items; typed text searches coins and wallets (HomeSearchCallbacks kind 1, debounced by the view
 * model). A tap on a result keeps it in the recent searches and sends its link to HomeActivity. The config's search
 * ad shows above the results.
 */
class HomeSearchFragment : Hilt_HomeSearchFragment() {

    lateinit var binding: PageBinding
    lateinit var adapter: HomeSearchAdapter

    /**
     * The bar's microphone (SearchActionHandler kind 0) launches the speech recognizer through
     * this; its answer goes to the bar through VoiceResultCallback. Registered with the fragment,
     * before the view (and its bar) exists, so the bar is read when it answers.
     */
    private val voiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        VoiceResultCallback(binding.firstView as CSSearchView, 0).onActivityResult(it)
    }

    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(this, SearchViewModelFactory(requireContext().applicationContext))[SearchViewModel::class.java]
    }

    fun viewModel(): SearchViewModel = searchViewModel

    /** Runs the search of the text in the bar again. */
    fun retrySearch() {
        HomeSearchCallbacks(this, 1).onSearchSubmitted((binding.firstView as CSSearchView).getInput())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The search page's views in the PageBinding variant 8: the bar, the results, the progress cover
        // and the search ad.
        val root = inflater.inflate(R.layout.fragment_home_search, container, false) as ConstraintLayout
        binding = PageBinding(root, root.findViewById(R.id.recycler_home_search), root.findViewById(R.id.layout_home_search_progress),
            root.findViewById(R.id.search_ad_home_search), root.findViewById(R.id.search_view_new_home_search))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row tap keeps it in the recent searches and follows its link (HomeSearchActionHandler's last branch)
        adapter = HomeSearchAdapter(HomeSearchActionHandler(this, 6))
        (binding.secondView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (binding.secondView as RecyclerView).adapter = adapter
        val searchView = binding.firstView as CSSearchView
        searchView.setup(this, voiceLauncher)
        searchView.addSearchListener(HomeSearchCallbacks(this, 0))
        val search = HomeSearchCallbacks(this, 1)
        searchView.setOnSearchQueryChangeListener { search.onSearchSubmitted(it) }
        // The results (kind 1), the search bar's spinner (3) and a failed search's message (4)
        viewModel().exposedResults.observe(viewLifecycleOwner, HomeSearchActionHandler(this, 1)::invoke)
        viewModel().exposedLoading.observe(viewLifecycleOwner, HomeSearchActionHandler(this, 3)::invoke)
        viewModel().errorMessage.observe(viewLifecycleOwner) { it?.let(HomeSearchActionHandler(this, 4)::invoke) }
        // The config's search ad (AppGlobals' second list ad) shown by kind 5; its view tells kind 0 it was seen
        (binding.fourthView as SearchAdView).setAdsVisibleListener(HomeSearchActionHandler(this, 0)::invoke)
        AppGlobals.secondListAds.observe(viewLifecycleOwner, HomeSearchActionHandler(this, 5)::invoke)
        viewModel().load()
        searchView.expand()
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
