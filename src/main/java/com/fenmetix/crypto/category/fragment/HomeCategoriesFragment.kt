/*
 * onViewCreated points the page's recyclerView at the list and registers a ViewUpdateTask on the
 * category adapter. It also sends each coins emission from the view model to TaskRunnable kind 13
 * and starts a load. The adapter is lazy and lasts as long as the fragment, so it outlives each
 * view. For that reason the observer registered on it is removed in onDestroyView. filter hands
 * the keyword to the adapter's own filter.
 */
package com.fenmetix.crypto.category.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.category.list.CategoryListAdapter
import app.category2.CategoryNavigator
import app.coins2.CoinListViewModel
import app.home.view.ViewUpdateTask
import app.ui.binding.FragmentHomeCategoriesBinding
import app.ui.tasks.TaskRunnable
import com.fenmetix.crypto.R

/**
 * The markets home's Categories tab. Its view model, app.coins2.CoinListViewModel, lists the backend's categories (by
 * 24h change, lowest first); the empty view shows while the list holds none; the search narrows the rows by title; a
 * row opens the category's coins.
 */
class HomeCategoriesFragment : Hilt_HomeCategoriesFragment() {

    lateinit var binding: FragmentHomeCategoriesBinding

    /**
     * Created on first use with this fragment as owner, so the same view model comes back each
     * time the view is recreated.
     */
    val viewModel: CoinListViewModel by lazy { ViewModelProvider(this)[CoinListViewModel::class.java] }

    val categoryBinder: Lazy<CategoryListAdapter> = lazy {
        // A row tap passes that category's id and title to the details screen.
        CategoryListAdapter { startActivity(CategoryNavigator(requireContext()).createCategoryDetailsIntent(it.id, it.title)) }
    }

    private var categoryObserver: ViewUpdateTask? = null

    fun requireBinding(): FragmentHomeCategoriesBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeCategoriesBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.categoryList
        val observer = ViewUpdateTask(this, binding.categoryList, ViewUpdateTask.KIND_CATEGORIES)
        categoryObserver = observer
        categoryBinder.value.registerAdapterDataObserver(observer)
        viewModel.coins.observe(viewLifecycleOwner) { TaskRunnable(13, this, it).run() }
        viewModel.load(true, true)
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops the long-lived adapter from pushing
        // updates to a list view that is being torn down.
        categoryObserver?.let { categoryBinder.value.unregisterAdapterDataObserver(it) }
        categoryObserver = null
        super.onDestroyView()
    }

    override fun getPageTitle(): Int = R.string.label_categories

    override fun filter(keyword: String) {
        // The adapter's Filter does its filtering off the main thread and publishes the narrowed
        // rows afterwards, so the list changes a moment after the keyword arrives.
        categoryBinder.value.filter.filter(keyword)
    }
}
