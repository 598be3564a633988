package history

import app.analytics.AppPreferences
import app.holders.StringProvider
import app.portfolio5.SearchItemDTO
import app.portfolio5.SearchItemDataDTO
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import home.model.SearchItemDataModel
import home.model.SearchItemModel
import kotlin.math.abs

/**
 * The home search's store: the recently opened results (kept as JSON under
 * KEY_RECENT_SEARCHED_ITEMS, newest first) and the mapping of the server's search sections to
 * the rows the search list shows.
 */
class SearchHistoryStore(val gson: Gson, val stringProvider: StringProvider) {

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
        return SearchItemModel(title, dto.data?.map { buildSearchItem(title, it) }.orEmpty())
    }

    /** One row: the 24h profit (sent in USD) in the user's currency; without one, hasProfit stays false. */
    fun buildSearchItem(section: String, dto: SearchItemDataDTO): SearchItemDataModel {
        val settings = UserSettings.get()
        val profit = settings.getRate(null) * (dto.profitUsd ?: 0.0)
        val percent = dto.profitPercent ?: 0.0
        return SearchItemDataModel(
            section, dto.id, dto.name ?: "", dto.label ?: "", dto.icon, dto.subIcon, dto.link,
            !dto.name.isNullOrBlank(), !dto.label.isNullOrBlank(), profit, percent, dto.profitUsd != null,
            FormatterUtils.formatPriceWithSign(abs(profit), settings.getCurrencySign(null) ?: ""),
            FormatterUtils.formatPercent(percent, true),
        )
    }

    companion object {
        const val KEY_RECENT_SEARCHED_ITEMS = "KEY_RECENT_SEARCHED_ITEMS"
    }
}
