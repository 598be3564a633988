package app.mappers

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * Turns a listed alert into the alert form's model (alerts2.AlertsViewModel.postEditableAlert): the form
 * opens on it to edit the alert (creation false).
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

    /**
     * A new alert's form model (the NFT asset page's bell, NftAssetDetailsHandler kind 4: the asset's
     * collection's floor price).
     */
    fun create(
        conditionType: AlertConditionType,
        frequencyType: AlertFrequencyType,
        coin: Coin?,
        alertType: AlertType,
        alertTypeTitle: String,
        notes: String?,
        nftCollection: NFTCollectionAlertModel?,
    ) = CreateOrEditAlertModel(
        conditionType = conditionType,
        frequencyType = frequencyType,
        coin = coin,
        alertType = alertType,
        alertTypeTitle = alertTypeTitle,
        notes = notes,
        nftCollection = nftCollection,
        intentNFTCollectionId = if (alertType == AlertType.NftFloorPrice) nftCollection?.id else null,
    )

    /** The title an alert type's form carries. */
    fun alertTypeText(alertType: AlertType): String = alertType.eventName

    /**
     * A new floor-price alert's form model for an NFT collection (the collection page's bell,
     * app.bindings.NftDetailsCallback kind 1).
     */
    fun createAlertModel(collection: NFTCollectionInfoModel): CreateOrEditAlertModel = create(
        AlertConditionType.More, AlertFrequencyType.Time, null, AlertType.NftFloorPrice,
        alertTypeText(AlertType.NftFloorPrice), null,
        NFTCollectionAlertModel(collection.id, collection.name, collection.logo, collection.address, collection.floorPrice,
            collection.currency),
    )
}
