/*
 * Builds the fragment's lazily created objects by kind: 0 a navigator from the fragment's context,
 * 1 the fragment-scoped CategoriesViewModel, and any other kind the list adapter, whose item
 * callback is CategoriesCallback kind 2, which opens category details. Kind 0 needs the fragment
 * attached, because requireContext throws otherwise.
 */
package app.newhome

import androidx.lifecycle.ViewModelProvider
import app.category.list.CategoryListAdapter
import app.coins2.CategoriesViewModel
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeCategoriesFragment
import app.category2.CategoryNavigator

internal class CategoriesLazyProvider(
    private val fragment: NewHomeCategoriesFragment,
    private val kind: Int
) : (() -> Any) {
    override fun invoke(): Any =
        when (kind) {
            0 -> CategoryNavigator(fragment.requireContext())
            1 -> ViewModelProvider(fragment)
                .get(CategoriesViewModel::class.java)
            else -> CategoryListAdapter(
                CategoriesCallback(
                    fragment,
                    2
                )
            )
        }
}
