package alerts

import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import org.json.JSONObject

/**
 * Builds the body the alert forms send to `v3/alerts` (the form view models call it by its R8 name,
 * `requestBuilder.a(...)`). The entered [value] is scaled by [multiplier] (1,000,000,000 for the volume and
 * market cap forms, whose field is in billions) and goes out as the percent change when the model is a
 * percent alert, else as the price change; [reference] is what the alert watched when it was made (`price`).
 * An edited alert names its id; a coin alert its coin; a [pair] its exchange and quote currency.
 */
class AlertRequestBuilder {

    fun build(
        multiplier: Int,
        value: Double,
        reference: Double,
        model: CreateOrEditAlertModel,
        pair: PriveLia?,
    ): String {
        val json = JSONObject()
        val id = model.objectId ?: model.id
        if (!model.creation && id != null) json.put("_id", id)
        json.put("alertType", model.alertType.type)
        json.put("conditionType", model.conditionType.type)
        json.put("frequencyType", model.frequencyType.type)
        if (model.isPercentChange) json.put("percentChange", value) else json.put("priceChange", value * multiplier)
        json.put("price", reference)
        json.put("currency", pair?.toCurrency ?: model.currency ?: UserSettings.get().currencySymbol)
        pair?.exchange?.takeIf { !pair.isAverage }?.let { json.put("exchange", it) }
        json.put("note", model.notes ?: "")
        model.coin?.let {
            json.put("coinId", it.identifier)
            json.put("coinSymbol", it.symbol)
        }
        // an NFT floor-price alert names its collection (id, name, logo, address, floor price and its currency)
        model.nftCollection?.let { nft ->
            json.put("collectionId", nft.id)
            json.put("collection", JSONObject().apply {
                put("id", nft.id)
                put("name", nft.name)
                put("logo", nft.logo)
                put("address", nft.address)
                nft.floorPrice?.let { put("floorPrice", it) }
                nft.currency?.let { c ->
                    put("currency", JSONObject().apply {
                        put("symbol", c.symbol)
                        put("name", c.name)
                        put("logo", c.logo)
                        c.priceUsd?.let { put("priceUsd", it) }
                    })
                }
            })
        }
        return json.toString()
    }
}
