package categories

import android.view.View
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet

/**
 * Kind 8: a category chip of the categories sheet closes the sheet and opens that category's coins
 * (category.CategoryDetailsActivity), through the navigator DispatchingAction kind 0 makes for this sheet.
 */
class CategoryClickListener(
    private val sheet: CategoriesBottomSheet,
    private val category: String,
    @Suppress("unused") private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.dismiss()
        sheet.startActivity((app.callbacks2.DispatchingAction(sheet, 0)() as app.category2.CategoryNavigator).createCategoryDetailsIntent(null, category))
    }
}
