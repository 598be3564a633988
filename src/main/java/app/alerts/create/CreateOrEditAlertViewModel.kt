/*
 * Holds the alert being created or edited and turns it into screen state, repository calls and
 * analytics events. `createOrEditAlertModel` must be assigned before any method reads it.
 * `preparePriveLia` should run before `formatAlertValue`, `getCurrencySign` or `saveAlert`,
 * because they all read the `currentPriveLia` it chooses. Save and delete go through the
 * repository on the IO dispatcher and post their results to LiveData. Save events are built from
 * the returned alert, while delete events are built from the model held here.
 */
package app.alerts.create

import app.di2.AlertRepository
import formatting.CurrencyFormatter
import androidx.lifecycle.MutableLiveData
import alerts.AlertRequestBuilder
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.StringProvider
import app.labels.PortfolioLabels
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateOrEditAlertViewModel(
    private val repository: AlertRepository,
    private val alertFactory: AlertRequestBuilder,
    private val stringResource: StringProvider,
    val currencySettings: CurrencySettings,
    private val priveLiaFactory: PortfolioLabels
) : BaseViewModel() {

    /**
     * Each public property exposes the same MutableLiveData instance as its private backing field,
     * typed as mutable.
     */
    private val _model = MutableLiveData<CreateOrEditAlertModel>()
    val model: MutableLiveData<CreateOrEditAlertModel> = _model

    private val _priveLia = MutableLiveData<PriveLia>()
    val priveLia: MutableLiveData<PriveLia> = _priveLia

    private val _alertResult = MutableLiveData<AlertModel>()
    val alertResult: MutableLiveData<AlertModel> = _alertResult

    private val _objectId = MutableLiveData<String>()
    val objectId: MutableLiveData<String> = _objectId

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var createOrEditAlertModel: CreateOrEditAlertModel
    /**
     * Stays null unless `preparePriveLia` handles a price-limit alert, in which case the sign
     * lookup and value formatting use it.
     */
    var currentPriveLia: PriveLia? = null

    /**
     * Only price-limit alerts get a price source. A null exchange builds an average source, and
     * any other exchange builds one field by field from the model.
     */
    fun preparePriveLia() {
        if (createOrEditAlertModel.alertType == AlertType.PriceLimit) {
            currentPriveLia = if (createOrEditAlertModel.exchange == null) {
                val name = stringResource.getString(R.string.portfolio_base_coin_average_title)
                // `currencySettings` must really be a UserSettings here, or this cast throws
                // ClassCastException.
                PriveLia.createAverage(name, createOrEditAlertModel.coin, currencySettings as UserSettings)
            } else {
                PriveLia().apply {
                    // For example, symbol "BTC" with currency "USD" gives "BTC/USD". A null coin
                    // prints "null" for the symbol.
                    displayName = String.format(
                        "%s/%s",
                        createOrEditAlertModel.coin?.symbol,
                        createOrEditAlertModel.currency
                    )
                    exchange = createOrEditAlertModel.exchange
                    coin = createOrEditAlertModel.coin?.symbol
                    coinIconUrl = createOrEditAlertModel.coin?.iconUrl
                    toCurrency = createOrEditAlertModel.currency
                    toCurrencyIconUrl = createOrEditAlertModel.toCurrencyIcon
                    // Without an exchange price, the object keeps whatever price it had when
                    // constructed.
                    if (createOrEditAlertModel.exchangePrice != null) {
                        price = createOrEditAlertModel.exchangePrice!!
                    }
                    // An empty exchange string is marked average and gets the localized title. A
                    // null exchange is handled separately through createAverage.
                    if (createOrEditAlertModel.exchange == "") {
                        isAverage = true
                        exchangeName = stringResource.getString(
                            R.string.portfolio_base_coin_average_title,
                            *arrayOf<Any>()
                        )
                    } else {
                        exchangeName = createOrEditAlertModel.exchange
                    }
                }
            }
            _priveLia.postValue(currentPriveLia)
        }
        // The model is posted on every call, whatever the alert type.
        _model.postValue(createOrEditAlertModel)
    }

    fun fetchAndStoreObjectId() {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            // Alerts without an object id return here, before the loading flag is touched.
            val objectId = createOrEditAlertModel.objectId ?: return@launch
            loading.postValue(true)
            val result = withContext(Dispatchers.IO) {
                repository.deleteAlertId(objectId)
            }
            _objectId.postValue(result)
            loading.postValue(false)
        }
    }

    /**
     * The deletion reached the screen (FragmentCallback kind 5): tracked there, once, as the market cap form's
     * callback does. Tracks from the model rather than the result, so the event describes the alert as it
     * was before deletion.
     */
    fun onAlertDeleted() {
        trackAlertDeleted()
    }

    /**
     * Tries the settings sign for the target currency, then the currency code itself, then an
     * empty string. For example, a code with no known sign is shown as the code.
     */
    fun getCurrencySign(): String {
        return currencySettings.getCurrencySignOrNull(currentPriveLia?.toCurrency)
            ?: currentPriveLia?.toCurrency
            ?: ""
    }

    fun formatAlertValue(alertModel: CreateOrEditAlertModel): String {
        // NFT floor alerts use the collection's own currency symbol and floor price, not the price
        // source.
        return if (alertModel.alertType == AlertType.NftFloorPrice) {
            CurrencyFormatter.formatPrice(
                alertModel.nftCollection?.currency?.symbol,
                alertModel.nftCollection?.floorPrice
            )
        } else {
            CurrencyFormatter.formatWithSign(
                getCurrencySign(),
                when {
                    // A new alert shows the price source's price directly, which is null when no
                    // source was prepared.
                    alertModel.creation -> currentPriveLia?.price

                    else -> {
                        // The fallback applies only for a price of exactly 0.0. A null source
                        // fails this comparison and yields null. As a fallback example, a zero
                        // stored rate with priceUsd 2.0 and a currency rate of 0.9 gives 1.8.
                        if (currentPriveLia?.price == 0.0) {
                            // Without an exchange price, use the stored rate or convert the coin's USD price
                            if (alertModel.currencyRate == 0.0) {
                                currencySettings.getCurrencyModel(alertModel.currency)?.let {
                                    (alertModel.coin?.priceUsd ?: 0.0) * it.rate
                                } ?: 0.0
                            } else {
                                alertModel.currencyRate
                            }
                        } else {
                            currentPriveLia?.price
                        }
                    }
                }
            )
        }
    }

    fun saveAlert(price: Double) {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
            loading.postValue(true)
            // The request combines the entered price, the coin's USD price (0.0 when there is no
            // coin), the whole model and the current price source.
            val request = alertFactory.build(
                1,
                price,
                createOrEditAlertModel.coin?.priceUsd ?: 0.0,
                createOrEditAlertModel,
                currentPriveLia
            )
            val result = withContext(Dispatchers.IO) {
                // The creation flag is passed along with the request, so the same path serves both
                // adding and editing.
                repository.saveAlert(createOrEditAlertModel.creation, request)
            }
            // Loading is cleared before the result is posted, and analytics fires only after both.
            loading.postValue(false)
            _alertResult.postValue(result)
            // The reported value follows the alert's percent flag, and is sent as its string form.
            val percentChangeValue = if (result.isPercentChange) result.percentChange else result.priceChange
            val eventName = if (createOrEditAlertModel.creation) "custom_alert_added" else "custom_alert_edited"
            AnalyticsTracker.trackAlertCreated(
                eventName,
                result.id,
                result.alertType,
                result.coin?.identifier,
                result.coin?.symbol,
                result.nftCollection?.name,
                result.nftCollection?.id,
                result.nftCollection?.address,
                result.conditionType.name.lowercase(),
                result.frequencyType.type,
                percentChangeValue.toString(),
                !result.disabled,
                result.currency
            )
        }
    }

    private fun trackAlertDeleted() {
        val model = createOrEditAlertModel
        // Mirrors the save event's fields, but reads them from the pre-deletion model, using the
        // model's own percent and price field names.
        val value = if (model.isPercentChange) model.percentChangeAmount else model.priceChangeValue
        AnalyticsTracker.trackAlertCreated(
            "custom_alert_deleted",
            model.objectId,
            model.alertType,
            model.coin?.identifier,
            model.coin?.symbol,
            model.nftCollection?.name,
            model.nftCollection?.id,
            model.nftCollection?.address,
            model.conditionType.name.lowercase(),
            model.frequencyType.type,
            value.toString(),
            !model.disabled,
            model.currency
        )
    }

    companion object {

        /**
         * JvmStatic lets Java callers invoke this directly on the class.
         */
        @JvmStatic
        fun formatCurrency(value: Double, currency: String?): String {
            // Zero yields an empty string rather than a formatted zero, and a null currency is
            // formatted as "".
            return if (value != 0.0) {
                CurrencyFormatter.toDisplayText(CurrencyFormatter.formatPrice(currency.orEmpty(), value))
            } else ""
        }
    }
}
