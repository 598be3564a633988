package app.coins2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.holders.CurrencySettings
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.models.UserSettings

/**
 * The new home's categories tab: the categories the home handed over, and what the list shows of
 * them (posted again in the user's currency when it changes).
 */
class CategoriesViewModel : ViewModel() {

    var categories: List<CategoryModel> = emptyList()

    val categoriesLiveData = MutableLiveData<List<CategoryModel>>()

    val mapper = Mapper()

    /** The currency settings the category totals are shown in. */
    class Mapper {
        val currencySettings: CurrencySettings get() = UserSettings.get()
    }
}
