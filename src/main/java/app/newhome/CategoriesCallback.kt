/*
 * Dispatches on the kind fixed at construction and casts the untyped argument to what that kind
 * expects, so a mismatched argument throws ClassCastException. Kind 0 hands a category list to the
 * fragment's list adapter. Kind 1 re-formats the view model's stored categories with the current
 * currency settings and assigns the result to its LiveData. Any other kind opens the details
 * screen of one category.
 */
package app.newhome

import app.category.list.CategoryListAdapter
import app.coins2.CategoriesViewModel
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeCategoriesFragment
import formatting.CurrencyFormatter
import app.category2.CategoryNavigator
import viewModel.CurrencyConverter

internal class CategoriesCallback(
    private val fragment: NewHomeCategoriesFragment,
    private val kind: Int
) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<CategoryModel>
                (fragment.lazyAdapter.value as CategoryListAdapter).updateData(
                    null,
                    it
                )
            }
            1 -> {
                val it = p1 as String?
                val viewModel = fragment.lazyViewModel.value as CategoriesViewModel
                // Re-formats every category with the current currency settings
                viewModel.categoriesLiveData.value = viewModel.categories.map { model ->
                    val mapper = viewModel.mapper
                    // Each model is mutated in place, so the assigned list is new but its elements
                    // are the same objects still held in categories.
                    model.formattedPercentChange24h =
                        CurrencyFormatter.formatPercent(model.percentChange24h, true)
                    val totalMC = model.totalMC
                    val currencySettings = mapper.currencySettings
                    // Market cap is converted with the mapper's current settings, then formatted
                    // with those settings' currency model.
                    model.formattedTotalMC = CurrencyFormatter.formatPrice(
                        CurrencyConverter.convert(currencySettings, null, totalMC),
                        currencySettings.getCurrencyModel(null)
                    )
                    model
                }
            }
            else -> {
                val it = p1 as CategoryModel
                fragment.startActivity(
                    (fragment.lazyNavigator.value as CategoryNavigator).createCategoryDetailsIntent(
                        it.id,
                        it.title
                    )
                )
            }
        }
    }
}
