package categories

import android.view.View
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet

/**
 * Kind 8: a category chip of the categories sheet. The category's coin list
 * (category.CategoryDetailsActivity, home_markets_news part) is not in the build yet; until it is, a tap does
 * what a chip on the info tab does: nothing.
 */
class CategoryClickListener(
    @Suppress("unused") private val sheet: CategoriesBottomSheet,
    @Suppress("unused") private val category: String,
    @Suppress("unused") private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
