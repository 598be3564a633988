package app.coins2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.holders.CurrencySettings
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.models.UserSettings
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONException

/**
 * The categories tab: the categories the home handed over (or, on the markets home, those the
 * backend lists), and what the list shows of them (posted again in the user's currency when it changes).
 */
class CategoriesViewModel : ViewModel() {

    var categories: List<CategoryModel> = emptyList()

    val categoriesLiveData = MutableLiveData<List<CategoryModel>>()

    val mapper = Mapper()

    /**
     * The backend's categories (v4/coins/categories/list, CategoryDTO's keys), shown through
     * [onLoaded]; a failed request keeps the list shown.
     */
    fun loadCategories(onLoaded: () -> Unit) {
        ApiClient.instance.get(ApiClient.baseUrl + "v4/coins/categories/list?sortBy=mc&orderBy=desc", object : ResponseCallback() {
            override fun onResponse(response: String) {
                categories = try {
                    val array = JSONArray(response)
                    (0 until array.length()).map { i ->
                        val json = array.getJSONObject(i)
                        val icons = json.optJSONArray("coins") ?: JSONArray()
                        CategoryModel(json.getString("id"), json.optString("title"), json.optDouble("totalP24", 0.0), "",
                            json.optDouble("totalMC", 0.0), "", (0 until icons.length()).map { icons.getString(it) })
                    }
                } catch (e: JSONException) {
                    return
                }
                onLoaded()
            }

            override fun onError(error: String?) {
            }
        })
    }

    /** The currency settings the category totals are shown in. */
    class Mapper {
        val currencySettings: CurrencySettings get() = UserSettings.get()
    }
}
