/*
 * Holds settings screen state as live data streams and callback slots. Nothing in it loads or
 * posts by itself, so callers must write the streams and set the callbacks. It extends plain
 * ViewModel, not BaseViewModel, so it has none of that base's loading or error handling.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.converters.SettingsMapper
import app.holders.CurrencySettings
import app.mapping.DiscoverMapper
import discover.mapper.DiscoverItemMapper
import discover.mapper.PortfolioProvider

class SettingsViewModel(val portfolioViewModel: PortfolioProvider, val repository: DiscoverItemMapper, val userSettings: CurrencySettings): ViewModel() {

    /**
     * A Unit stream signals that loading happened, carrying no on or off value.
     */
    val loadingLiveData = MutableLiveData<Unit>()

    val errorLiveData = MutableLiveData<String?>()

    val resultLiveData = MutableLiveData<Any?>()

    val messageLiveData = MutableLiveData<String?>()

    val eventLiveData = MutableLiveData<Any?>()

    var mapper: SettingsMapper? = null

    /**
     * Each callback slot is null until a caller assigns it.
     */
    var onSuccess: (() -> Unit)? = null

    var onFailure: (() -> Unit)? = null

    var screen: String? = null

    var onDone: ((Any?) -> Unit)? = null

    /**
     * handler is built with this view model at construction.
     */
    val handler = DiscoverMapper(this, 29)

}
