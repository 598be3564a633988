package com.fenmetix.crypto.home.new_home.tabs.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.category.list.CategoryListAdapter
import app.coins2.CategoriesViewModel
import app.newhome.CategoriesCallback
import app.newhome.CategoriesLazyProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.models.UserSettings

/**
 * The categories tab: on the new home the categories the home page handed over
 * ("extra_key_categories"); on the markets home (no categories handed over) those the backend
 * lists. Totals show in the user's currency; the search bar filters by title; a tap opens the
 * category's coins.
 */
class NewHomeCategoriesFragment : Hilt_NewHomeCategoriesFragment() {

    val lazyNavigator: Lazy<Any> = lazy(CategoriesLazyProvider(this, 0))
    val lazyViewModel: Lazy<Any> = lazy(CategoriesLazyProvider(this, 1))
    val lazyAdapter: Lazy<Any> = lazy(CategoriesLazyProvider(this, 2))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_home_categories, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view as RecyclerView
        view.adapter = lazyAdapter.value as CategoryListAdapter
        val viewModel = lazyViewModel.value as CategoriesViewModel
        val handedOver = arguments?.getParcelableArrayList<CategoryModel>("extra_key_categories")
        val showCategories = CategoriesCallback(this, 0)
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { showCategories(it) }
        // The current currency arrives at once: the totals are formatted then, and again on each change.
        val currencyChanged = CategoriesCallback(this, 1)
        if (handedOver != null) viewModel.categories = handedOver else viewModel.loadCategories { currencyChanged(null) }
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner) { currencyChanged(it) }
    }

    override fun getPageTitle(): Int = R.string.label_categories

    override fun filter(keyword: String) {
        (lazyAdapter.value as CategoryListAdapter).filter.filter(keyword)
    }
}
