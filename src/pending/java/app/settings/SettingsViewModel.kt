package app.settings

import androidx.lifecycle.N_2
import androidx.lifecycle.ViewModel
import app.converters.SettingsMapper
import app.holders.CurrencySettings
import app.mapping.DiscoverMapper
import discover.mapper.DiscoverItemMapper
import discover.mapper.PortfolioProvider

/**
 * Holds the live data, callbacks and mapper for the settings screen; none of these fields are
 * assigned or read here.
 */
class SettingsViewModel(val portfolioViewModel: PortfolioProvider, val repository: DiscoverItemMapper, val userSettings: CurrencySettings): ViewModel() {

    val loadingLiveData = N_2<Unit>()

    val errorLiveData = N_2<String?>()

    val resultLiveData = N_2<Any?>()

    val messageLiveData = N_2<String?>()

    val eventLiveData = N_2<Any?>()

    var mapper: SettingsMapper? = null

    var onSuccess: (() -> Unit)? = null

    var onFailure: (() -> Unit)? = null

    var screen: String? = null

    var onDone: ((Any?) -> Unit)? = null

    /**
     * Constructed with this view model at initialization.
     */
    val handler = DiscoverMapper(this, 29)

}
