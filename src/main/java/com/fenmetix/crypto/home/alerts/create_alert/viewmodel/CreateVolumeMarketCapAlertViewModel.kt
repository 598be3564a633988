/*
 * Backs a screen for creating, editing and deleting a volume or market-cap alert held in
 * createOrEditAlertModel, which must be assigned before any method reads it. Repository calls run
 * on the IO dispatcher while LiveData fields and the loading flag are updated on the main
 * dispatcher. Results reach observers through savedAlert and deletedId. logAlertEvent reports a
 * created alert to analytics with the volume scaled from billions.
 */
package com.fenmetix.crypto.home.alerts.create_alert.viewmodel

import alerts.AlertRequestBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.di2.AlertRepository
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import com.fenmetix.crypto.util.AppDispatchers
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Locale

class CreateVolumeMarketCapAlertViewModel constructor(
    val alertRepository: AlertRepository,
    val dispatcher: AppDispatchers,
    val requestBuilder: AlertRequestBuilder,
    val currencySettings: CurrencySettings
) : BaseViewModel() {
    val modelState = MutableLiveData<CreateOrEditAlertModel>()
    val pairState = MutableLiveData<Pair<String, String>>()
    /**
     * Lateinit, so calling loadAlertModel, deleteAlert, getCurrency or saveAlert before assigning
     * it throws.
     */
    lateinit var createOrEditAlertModel: CreateOrEditAlertModel
    val savedAlert = MutableLiveData<AlertModel>()
    val deletedId = MutableLiveData<String>()
    /**
     * Stays null until assigned; while null, saveAlert does nothing.
     */
    var originalVolume: Double? = null

    fun loadAlertModel() {
        // Publishes the current model synchronously before the coroutine starts.
        modelState.value = createOrEditAlertModel
        viewModelScope.launch(exceptionHandler + dispatcher.main()) {
            loadAlertModelJob(this@CreateVolumeMarketCapAlertViewModel)
        }
    }

    fun deleteAlert() {
        viewModelScope.launch(exceptionHandler + dispatcher.main()) {
            // Prefers objectId over id; if both are null the coroutine ends without touching
            // loading or deletedId.
            val id = createOrEditAlertModel.objectId ?: createOrEditAlertModel.id
            if (id != null) {
                loading.value = true
                val result = withContext(dispatcher.io()) {
                    alertRepository.deleteAlertId(id)
                }
                deletedId.value = result
                loading.value = false
            }
        }
    }

    fun getCurrency() =
        if (createOrEditAlertModel.currency == null) currencySettings.currencySymbol else createOrEditAlertModel.currency
            ?: ""

    fun saveAlert(updatedVolume: Double) {
        originalVolume?.also { originalVolume ->
            viewModelScope.launch(exceptionHandler + dispatcher.main()) {
                loading.value = true
                // The 1000000000 factor matches the one logAlertEvent uses to scale the entered
                // value.
                val request = requestBuilder.build(
                    1000000000, updatedVolume,
                    originalVolume, createOrEditAlertModel, null
                )
                try {
                    val result = withContext(dispatcher.io()) {
                        if (createOrEditAlertModel.currency == null) {
                            alertRepository.saveAlert(createOrEditAlertModel.creation, request)
                        } else {
                            alertRepository.saveAlert(createOrEditAlertModel.creation, request)
                        }
                    }
                    savedAlert.value = result
                } finally {
                    // Runs even when the save throws, so the loading flag is cleared.
                    loading.value = false
                }
            }
        }
    }

    fun logAlertEvent(
        updatedVolume: Double,
        requestName: String,
        alertModel: CreateOrEditAlertModel,
    ) {
        // The entered volume is in billions
        val oldValue = BigDecimal(updatedVolume).multiply(BigDecimal(1000000000))
        AnalyticsTracker.trackAlertCreated(
            requestName,
            alertModel.objectId ?: alertModel.id,
            alertModel.alertType,
            alertModel.coin?.identifier,
            alertModel.coin?.symbol,
            null,
            null,
            null,
            alertModel.conditionType.name.lowercase(),
            alertModel.frequencyType.type,
            String.format(Locale.getDefault(), "%.2f", oldValue),
            !alertModel.isPercentChange,
            getCurrency()
        )
    }
}
