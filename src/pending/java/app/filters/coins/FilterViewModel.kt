/*
 * Keeps the coins filter list and the filter selection for each page type. loadFilters reads the
 * stored UI settings, sorts them, marks the one selected for filterPageType and posts the rows to
 * filtersLiveData. selectFilter writes period, coin-count and two Boolean preferences derived from
 * the filter name, logs an analytics event and then runs a UiSettingsTransaction that stores the
 * selection and signals the change. syncDefaultFilter falls back to the default filter when the
 * given settings are the ones selected for a page type.
 */
package app.filters.coins

import androidx.lifecycle.N_2
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.cache.RealmUtils
import app.callbacks2.SortComparator
import app.holders.BaseViewModel
import app.mapping.CurrencyIntentFactory
import app.mapping.FilterPortfoliosUseCase
import app.mapping.ModelMapper
import app.mapping.SessionHandler
import app.util.InputValidator
import com.fenmetix.crypto.home.old_home.filters.model.CoinCountFilter
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.home.old_home.filters.model.HomeCoinFilterModel
import com.fenmetix.crypto.home.old_home.filters.model.PercentChangePeriod
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models.UserSettings
import filters.FilterPageTypes
import formatting.UiSettingsFormatter
import io.realm.Realm
import providers.FilterTitleProvider
import tracking.FilterEventMapper

class FilterViewModel(
    val settingsRepository: FilterTitleProvider,
    val tracker: FilterEventMapper,
    val sourceMapper: ModelMapper,
    val settingsResolver: io.sentry.hints.i_2,
    val filterKeyMapper: SessionHandler,
    val idMapper: InputValidator,
    val tagMapper: FilterPortfoliosUseCase,
    val tagMapper2: CurrencyIntentFactory,
) : BaseViewModel() {

    /**
     * Three outputs: the filter rows, a signal sent after every stored selection, and a signal
     * sent only for selections that wait for completion.
     */
    val filtersLiveData = N_2<List<HomeCoinFilterModel>>()
    val settingsChangedLiveData = N_2<Unit>()
    val refreshLiveData = N_2<Unit>()

    /**
     * Used by loadFilters and as the analytics source; selectFilter writes its preferences for its
     * argument instead.
     */
    var filterPageType = FilterPageType.COINS

    fun loadFilters() {
        val liveData = filtersLiveData
        val uiSettingsList = RealmUtils.getUiSettings()
        val sorted = Nm.q_2.f1(SortComparator(23), uiSettingsList) as Iterable<UISettings>
        val list = sorted.map { settings ->
            val selected = io.sentry.hints.i_2.z(filterPageType, UserSettings.get())
            HomeCoinFilterModel(
                settings,
                settings == selected,
                (settingsRepository.formatter as UiSettingsFormatter).formatTitle(settings)
            )
        }
        liveData.l(list)
    }

    fun selectFilter(uiSettings: UISettings, waitForCompletion: Boolean, filterPageType: FilterPageType) {
        // Only a filter named 1 Week Winners gets the one-week period; every other name gets one
        // day.
        val defaultPeriod = if (uiSettings.name == "1 Week Winners") {
            PercentChangePeriod.OneWeek
        } else {
            PercentChangePeriod.OneDay
        }
        // The preference keys and the transaction below both use the filterPageType argument.
        val targetScreen = InputValidator.getKey(filterPageType)
        androidx.fragment.app.b_2.z(AppPreferences.preferences, targetScreen, defaultPeriod.key)
        // Page types that use all coins always store the All count; otherwise only Small Cap, High
        // Volume stores All. For example, Highest Volume on such a page stores Top300.
        if (FilterPageTypes.usesAllCoins(filterPageType)) {
            val targetDefaultPeriod = filterPageType
            AppPreferences.putString(SessionHandler.getKey(targetDefaultPeriod), CoinCountFilter.All.key)
        } else {
            val coinCount = if (uiSettings.name == "Small Cap, High Volume") CoinCountFilter.All else CoinCountFilter.Top300
            val targetDefaultPeriod2 = filterPageType
            AppPreferences.putString(SessionHandler.getKey(targetDefaultPeriod2), coinCount.key)
        }
        val tag = FilterPortfoliosUseCase.getKey(filterPageType)
        // Stores false only for 1 Week Winners; the next write stores false only for Small Cap,
        // High Volume.
        androidx.fragment.app.b_2.A(AppPreferences.preferences, tag, uiSettings.name != "1 Week Winners")
        val targetDefaultPeriod3 = filterPageType
        val filterSeparators = CurrencyIntentFactory.getKey(targetDefaultPeriod3)
        androidx.fragment.app.b_2.A(AppPreferences.preferences, filterSeparators, uiSettings.name != "Small Cap, High Volume")
        // Maps the four built-in names to analytics values; any other name is reported as custom.
        val itFilterAppliedName = when (uiSettings.name) {
            "Small Cap, High Volume" -> "scap_h_volume"
            "All by Market Cap" -> "all_by_mcap"
            "Highest Volume" -> "highest_volume"
            "1 Week Winners" -> "1_week_winners"
            else -> "custom"
        }
        // The analytics source comes from this view model's own filterPageType property, not from
        // the argument.
        val itTabFilterNoFilter = ModelMapper.getSource(this.filterPageType)
        AnalyticsTracker.logEvent(
            "coin_global_filter_selected", false, true, false,
            AnalyticsParam("coin_global_filter_selected", itFilterAppliedName),
            AnalyticsParam("source", itTabFilterNoFilter)
        )
        RealmUtils.executeTransaction(UiSettingsTransaction(filterPageType, this, uiSettings, waitForCompletion))
    }

    fun syncDefaultFilter(settings: UISettings, type: FilterPageType) {
        val z = UserSettings.get()
        val one = io.sentry.hints.i_2.z(type, z)
        // Nothing is written unless the given settings are the ones currently selected for type.
        if (one == settings) {
            val defaultInstance = Realm.getDefaultInstance()
            val realmQuery = defaultInstance.where(UISettings::class.java)
                .equalTo("isDefault", true)
                .equalTo("order", 0)
            // The default filter is the first UISettings with isDefault true and order 0; the cast
            // throws if none exists.
            val uiSettings = realmQuery.findFirst() as UISettings
            // Passes false, so the transaction posts no refresh signal.
            selectFilter(uiSettings, false, type)
            val label = InputValidator.getKey(type)
            val filterPeriod = SessionHandler.getKey(type)
            // These writes come after selectFilter and replace its period with one day and its
            // count with All or, for COINS, Top300; other page types keep what selectFilter wrote.
            if (FilterPageTypes.usesAllCoins(type)) {
                androidx.fragment.app.b_2.z(AppPreferences.preferences, label, PercentChangePeriod.OneDay.key)
                AppPreferences.putString(filterPeriod, CoinCountFilter.All.key)
            } else if (type == FilterPageType.COINS) {
                androidx.fragment.app.b_2.z(AppPreferences.preferences, label, PercentChangePeriod.OneDay.key)
                AppPreferences.putString(filterPeriod, CoinCountFilter.Top300.key)
            }
            defaultInstance.close()
        }
    }
}
