/*
 * Shows a paged, sortable list of NFT collections held in a fragment-scoped view model, and opens
 * a collection's page on a tap. onViewCreated wires everything: scrolling near the end loads the
 * next page, a pull refreshes from page one, the three sort headers change the order, and the view
 * model's LiveData feed back through observers bound to the view's lifecycle. The view model
 * outlives each view, so its sortOrder and searchQuery carry over, and every new view republishes
 * the current sort state and items. The binding, adapter and recyclerView references are valid
 * only between onCreateView and onDestroyView.
 */
package com.fenmetix.crypto.nft.collection_list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nft.model.DownloadingUpdateState
import app.nft.model.InstallingUpdateState
import app.nft.model.LoadingItem
import app.nft.model.NftSortState
import app.nft.model.PendingUpdateState
import app.ui.binding.FragmentNftCollectionListBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import nft.collection.NftCollectionsViewModel
import zenrevo.NftCollectionListLambda
import zenrevo.RunBlockLambda

/**
 * The markets home's NFT tab (HomeFragment's pager, as HomeFragment.2 adds it). The list is the
 * nft.collection.NftCollectionsViewModel (v2/nft/stats/collections, 50 a page, sorted by volume, floor price or
 * its 24h change; the search bar filters by name). Tapping the sorted header again reverses it.
 */
class NFTCollectionListFragment : Hilt_NFTCollectionListFragment() {

    /**
     * Holds the binding only while the view exists; onDestroyView nulls it.
     */
    private var _binding: FragmentNftCollectionListBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * call it while the view is alive.
     */
    val binding: FragmentNftCollectionListBinding
        get() = _binding!!

    /**
     * Recreated on each onViewCreated and cleared in onDestroyView, so it is null whenever there
     * is no view.
     */
    var adapter: NftCollectionListAdapter? = null

    /**
     * Scoped to the fragment rather than its view, so it survives view re-creation and keeps the
     * order, query and loaded pages.
     */
    private val collectionsViewModel: NftCollectionsViewModel by lazy {
        ViewModelProvider(this)[NftCollectionsViewModel::class.java]
    }

    /**
     * Returns the same lazily created instance, creating it on first use if no other call has yet.
     */
    fun getViewModel(): NftCollectionsViewModel = collectionsViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNftCollectionListBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter's tap callback is this fragment's openCollectionDetails, bound as a function
        // reference.
        val listAdapter = NftCollectionListAdapter(::openCollectionDetails)
        adapter = listAdapter
        binding.rvNftPage.adapter = listAdapter
        recyclerView = binding.rvNftPage
        binding.rvNftPage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                // Throws ClassCastException unless the list's layout manager is a
                // LinearLayoutManager. Example: 50 collections plus the trailing loading row make
                // 51 rows, so scrolling down until position 46 is visible meets the threshold.
                val last = (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Near the end, with more on the backend (the trailing loading item) and nothing loading, the next page comes (onUpdate:
                // loadCollections without reset or spinner).
                if (dy > 0 && last >= listAdapter.itemCount - 5 && collectionsViewModel.items.lastOrNull() is LoadingItem &&
                    collectionsViewModel.loadingLiveData.value != true
                ) {
                    collectionsViewModel.onUpdate.reload()
                }
            }
        })
        // Pulling reloads from the first page with showLoading false, since the pull gesture
        // already shows its own indicator.
        binding.swipeRefreshLayout.setOnRefreshListener { collectionsViewModel.loadCollections(reset = true, showLoading = false) }
        // Each header passes its pair as (ascending, descending): on a first tap the second is
        // applied, and tapping again switches to the first.
        binding.tvNftCollectionSortByPrice.setOnClickListener { sortBy(DownloadingUpdateState.first, DownloadingUpdateState.second) }
        binding.tvNftCollectionSortByVolume.setOnClickListener { sortBy(InstallingUpdateState.first, InstallingUpdateState.second) }
        binding.tvNftCollectionSortByPriceChange.setOnClickListener { sortBy(PendingUpdateState.first, PendingUpdateState.second) }

        val owner = viewLifecycleOwner
        // Observers use the view's lifecycle owner, so they stop at onDestroyView and are not
        // stacked again when the view is re-created.
        collectionsViewModel.errorMessage.observe(owner, lambdaObserver(NftCollectionListLambda(0, this)))
        collectionsViewModel.loadingLiveData.observe(owner, lambdaObserver(NftCollectionListLambda(1, this)))
        collectionsViewModel.collections.observe(owner, lambdaObserver(NftCollectionListLambda(2, this)))
        collectionsViewModel.sortState.observe(owner, lambdaObserver(NftCollectionListLambda(3, this)))
        // Currency changes go to a lambda bound to the view model, not to the fragment.
        UserSettings.getCurrencyLiveData().observe(owner, lambdaObserver(RunBlockLambda(0, collectionsViewModel)))
        // The header state is pushed on every new view, so a re-created view shows the order the
        // view model kept.
        collectionsViewModel.sortState.value = sortState(collectionsViewModel.sortOrder)
        collectionsViewModel.publishItems(true)
    }

    /**
     * Drops every view reference, because the fragment can outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
        _binding = null
    }

    /** A header tapped: its descending order first, the reverse when it is already the one sorted by. */
    private fun sortBy(ascending: Any, descending: Any) {
        // The orders are compared by identity (===). Example: if the current order is the volume
        // header's second value, a volume tap sets its first; any other current order sets the
        // second.
        collectionsViewModel.sortOrder = if (collectionsViewModel.sortOrder === descending) ascending else descending
        collectionsViewModel.sortState.value = sortState(collectionsViewModel.sortOrder)
        // A new order means the list restarts from the first page, with the spinner shown.
        collectionsViewModel.loadCollections(reset = true, showLoading = true)
    }

    /**
     * The highlighting colours are theme attributes and the arrows are drawables; how they map
     * onto the order is decided by NftSortState.of.
     */
    private fun sortState(sort: Any): NftSortState =
        NftSortState.of(sort, R.attr.accentColor, android.R.attr.textColorSecondary, R.drawable.ic_arrow_down, R.drawable.ic_arrow_up)

    /** As chart.ui.CallbackAdapter kind 3 opens it: no portfolio, holdings not selected. */
    fun openCollectionDetails(collectionId: String) {
        // The extras are the keys NFTCollectionDetailsActivity reads; "source" marks this list as
        // the caller.
        val extras = Bundle().apply {
            putString("nft_collection_id", collectionId)
            putString("source", "home_main_list")
            putString("portfolio_id", null)
            putBoolean("select_holdings", false)
        }
        startActivity(Intent(requireContext(), NFTCollectionDetailsActivity::class.java).putExtras(extras))
    }

    /**
     * String resource used as this page's title.
     */
    override fun getPageTitle(): Int = R.string.nft_list_title

    /** The markets search bar: collections whose name has [keyword], from the first page. */
    override fun filter(keyword: String) {
        // Ignored while there is no view, and when the query has not changed, so typing the same
        // text again does not reload page one.
        if (_binding == null || keyword == collectionsViewModel.searchQuery) return
        collectionsViewModel.searchQuery = keyword
        collectionsViewModel.loadCollections(reset = true, showLoading = true)
    }

    /**
     * Wraps an untyped lambda as a typed Observer so one lambda class can serve LiveData of any
     * type.
     */
    private fun <T> lambdaObserver(block: (Any?) -> Unit) = Observer<T> { block(it) }
}
