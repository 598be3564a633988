/*
 * Holds the alert being created or edited, derives the change and volume texts for the screen, and
 * saves the alert through the repository on the IO dispatcher. createOrEditAlertModel must be
 * assigned before any method runs, since every method reads it through getAlertModel.
 * updateChangeSummary fills volumeUsd, either directly or through a coroutine for total market cap
 * alerts, and saveAlert does nothing until that value exists. After a successful save, and on
 * deletion, an analytics event records the alert's fields.
 */
package app.alerts.create

import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.AlertRepository
import app.format.CurrencyFormatter
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.google.firebase.messaging.m_2
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateAlertViewModel(
    internal val alertRepository: AlertRepository,
    internal val coinRepository: PortfolioApi,
    private val dispatcher: DispatcherProvider,
    private val alertFactory: m_2,
    private val currencySettings: CurrencySettings
) : BaseViewModel() {

    private val modelLiveData = M<CreateOrEditAlertModel>(1)
    /**
     * Each public field refers to the same holder object as the field above it.
     */
    val modelLiveDataRef: M<CreateOrEditAlertModel> = modelLiveData
    internal val changeLiveData = M<Pair<String, String>>(1)
    val changeLiveDataRef: M<Pair<String, String>> = changeLiveData
    private val savedAlertLiveData = M<AlertModel>(1)
    val savedAlertLiveDataRef: M<AlertModel> = savedAlertLiveData
    internal val loadingLiveData = M<Boolean>(1)
    val loadingLiveDataRef: M<Boolean> = loadingLiveData

    /**
     * Stays null until updateChangeSummary sets it on a non market cap path, or refreshDetails
     * sets the global volume for a total market cap alert; while null, getVolumeText returns an
     * empty string and saveAlert does nothing.
     */
    internal var volumeUsd: Double? = null
    /**
     * Reading it before assignment throws, so the screen must set it before calling any method
     * here.
     */
    lateinit var createOrEditAlertModel: CreateOrEditAlertModel

    fun updateChangeSummary() {
        val alertModel = getAlertModel()
        modelLiveData.l(alertModel)
        // Non market cap alerts take the coin's 24h volume, or 0.0 when there is no coin, so
        // volumeUsd becomes non null and saving is allowed.
        if (getAlertModel().alertType == AlertType.TotalMarketCap) {
            viewModelScope.launch(exceptionHandler + dispatcher.main) {
                RefreshDetailsCoroutine()
            }
        } else {
            volumeUsd = getAlertModel().coin?.volumeUsd24H ?: 0.0
            // The volume text must be built after volumeUsd is set on the line above, or it would
            // still be empty.
            val pair = Pair(getVolumeText(), getChangeText())
            changeLiveData.l(pair)
        }
    }

    fun refreshAlertData() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            FetchDetailCoroutine()
        }
    }

    fun getAlertModel(): CreateOrEditAlertModel = createOrEditAlertModel

    /**
     * A new alert uses the user's current currency symbol; an edited one uses its stored currency,
     * or an empty string when that is null.
     */
    fun getCurrencyLabel(): String = if (getAlertModel().creation) {
        currencySettings.currencySymbol
    } else {
        getAlertModel().currency ?: ""
    }

    fun getChangeText(): String {
        // Amounts of zero or below give an empty string; a price change is divided by 1e9 first,
        // so 2500000000 is formatted as 2.5.
        val changeAmountText = if (getAlertModel().isPercentChange) {
            if (getAlertModel().percentChangeAmount > 0) {
                CurrencyFormatter.formatPercent(getAlertModel().percentChangeAmount)
            } else {
                ""
            }
        } else {
            if (getAlertModel().priceChangeValue > 0) {
                val priceAmount = getAlertModel().priceChangeValue / 1e9
                CurrencyFormatter.formatPrice(getAlertModel().currency ?: "", priceAmount)
            } else {
                ""
            }
        }
        return CurrencyFormatter.removeGroupSeparatorsFromPrice(changeAmountText)
    }

    fun getVolumeText(): String {
        return volumeUsd?.let { volume ->
            val absoluteValue = (volume / 1e9) * currencySettings.getRate(getCurrencyLabel())
            CurrencyFormatter.formatPrice(currencySettings.getCurrencySign(getCurrencyLabel()), absoluteValue)
        } ?: ""
    }

    fun saveAlert(price: Double) {
        // The volume is captured at call time, so a later change to volumeUsd does not affect this
        // save.
        volumeUsd?.let { volume ->
            viewModelScope.launch(exceptionHandler + dispatcher.main) {
                loading.i(true)
                val requestDto = alertFactory.I(
                    1000000000,
                    price,
                    volume,
                    getAlertModel(),
                    null
                )
                val alert = try {
                    // Only the repository call leaves the main dispatcher; the updates that follow
                    // run on main again.
                    withContext(dispatcher.io) {
                        alertRepository.save(getAlertModel().creation, requestDto)
                    }
                } catch (e: Throwable) {
                    loading.i(false)
                    throw e
                }
                // If save throws, loading is set back to false and the exception handler takes
                // over.
                savedAlertLiveData.i(alert)
                loading.i(false)

                // The reported change is the percent or the price change, chosen by the saved
                // alert's own flag.
                val changePrice = if (alert.isPercentChange) {
                    alert.percentChange
                } else {
                    alert.priceChange
                }
                // The event name follows the model's creation flag, and String.format with the
                // default locale can use a comma as the decimal separator.
                AnalyticsTracker.trackAlertCreated(
                    if (getAlertModel().creation) "custom_alert_added" else "custom_alert_edited",
                    alert.id,
                    alert.alertType,
                    coinId = alert.coin?.identifier,
                    coinSymbol = alert.coin?.symbol,
                    isPercentChange = null,
                    isAbove = null,
                    fuelSymbol = null,
                    conditionType = alert.conditionType.name.lowercase(Locale.ROOT),
                    frequencyType = alert.frequencyType.type,
                    changePrice = String.format(Locale.getDefault(), "%.2f", changePrice),
                    confirmed = !alert.disabled,
                    currency = getCurrencyLabel()
                )
            }
        }
    }

    fun trackAlertDeleted(price: Double) {
        val model = getAlertModel()
        // BigDecimal(price) keeps the exact binary value of the double, and multiplying by 1e9
        // reverses the division in getChangeText, so 1.5 is reported as 1500000000.00.
        val changePrice = BigDecimal(price).multiply(BigDecimal(1000000000))
        AnalyticsTracker.trackAlertCreated(
            "custom_alert_deleted",
            model.id,
            model.alertType,
            coinId = model.coin?.identifier,
            coinSymbol = model.coin?.symbol,
            isPercentChange = null,
            isAbove = null,
            fuelSymbol = null,
            conditionType = model.conditionType.name.lowercase(Locale.ROOT),
            frequencyType = model.frequencyType.type,
            changePrice = String.format(Locale.getDefault(), "%.2f", changePrice),
            confirmed = !model.disabled,
            currency = getCurrencyLabel()
        )
    }
}
