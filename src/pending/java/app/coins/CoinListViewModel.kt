/*
 * Holds the filter state of a coin list screen. It reads the stored rank filter, time frame and
 * visibility flags from preferences, under keys chosen by filterPageType. It turns these into
 * pairs of a label and a visibility flag for observers, and it filters coins by rank.
 * filterPageType must be set before filterByRank, getTimeFrameFilter or loadFilters is called,
 * because every key lookup depends on it.
 */
package app.coins

import analytics.AppPreferences
import androidx.lifecycle.M
import androidx.lifecycle.MutableLiveData
import app.callbacks2.DispatchingAction
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import filters.CoinRankFilter
import filters.CoinSortType
import filters.PercentChangePeriod
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.info.InfoMapper
import io.sentry.hints.i_2
import app.labels2.LabelProvider
import app.mapping.CurrencyIntentFactory
import app.mapping.FilterPortfoliosUseCase
import app.mapping.SessionHandler
import util.CurrencyFormatter
import validation.InputValidator
import java.util.ArrayList

class CoinListViewModel(
    val visibilityKeys: SessionHandler,
    val sortVisibilityKeys: FilterPortfoliosUseCase,
    val timeFrameKeys: InputValidator,
    val rankKeys: CurrencyIntentFactory,
    val uiSettingsHelper: i_2,
    val timeFrameLabels: LabelProvider,
    val rankFormatter: InfoMapper,
    val stringResource: StringProvider,
    val gson: Gson,
) : BaseViewModel() {

    val timeFrameLabel = MutableLiveData<Pair<String, Boolean>>()
    val sortLabel = MutableLiveData<Pair<String, Boolean>>()
    val requestRefresh = MutableLiveData<Unit>()
    val eventLiveData = MutableLiveData<Any>()

    var SortDirection = true
    val coinSort = M(1)

    var showFilterButton = true
    val _dataLiveData = MutableLiveData<ArrayList<Coin>>()
    val filteredData: MutableLiveData<ArrayList<Coin>> = _dataLiveData
    val onRefreshError = MutableLiveData<Throwable>()

    var filterPageType = FilterPageType.COINS

    val onChangeListener: DispatchingAction = DispatchingAction(this, 17)

    /**
     * The rank filter is decoded here the same way as in loadFilters. When fromString returns
     * null, All or Top300 is used depending on the page type.
     */
    fun filterByRank(list: ArrayList<Coin>): List<Coin> {
        // Falls back to a page-dependent default when no rank filter is stored
        val quantity = CoinRankFilter.fromString(
            AppPreferences.prefs.getString(
                rankKeys.getRankKey(filterPageType),
                null,
            )
        )
            ?: if (CurrencyFormatter.shouldDefaultToAll(filterPageType))
                CoinRankFilter.All
            else CoinRankFilter.Top300
        return when (quantity) {
            // The rank bounds are inclusive, so Top100 keeps a coin ranked 100 and drops one
            // ranked 101. A rank of 0 or below also passes every bound.
            CoinRankFilter.Top100 -> list.filter { it.rank <= 100 }
            CoinRankFilter.Top200 -> list.filter { it.rank <= 200 }
            CoinRankFilter.Top300 -> list.filter { it.rank <= 300 }
            // All returns the same list instance it was given, while the other cases return a new
            // filtered list.
            CoinRankFilter.All -> list
        }
    }

    fun getTimeFrameFilter(): PercentChangePeriod {
        val key = timeFrameKeys.getTimeFrameKey(filterPageType)
        // A key that was never written gives null, which is passed unchanged to
        // PercentChangePeriod.fromString.
        val value = AppPreferences.prefs.getString(key, null)
        return PercentChangePeriod.fromString(value)
    }

    fun getUiSettings(): UISettings {
        val settings = UserSettings.get()
        return uiSettingsHelper.z(filterPageType, settings)
    }

    /**
     * The updates are published in a fixed order: first the time-frame pair, then the rank pair,
     * and finally requestRefresh.
     */
    fun loadFilters() {
        val timeFrameLabelText = timeFrameLabels.getTimeFrameLabel(getTimeFrameFilter())
        // The flag defaults to true, so a filter is shown until a false value is stored for this
        // page type.
        val showTimeFilter = AppPreferences.prefs.getBoolean(
            visibilityKeys.getVisibilityKey(filterPageType),
            true,
        )
        timeFrameLabel.l(Pair(timeFrameLabelText, showTimeFilter))

        val quantity = CoinRankFilter.fromString(
            AppPreferences.prefs.getString(
                rankKeys.getRankKey(filterPageType),
                null,
            )
        )
            ?: if (CurrencyFormatter.shouldDefaultToAll(filterPageType))
                CoinRankFilter.All
            else CoinRankFilter.Top300
        // sortLabel carries the label of the rank quantity, not of a sort type, paired with the
        // sort filter's visibility flag.
        val rankLabel = rankFormatter.getQuantityLabel(quantity)
        val showSortFilter = AppPreferences.prefs.getBoolean(
            sortVisibilityKeys.getVisibilityKey(filterPageType),
            true,
        )
        sortLabel.l(Pair(rankLabel, showSortFilter))

        requestRefresh.l(Unit)
    }

    /**
     * PERCENT_CHANGE is labelled by its lowercased time frame. A null sort type returns an empty
     * string immediately through the elvis return. A null string from the resource provider also
     * gives an empty string.
     */
    fun getSortLabel(sortType: CoinSortType?, timeFrameFilter: PercentChangePeriod): String {
        return when {
            sortType == CoinSortType.PERCENT_CHANGE ->
                timeFrameLabels.getTimeFrameLabel(timeFrameFilter).lowercase()
            else ->
                stringResource.getString(sortType?.shortNameRes ?: return "") ?: ""
        }
    }
}
