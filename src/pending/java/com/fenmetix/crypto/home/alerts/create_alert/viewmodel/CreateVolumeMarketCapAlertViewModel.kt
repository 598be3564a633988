package com.fenmetix.crypto.home.alerts.create_alert.viewmodel

import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.walletconnect.ey5
import com.walletconnect.f8c
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.sx5
import com.walletconnect.uo1
import com.walletconnect.vk
import com.walletconnect.ym0
import com.walletconnect.zj9
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Locale

class CreateVolumeMarketCapAlertViewModel constructor(
    val alertRepository: sx5,
    val dispatcher: my5,
    val requestBuilder: uo1,
    val currencySettings: ey5
) : ym0() {
    val modelState = f8c<CreateOrEditAlertModel>()
    val pairState = f8c<zj9<String, String>>()
    lateinit var createOrEditAlertModel: CreateOrEditAlertModel
    val savedAlert = f8c<CreateOrEditAlertModel>()
    val deletedId = f8c<String>()
    var originalVolume: Double? = null

    fun loadAlertModel() {
        // createOrEditAlertModel must be set before this call, or the lateinit access throws.
        modelState.j(createOrEditAlertModel)
        p79.N(this).launch(e + dispatcher.a()) {
            loadAlertModelJob(this@CreateVolumeMarketCapAlertViewModel)
        }
    }

    fun deleteAlert() {
        p79.N(this).launch(e + dispatcher.a()) {
            val id = createOrEditAlertModel.id
            // With no id there is nothing to delete, and no state is changed.
            if (id != null) {
                c.j(true)
                val result = withContext(dispatcher.b()) {
                    (alertRepository as vk).b(id)
                }
                deletedId.j(result)
                c.j(false)
            }
        }
    }

    /**
     * The elvis operator applies to the whole if-expression, so an empty string is returned
     * whenever the chosen currency is null.
     */
    fun getCurrency() =
        if (createOrEditAlertModel.isCurrentCurrency) currencySettings.currentCurrency else createOrEditAlertModel.currency
            ?: ""

    /**
     * Does nothing while originalVolume is null; the value is captured here, so a later change
     * does not affect a save already started.
     */
    fun saveAlert(updatedVolume: Double) {
        originalVolume?.also { originalVolume ->
            p79.N(this).launch(e + dispatcher.a()) {
                c.j(true)
                // The entered volume is in billions, so 1000000000 is passed as its multiplier,
                // e.g. 2.5 becomes 2,500,000,000.
                val request = requestBuilder.a(
                    1000000000, updatedVolume,
                    originalVolume, createOrEditAlertModel, null
                )
                val result = withContext(dispatcher.b()) {
                    // Which repository call is made depends on whether the alert follows the
                    // current currency setting.
                    if (createOrEditAlertModel.isCurrentCurrency) {
                        (alertRepository as vk).a(request)
                    } else {
                        (alertRepository as vk).c(request)
                    }
                }
                savedAlert.j(result)
                c.j(false)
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
        mn.E(
            requestName,
            alertModel.id,
            alertModel.type,
            alertModel.coin?.identifier,
            alertModel.coin?.symbol,
            null,
            null,
            null,
            alertModel.valueType.name.lowercase(),
            alertModel.target.type,
            String.format(Locale.getDefault(), "%.2f", oldValue),
            !alertModel.isPercent,
            getCurrency()
        )
    }
}
