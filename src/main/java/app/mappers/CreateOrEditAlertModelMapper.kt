package app.mappers

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * Turns a listed alert into the alert form's model (alerts2.AlertsViewModel.postEditableAlert): the form
 * opens on it to edit the alert (creation false). Written from its caller.
 */
class CreateOrEditAlertModelMapper {

    fun map(alert: AlertModel): CreateOrEditAlertModel {
        // a percent condition edits the percent; a price limit edits the price
        val isPercent = alert.conditionType.type >= 2
        return CreateOrEditAlertModel(
            objectId = alert.id,
            id = alert.id,
            currency = alert.currency,
            currencyRate = alert.currencyRate ?: 0.0,
            priceChangeValue = alert.priceChange,
            percentChangeAmount = alert.percentChange,
            conditionType = alert.conditionType,
            frequencyType = alert.frequencyType,
            exchange = alert.exchange,
            alertType = alert.alertType,
            alertTypeTitle = alert.alertType.eventName,
            notes = alert.notes,
            coin = alert.coin,
            nftCollection = alert.nftCollection,
            creation = false,
            intentNFTCollectionId = if (alert.alertType == AlertType.NftFloorPrice) alert.nftCollection?.id else null,
            isPercentChange = isPercent,
            disabled = alert.disabled,
            toCurrencyIcon = alert.toCurrencyIcon
        )
    }
}
