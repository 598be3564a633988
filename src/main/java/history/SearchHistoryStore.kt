package history

import app.analytics.AppPreferences
import app.holders.StringProvider
import app.mapper.ModelMapper
import app.portfolio5.SearchItemDTO
import app.shared.HeaderViewHolder
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import home.model.SearchItemDataModel
import home.model.SearchItemModel

/**
 * The home search's store: the recently opened results (kept as JSON under
 * KEY_RECENT_SEARCHED_ITEMS, newest first) and the mapping of the server's search sections to
 * the rows the search list shows.
 */
class SearchHistoryStore(val gson: Gson, val stringProvider: StringProvider) {

    /** The rows' mapper: HeaderViewHolder (its search kind). */
    val resourceProvider = HeaderViewHolder(UserSettings.get(), ModelMapper(UserSettings.get(), 0))

    /** The stored recent results; none (or an unreadable entry) gives an empty list. */
    fun getHistory(): List<SearchItemDataModel> {
        val json = AppPreferences.preferences.getString(KEY_RECENT_SEARCHED_ITEMS, null) ?: return emptyList()
        return try {
            gson.fromJson<List<SearchItemDataModel>>(json, object : TypeToken<List<SearchItemDataModel>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** A server section: a null title becomes empty and titles each of its rows; null data gives none. */
    fun toSearchResult(dto: SearchItemDTO): SearchItemModel {
        val title = dto.title.orEmpty()
        return SearchItemModel(title, dto.data?.map { resourceProvider.buildSearchItem(title, it) }.orEmpty())
    }

    companion object {
        const val KEY_RECENT_SEARCHED_ITEMS = "KEY_RECENT_SEARCHED_ITEMS"
    }
}
