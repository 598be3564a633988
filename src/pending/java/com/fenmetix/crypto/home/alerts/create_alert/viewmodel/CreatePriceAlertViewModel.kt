/*
 * Drives creating, editing and deleting one price alert held in createOrEditAlertModel, which must
 * be assigned before any method that reads it. updatePair derives selectedPair from that model,
 * and the formatting methods and saveAlert then read selectedPair. Save and delete run the
 * repository call in the context from dispatcher.b(), set c_3 to true before it and false after
 * it, and pass the result to savedAlert or deletedId.
 */
package com.fenmetix.crypto.home.alerts.create_alert.viewmodel

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.ey5
import com.walletconnect.k4f
import com.walletconnect.my5
import com.walletconnect.n06
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.sx5
import com.walletconnect.uo1
import com.walletconnect.ym0
import com.walletconnect.zi2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

class CreatePriceAlertViewModel(
    private val alertRepository: sx5,
    private val dispatcher: my5,
    private val alertUseCase: uo1,
    private val stringResource: n06,
    private val currencySettings: ey5,
    private val priveLiaFactory: zi2
) : ym0() {

    val alert = ri8<CreateOrEditAlertModel>()

    val pair = ri8<PriveLia>()

    val savedAlert = ri8<CreateOrEditAlertModel>()

    val deletedId = ri8<String>()

    lateinit var createOrEditAlertModel: CreateOrEditAlertModel
    var selectedPair: PriveLia? = null

    fun updatePair() {
        // Only PriceLimit alerts rebuild selectedPair and publish pair; other types keep whatever
        // selectedPair held, while alert is published in every case.
        if (createOrEditAlertModel.alertType == AlertType.PriceLimit) {
            // Uses the factory pair when an exchange is set and an average pair otherwise; in the
            // average case currencySettings must be a UserSettings, or the cast throws
            // ClassCastException.
            selectedPair =
                if (createOrEditAlertModel.exchange != null) priveLiaFactory.create(
                    createOrEditAlertModel.exchange!!,
                    createOrEditAlertModel.coin,
                    createOrEditAlertModel.currency,
                    createOrEditAlertModel.currencyIconUrl,
                    createOrEditAlertModel.exchangePrice
                )
                else PriveLia.createAverage(
                    stringResource.a(R.string.label_average_by_volume),
                    createOrEditAlertModel.coin,
                    currencySettings as UserSettings
                )
            pair.m(selectedPair)
        }
        alert.m(createOrEditAlertModel)
    }

    fun deleteAlert() {
        p79.N(this).launch(e + dispatcher.a()) {
            // A model with no id does nothing and leaves c_3 untouched.
            createOrEditAlertModel.id?.let { id ->
                c_3.m(true)
                deletedId.m(
                    withContext(dispatcher.b()) { alertRepository.b(id) }
                )
                c_3.m(false)
            }
        }
    }

    fun getCurrencySign(): String {
        // Falls back to the pair's currency code, and then to an empty string when no pair is set.
        return currencySettings.getCurrencySignOrNull(selectedPair?.toCurrency)
            ?: (selectedPair?.toCurrency ?: "")
    }

    fun formatAlertValue(alertModel: CreateOrEditAlertModel): String {
        return when (alertModel.alertType) {
            AlertType.NftFloorPrice -> {
                k4f.T(
                    alertModel.nftCollection?.floorPrice,
                    alertModel.nftCollection?.currency?.symbol,
                )
            }

            else -> {
                val price = when {
                    // When editing and the pair price is exactly 0.0, the stored alert price is
                    // used. If that is also 0.0, the coin's USD price is multiplied by the
                    // currency model's b, with missing values taken as 0.0, so 2.0 and 0.9 give
                    // 1.8.
                    !alertModel.isCreate && selectedPair?.price == 0.0 -> {
                        if (alertModel.price != 0.0) {
                            alertModel.price
                        } else {
                            val buyingPrice = (alertModel.coin?.priceUsd ?: 0.0) * (
                                currencySettings.getCurrencyModel(alertModel.currency)?.b
                                    ?: 0.0
                                )
                            buyingPrice
                        }
                    }

                    else -> {
                        // Null when no pair has been chosen.
                        selectedPair?.price
                    }
                }
                k4f.T(price, getCurrencySign())
            }
        }
    }

    fun formatPrice(price: Double, currency: String?): String {
        // Zero gives an empty string; any other price is formatted with the currency, or an empty
        // one, and passed through k4f.J0.
        return price.takeIf { it != 0.0 }?.let { k4f.J0(k4f.T(price, currency ?: "")) } ?: ""
    }

    fun saveAlert(validPrice: Double) {
        p79.N(this).launch(e + dispatcher.a()) {
            c_3.m(true)
            // The coin's USD price counts as 0.0 when the coin or its price is missing.
            val alert = alertUseCase.a(
                1,
                validPrice,
                createOrEditAlertModel.coin?.priceUsd ?: 0.0,
                createOrEditAlertModel,
                selectedPair
            )

            val result = withContext(dispatcher.b()) {
                // isCreate chooses between alertRepository.a for a new alert and c for an existing
                // one.
                if (createOrEditAlertModel.isCreate) {
                    alertRepository.a(alert)
                } else {
                    alertRepository.c(alert)
                }
            }
            c_3.m(false)
            savedAlert.m(result)
        }
    }

    fun isPositive(decimal: BigDecimal?): Boolean {
        if (decimal == null) {
            return false
        }

        // Null and zero both give false; only values strictly above zero give true.
        return decimal > BigDecimal.ZERO
    }

    fun setPriceCondition(change: Boolean, increase: Boolean) {
        // change selects the relative conditions Increased or Decreased, and otherwise More or
        // Less; increase picks the direction, so change false with increase true gives More.
        createOrEditAlertModel.setConditionType(
            if (change) {
                if (increase) {
                    AlertConditionType.Increased
                } else {
                    AlertConditionType.Decreased
                }
            } else {
                if (increase) {
                    AlertConditionType.More
                } else {
                    AlertConditionType.Less
                }
            }
        )
    }
}
