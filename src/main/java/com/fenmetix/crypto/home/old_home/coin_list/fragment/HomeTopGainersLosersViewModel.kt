package com.fenmetix.crypto.home.old_home.coin_list.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.holders.StringProvider
import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.labels2.LabelProvider
import app.util4.InputValidator
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models.UserSettings
import home.filter.CoinSortType
import home.filter.PercentChangePeriod

/**
 * The state of a gainers or losers page. Its coins are those AppConfig2.filterCoinsForPage keeps for the page over
 * the page's own period (stored under InputValidator.getTimeFrameKey).
 */
class HomeTopGainersLosersViewModel(application: Application) : AndroidViewModel(application) {

    var filterPageType = FilterPageType.GAINERS
    /** Set, it swallows the next reload after a coin load (GainersLosersConsumer kind 1). */
    var skipRefresh = false

    val coins = MutableLiveData<ArrayList<Coin>>()
    val coinsLoaded = MutableLiveData<Unit>()
    val columns = MutableLiveData<Unit>()
    val progress = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    private val labels = LabelProvider(StringProvider(application), 0)

    fun timeFrame(): PercentChangePeriod =
        PercentChangePeriod.fromString(AppPreferences.preferences.getString(InputValidator.getTimeFrameKey(filterPageType), null))

    fun setTimeFrame(period: PercentChangePeriod) {
        AppPreferences.preferences.edit().putString(InputValidator.getTimeFrameKey(filterPageType), period.key).apply()
    }

    /** The saved view the page's columns come from. */
    fun userSettings(): UISettings = UserSettings.get()!!.let {
        if (filterPageType == FilterPageType.GAINERS) it.getGainersUiSetting() else it.getLosersUiSetting()
    }!!

    /** A column's header: the period for the change column, else the sort's short name. */
    fun label(sortType: CoinSortType?, timeFrame: PercentChangePeriod): String = when (sortType) {
        null -> ""
        CoinSortType.PERCENT_CHANGE -> labels.getTimeFrameLabel(timeFrame).lowercase()
        else -> getApplication<Application>().getString(sortType.shortNameRes)
    }

    /** Reads the page's settings again: the column headers follow. */
    fun refresh() {
        columns.value = Unit
    }

    /** The page's coins; with the home search's [query], those whose name or symbol holds it. */
    fun load(query: String) {
        coins.value = AppConfig2.filterCoinsForPage(filterPageType, timeFrame()).filterTo(ArrayList()) {
            query.isEmpty() || it.name.contains(query, true) || it.symbol.contains(query, true)
        }
    }

    /** Fetches the coins (v2/coins); the page reloads its list when they are in. */
    fun loadCoins() {
        progress.value = true
        loading.value = true
        AppConfig2.loadCoins(object : CoinsCallback {
            override fun onSuccess() {
                progress.postValue(false)
                loading.postValue(false)
                coinsLoaded.postValue(Unit)
            }

            override fun onError() {
                progress.postValue(false)
                loading.postValue(false)
            }
        })
    }
}
